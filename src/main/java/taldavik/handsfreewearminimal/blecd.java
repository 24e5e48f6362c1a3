package taldavik.handsfreewearminimal;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that drives the light over BLE from phone sensors, GPS speed and RSSI; all of its state
 * lives in static fields, so it outlives any one instance of the service.
 */
public class blecd extends android.app.Service{
	/**
	 * Forwards any broadcast it receives to the service; the original intent travels in the
	 * "b4a_internal_intent" extra.
	 */
	public static class blecd_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (blecd) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, blecd.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    static blecd mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return blecd.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        // Set before service_create is raised, because the handlers reach main and the service
        // through mostCurrent.
        mostCurrent = this;
        // processBA and the process globals are built only once per process; a later create after
        // onDestroy reuses them, so the static state below carries over.
        if (processBA == null) {
		processBA = new BA(this, null, null, "taldavik.handsfreewearminimal", "taldavik.handsfreewearminimal.blecd");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
            // main.initializeProcessGlobals is looked up by name; any failure stops creation with
            // a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
       _service = new ServiceHelper(this);
       processBA.service = this;
       
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "taldavik.handsfreewearminimal.blecd", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter is not ready yet, service_create is held back and raised by the queued
        // runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (blecd) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Old entry point, routed to onStartCommand with zero flags and id.
		onStartCommand(intent, 0, 0);
    }
    @Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// Runs handleStart at once when ready. Otherwise it queues a runnable that raises
		// service_create before handleStart, so create always comes before start.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}
		})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (blecd) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not restart this service after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
    }
    /**
     * Passes an IntentWrapper only when Service_Start declares a parameter; with no Service_Start
     * handler, nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (blecd) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised while processBA.service and mostCurrent are still set, so the
        // handler can still use them.
        super.onDestroy();
        BA.LogInfo("** Service (blecd) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _boolmainopen = false;
public static boolean _boolleft = false;
public static boolean _gpsstarted = false;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Counts Timer2 calls between speed samples, from 0 to 4.
 */
public static int _speedticks = 0;
/**
 * Latest GPS speed in m/s.
 */
public static double _strspeed = 0;
/**
 * Speed at the previous processed sample, used to detect braking.
 */
public static double _strspeed2 = 0;
public static double _lngdistance = 0;
public static anywheresoftware.b4a.objects.BleManager2 _manager = null;
public static anywheresoftware.b4a.objects.Timer _timerpark = null;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static anywheresoftware.b4a.objects.Timer _timer3 = null;
public static anywheresoftware.b4a.objects.Timer _timer4 = null;
public static anywheresoftware.b4a.objects.Timer _timer5 = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _foregroundnotification = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _brakenotification = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _connectednotification = null;
public static boolean _boolsolid = false;
public static boolean _isconnected = false;
public static boolean _extcedconn = false;
/**
 * Write gate for writedata1. A call that finds it False only sets it True, and after each send it
 * ends True again.
 */
public static boolean _oktowrite = false;
public static boolean _boollaser = false;
public static boolean _boolparking = false;
public static boolean _boolredon = false;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _gyr = null;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _mag = null;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
public static boolean _boolmag = false;
public static float _speed = 0f;
public taldavik.handsfreewearminimal.main _main = null;
public taldavik.handsfreewearminimal.starter _starter = null;
public taldavik.handsfreewearminimal.ble _ble = null;
public taldavik.handsfreewearminimal.stay_alive _stay_alive = null;
/**
 * Any axis above 28 (m/s² from the Android accelerometer) counts as braking. Listening stops at
 * once, so the burst of readings from the same event cannot fire again. Timer5 restarts it after
 * Timer1 ends. While Timer1 runs, a brake period is already active and nothing more is done.
 * boolredon picks which brake command is sent.
 */
public static String  _accelerometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
 //BA.debugLineNum = 241;BA.debugLine="Sub Accelerometer_AccelerometerChanged (X As Float";
 //BA.debugLineNum = 242;BA.debugLine="If X > 28.0 Or Y > 28.0 or z > 28.0 Then 'X > 30";
if (_x>28.0 || _y>28.0 || _z>28.0) { 
 //BA.debugLineNum = 244;BA.debugLine="Accelerometer.StopListening";
_accelerometer.StopListening(processBA);
 //BA.debugLineNum = 245;BA.debugLine="If Timer1.Enabled = False Then";
if (_timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 246;BA.debugLine="Timer1.Interval = 5000";
_timer1.setInterval(5000);
 //BA.debugLineNum = 247;BA.debugLine="Timer1.Enabled = True";
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 251;BA.debugLine="Log(\"speed....  \" &X&\"   \" &Y& \"   \" &Z)";
anywheresoftware.b4a.keywords.Common.Log("speed....  "+BA.NumberToString(_x)+"   "+BA.NumberToString(_y)+"   "+BA.NumberToString(_z));
 //BA.debugLineNum = 252;BA.debugLine="If boolredon = True Then";
if (_boolredon==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 253;BA.debugLine="writedata1(\"000000000300\") 'redonandbrake 0,0,3";
_writedata1("000000000300");
 }else {
 //BA.debugLineNum = 255;BA.debugLine="writedata1(\"000000000200\") 'laseronandbrake 0";
_writedata1("000000000200");
 };
 };
 };
 //BA.debugLineNum = 259;BA.debugLine="End Sub";
return "";
}
/**
 * Uses notification id 3, the same id that Timer1_Tick cancels when the brake period ends. When
 * not connected, it only shows a toast.
 */
public static String  _brakenotify() throws Exception{
 //BA.debugLineNum = 294;BA.debugLine="Sub brakenotify";
 //BA.debugLineNum = 295;BA.debugLine="If isconnected = True Then";
if (_isconnected==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 296;BA.debugLine="n1.Notify(3)";
_brakenotification.Notify(3);
 }else {
 //BA.debugLineNum = 298;BA.debugLine="ToastMessageShow(\"Not connected\", False) ' zie";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Not connected"),anywheresoftware.b4a.keywords.Common.False);
 };
 //BA.debugLineNum = 300;BA.debugLine="End Sub";
return "";
}
/**
 * The command is written before Disconnect, while the link is still up. It still passes through
 * the oktowrite gate in writedata1.
 */
public static String  _disconnect() throws Exception{
 //BA.debugLineNum = 330;BA.debugLine="Sub disconnect";
 //BA.debugLineNum = 331;BA.debugLine="writedata1(\"010100000100\")";
_writedata1("010100000100");
 //BA.debugLineNum = 332;BA.debugLine="manager.Disconnect";
_manager.Disconnect();
 //BA.debugLineNum = 334;BA.debugLine="End Sub";
return "";
}
/**
 * Disconnects first, so a scan never runs beside a live link. If the adapter is not powered on,
 * only a toast is shown; manager_StateChanged calls doscan again when the state becomes powered
 * on.
 */
public static String  _doscan() throws Exception{
 //BA.debugLineNum = 224;BA.debugLine="Sub doscan";
 //BA.debugLineNum = 225;BA.debugLine="Log(\"2sccanningCD\")";
anywheresoftware.b4a.keywords.Common.Log("2sccanningCD");
 //BA.debugLineNum = 226;BA.debugLine="manager.Disconnect";
_manager.Disconnect();
 //BA.debugLineNum = 227;BA.debugLine="If manager.State = manager.STATE_POWERED_ON Then";
if (_manager.getState()==_manager.STATE_POWERED_ON) { 
try { //BA.debugLineNum = 233;BA.debugLine="manager.Scan2(Null, False)";
// A Null list means no service UUID filter. False means each device is reported once rather than
// on every advertisement.
_manager.Scan2(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 234;BA.debugLine="ToastMessageShow(\"Searching for NiteIze AI\",Fal";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Searching for NiteIze AI"),anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e) {
			// A scan error is kept as LastException and logged, so the event does not stop with an
			// exception.
			processBA.setLastException(e); //BA.debugLineNum = 236;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 }else {
 //BA.debugLineNum = 239;BA.debugLine="ToastMessageShow(\"Please enable bluetooth on yo";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable bluetooth on your dvice"),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 240;BA.debugLine="Log(\"state: \"& manager.State)";
anywheresoftware.b4a.keywords.Common.Log("state: "+BA.NumberToString(_manager.getState()));
 };
 //BA.debugLineNum = 242;BA.debugLine="End Sub";
return "";
}
/**
 * Called by Timer2 every 500 ms while Timer1 is off. Calls with speedticks from 0 to 3 only count
 * up, so a sample runs on the fifth call, once every 2.5 s, and speedticks goes back to 0. Each
 * sample with a positive speed adds strspeed * 2.23694 / 1040 to lngdistance; 2.23694 turns m/s
 * into mph. For example, 10 m/s adds 22.3694 / 1040 ≈ 0.0215. A drop of more than 1 m/s since the
 * last sample counts as braking: the brake command is sent and Timer1 holds it for 5 s. strspeed2
 * only changes on a sample, so the drop is measured across 2.5 s.
 */
public static String  _getspeedtime() throws Exception{
 //BA.debugLineNum = 336;BA.debugLine="Sub getspeedtime";
 //BA.debugLineNum = 337;BA.debugLine="If Timer1.Enabled = True Then 'timer1 is time ";
if (_timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 338;BA.debugLine="ii = 0";
_speedticks = 0;
 }else if(_speedticks>3) { 
 //BA.debugLineNum = 340;BA.debugLine="If strspeed > 0 Then";
if (_strspeed>0) { 
 //BA.debugLineNum = 341;BA.debugLine="lngdistance = lngdistance + strspeed * 2.23694 / 1040";
_lngdistance = _lngdistance+(_strspeed*2.23694/1040);
 };
 //BA.debugLineNum = 344;BA.debugLine="If strspeed2 - strspeed > 1 Then 'slowing dow";
if (_strspeed2-_strspeed>1) { 
 //BA.debugLineNum = 345;BA.debugLine="Accelerometer.StopListening";
_accelerometer.StopListening(processBA);
 //BA.debugLineNum = 346;BA.debugLine="If boolredon = True Then";
if (_boolredon==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 347;BA.debugLine="writedata1(\"000000000300\") 'redonandbrake 0,";
_writedata1("000000000300");
 }else {
 //BA.debugLineNum = 349;BA.debugLine="writedata1(\"000000000200\") 'laseronandbrake 0";
_writedata1("000000000200");
 };
 //BA.debugLineNum = 351;BA.debugLine="Timer1.Interval = 5000";
_timer1.setInterval(5000);
 //BA.debugLineNum = 352;BA.debugLine="Timer1.Enabled = True";
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 //BA.debugLineNum = 355;BA.debugLine="ii = 0";
_speedticks = 0;
 //BA.debugLineNum = 356;BA.debugLine="strspeed2 = strspeed";
_strspeed2 = _strspeed;
 }else {
 //BA.debugLineNum = 358;BA.debugLine="ii = ii + 1";
_speedticks = _speedticks+1;
 };
 //BA.debugLineNum = 361;BA.debugLine="End Sub";
return "";
}
/**
 * Location.Speed is in m/s, and it is 0 when the fix carries no speed. getspeedtime reads the
 * value later, so only the latest fix counts.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
 //BA.debugLineNum = 218;BA.debugLine="Sub GPS_LocationChanged (Location1 As Location)";
 //BA.debugLineNum = 219;BA.debugLine="strspeed = Location1.Speed";
_strspeed = _location1.getSpeed();
 //BA.debugLineNum = 220;BA.debugLine="Log(strspeed)";
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_strspeed));
 //BA.debugLineNum = 221;BA.debugLine="End Sub";
return "";
}
/**
 * gyr uses TYPE_ORIENTATION, so Values needs at least three angles. The first block sends a brake
 * command, but only when no brake period (Timer1) is running. The two turn blocks cannot both
 * match, since one needs Values(2) > 50 and the other Values(2) < 0. Timer4 allows only one blink
 * per 9000 ms period, and the blink side is reported to main through ShowBlinker.
 */
public static String  _gyr_sensorchanged(float[] _values) throws Exception{
 //BA.debugLineNum = 26;BA.debugLine="Sub gyr_SensorChanged (Values() As Float)";
 //BA.debugLineNum = 27;BA.debugLine="If Values(0) > 200 And Values(1) > 60 And Values";
if (_values[0]>200 && _values[1]>60 && _values[2]<8) { 
 //BA.debugLineNum = 28;BA.debugLine="If Timer1.Enabled = True Then ' timer1 is shor";
if (_timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 29;BA.debugLine="Return";
return "";
 };
 //BA.debugLineNum = 31;BA.debugLine="If boolredon = True Then";
if (_boolredon==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 32;BA.debugLine="writedata1(\"000000000300\") 'redonandbrake 0,0,3";
_writedata1("000000000300");
 }else {
 //BA.debugLineNum = 34;BA.debugLine="writedata1(\"000000000200\") 'laseronandbrake 0,";
_writedata1("000000000200");
 };
 };
 //BA.debugLineNum = 38;BA.debugLine="If Values(0) > 200 And Values(1) > 1 And Values(2";
if (_values[0]>200 && _values[1]>1 && _values[2]>50) {
 //BA.debugLineNum = 39;BA.debugLine="If Timer4.Enabled = False Then";
if (_timer4.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 40;BA.debugLine="writedata1(\"020000000000\")";
_writedata1("020000000000");
 //BA.debugLineNum = 41;BA.debugLine="Timer4.Enabled = True";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 42;BA.debugLine="CallSubNew2(main,\"ShowBlinker\",False) 'left";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"ShowBlinker",anywheresoftware.b4a.keywords.Common.False);
 };
 }else if(_values[0]>250 && _values[1]<-30 && _values[2]<0) { 
 //BA.debugLineNum = 45;BA.debugLine="If Timer4.Enabled = False Then";
if (_timer4.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 46;BA.debugLine="writedata1(\"030000000000\")";
_writedata1("030000000000");
 //BA.debugLineNum = 47;BA.debugLine="Timer4.Enabled = True";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 48;BA.debugLine="CallSubNew2(main,\"ShowBlinker\",True) 'right";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"ShowBlinker",anywheresoftware.b4a.keywords.Common.True);
 };
 };
 //BA.debugLineNum = 51;BA.debugLine="End Sub";
return "";
}
/**
 * Values(1) below 0 starts a right blink and above 10 a left blink. From 0 to 10 nothing happens.
 * Each blink is gated by Timer4, as in gyr_SensorChanged.
 */
public static String  _mag_sensorchanged(float[] _values) throws Exception{
 //BA.debugLineNum = 74;BA.debugLine="Sub mag_SensorChanged (Values() As Float)";
 //BA.debugLineNum = 75;BA.debugLine="If Values(1) < 0 Then 'right turn";
if (_values[1]<0) { 
 //BA.debugLineNum = 76;BA.debugLine="If Timer4.Enabled = False Then";
if (_timer4.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 77;BA.debugLine="writedata1(\"030000000000\") 'light on left and";
_writedata1("030000000000");
 //BA.debugLineNum = 78;BA.debugLine="Timer4.Enabled = True";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 79;BA.debugLine="CallSubNew2(main,\"ShowBlinker\",True)";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"ShowBlinker",anywheresoftware.b4a.keywords.Common.True);
 };
 }else if(_values[1]>10) { 
 //BA.debugLineNum = 82;BA.debugLine="If Timer4.Enabled = False Then";
if (_timer4.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 83;BA.debugLine="writedata1(\"020000000000\") 'light on left and";
_writedata1("020000000000");
 //BA.debugLineNum = 84;BA.debugLine="Timer4.Enabled = True";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 85;BA.debugLine="CallSubNew2(main,\"ShowBlinker\",False)";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"ShowBlinker",anywheresoftware.b4a.keywords.Common.False);
 };
 };
 //BA.debugLineNum = 88;BA.debugLine="End Sub";
return "";
}
public static String  _magneton(boolean _magon) throws Exception{
 //BA.debugLineNum = 211;BA.debugLine="Sub magneton(magon As Boolean)";
 //BA.debugLineNum = 216;BA.debugLine="End Sub";
return "";
}
/**
 * isconnected is set before the writes, because writedata1 sends nothing while it is False. If
 * oktowrite is still False here, the first command only arms the gate and is not sent.
 * Notification 7 is removed in manager_Disconnected. Enabling Timer1 makes Timer1_Tick run one
 * interval later; it sends the non-brake command and restarts the accelerometer through Timer5.
 * boolsolid picks which of the two commands is sent at the end.
 */
public static String  _manager_connected(anywheresoftware.b4a.objects.collections.List _services) throws Exception{
 //BA.debugLineNum = 106;BA.debugLine="Sub manager_Connected (Services As List)";
 //BA.debugLineNum = 107;BA.debugLine="Log(\"ConnectedCD\")";
anywheresoftware.b4a.keywords.Common.Log("ConnectedCD");
 //BA.debugLineNum = 108;BA.debugLine="n2.Notify(7)";
_connectednotification.Notify(7);
 //BA.debugLineNum = 109;BA.debugLine="isconnected = True";
_isconnected = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 110;BA.debugLine="manager.StopScan";
_manager.StopScan();
 //BA.debugLineNum = 111;BA.debugLine="Timer1.Enabled = True";
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 112;BA.debugLine="writedata1(\"010100000100\")";
_writedata1("010100000100");
 //BA.debugLineNum = 113;BA.debugLine="Timer2.Enabled = True";
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 114;BA.debugLine="If boolsolid = True Then";
if (_boolsolid==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 115;BA.debugLine="writedata1(\"000000000200\")";
_writedata1("000000000200");
 }else {
 //BA.debugLineNum = 117;BA.debugLine="writedata1(\"000000000300\")";
_writedata1("000000000300");
 };
 //BA.debugLineNum = 120;BA.debugLine="CallSubNew2(main,\"btnCONCOLOR\",True)";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"btnCONCOLOR",anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 122;BA.debugLine="End Sub";
return "";
}
/**
 * Connects to the first device whose name contains "HandsFreeLight" (case-sensitive). The scan
 * stops before Connect, so no more devices are reported during the connect.
 */
public static String  _manager_devicefound(String _name,String _id,anywheresoftware.b4a.objects.collections.Map _advertisingdata,double _rssi) throws Exception{
 //BA.debugLineNum = 101;BA.debugLine="Sub manager_DeviceFound (Name As String, Id As Stri";
 //BA.debugLineNum = 102;BA.debugLine="Log(\"Found: \" & Name & \", \" & Id & \", RSSI = \" & R";
anywheresoftware.b4a.keywords.Common.Log("Found: "+_name+", "+_id+", RSSI = "+BA.NumberToString(_rssi)+", "+BA.ObjectToString(_advertisingdata));
 //BA.debugLineNum = 103;BA.debugLine="If Name.Contains(\"HandsFreeLight\") Then";
if (_name.contains("HandsFreeLight")) { 
 //BA.debugLineNum = 104;BA.debugLine="manager.StopScan";
_manager.StopScan();
 //BA.debugLineNum = 105;BA.debugLine="manager.Connect(Id)";
_manager.Connect(_id);
 //BA.debugLineNum = 106;BA.debugLine="ToastMessageShow(\"NiteIze AI found connecting....";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("NiteIze AI found connecting...."),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 107;BA.debugLine="ToastMessageShow(\"This may take some time....\",Fa";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("This may take some time...."),anywheresoftware.b4a.keywords.Common.False);
 };
 //BA.debugLineNum = 109;BA.debugLine="End Sub";
return "";
}
/**
 * Clearing isconnected stops writedata1 from sending and stops the RSSI reads in Timer2. It also
 * lets Timer3 take its exit branch.
 */
public static String  _manager_disconnected() throws Exception{
 //BA.debugLineNum = 133;BA.debugLine="Sub manager_Disconnected";
 //BA.debugLineNum = 134;BA.debugLine="Log(\"DisconnectedCD\")";
anywheresoftware.b4a.keywords.Common.Log("DisconnectedCD");
 //BA.debugLineNum = 135;BA.debugLine="n2.Cancel(7)";
_connectednotification.Cancel(7);
 //BA.debugLineNum = 136;BA.debugLine="isconnected = False";
_isconnected = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 137;BA.debugLine="CallSubNew2(main,\"btnCONCOLOR\",False)";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"btnCONCOLOR",anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 138;BA.debugLine="CallSubNew2(main,\"midlightcontrol\",False)";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"midlightcontrol",anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 140;BA.debugLine="End Sub";
return "";
}
/**
 * Nothing happens when Success is False. rssi is in dBm. Below -99, the parking blink stops and a
 * command is sent. Above -50, the laser command goes out if boollaser is set, and the parking
 * blink starts if boolparking is set. Readings from -99 to -50 leave the current state as it is.
 * The value arrives here every 500 ms from Timer2 while connected.
 */
public static String  _manager_rssiavailable(boolean _success,double _rssi) throws Exception{
 //BA.debugLineNum = 248;BA.debugLine="Sub manager_RssiAvailable (Success As Boolean, Rss";
 //BA.debugLineNum = 250;BA.debugLine="If Success Then";
if (_success) { 
 //BA.debugLineNum = 251;BA.debugLine="If rssi < -99 Then";
if (_rssi<-99) { 
 //BA.debugLineNum = 252;BA.debugLine="timerpark.Enabled = False";
_timerpark.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 253;BA.debugLine="writedata1(\"010100000100\")";
_writedata1("010100000100");
 }else if(_rssi> -50) { 
 //BA.debugLineNum = 257;BA.debugLine="If boollaser = True Then";
if (_boollaser==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 258;BA.debugLine="writedata1(\"000200000000\")";
_writedata1("000200000000");
 };
 //BA.debugLineNum = 260;BA.debugLine="If boolparking = True Then";
if (_boolparking==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 261;BA.debugLine="timerpark.Enabled = True";
_timerpark.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
 //BA.debugLineNum = 265;BA.debugLine="End Sub";
return "";
}
/**
 * Every change to powered on starts a new scan, which also drops any current connection (see
 * doscan).
 */
public static String  _manager_statechanged(int _state) throws Exception{
 //BA.debugLineNum = 90;BA.debugLine="Sub manager_StateChanged (State As Int)";
 //BA.debugLineNum = 91;BA.debugLine="Log($\"StateChanged: ${State}\"$)";
anywheresoftware.b4a.keywords.Common.Log("StateChanged: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_state));
 //BA.debugLineNum = 92;BA.debugLine="If State = manager.STATE_POWERED_ON Then";
if (_state==_manager.STATE_POWERED_ON) { 
 //BA.debugLineNum = 93;BA.debugLine="doscan";
_doscan();
 };
 //BA.debugLineNum = 97;BA.debugLine="End Sub";
return "";
}
/**
 * Resets every process-wide field to a fresh object or to False/0. The timers and notifications
 * are only configured later, in Service_Create and Service_Start.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 2;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 3;BA.debugLine="Dim boolmainopen As Boolean = False";
_boolmainopen = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 4;BA.debugLine="Dim boolleft As Boolean = False";
_boolleft = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 5;BA.debugLine="Dim gpsstarted As Boolean = False";
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 6;BA.debugLine="Dim gps1 As GPS";
_gps1 = new anywheresoftware.b4a.gps.GPS();
 //BA.debugLineNum = 7;BA.debugLine="Dim rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLineNum = 8;BA.debugLine="Dim ii As Int = 0";
_speedticks = 0;
 //BA.debugLineNum = 9;BA.debugLine="Dim strspeed As Double = 0";
_strspeed = 0;
 //BA.debugLineNum = 10;BA.debugLine="Dim strspeed2 As Double = 0";
_strspeed2 = 0;
 //BA.debugLineNum = 11;BA.debugLine="Dim lngdistance As Double = 0";
_lngdistance = 0;
 //BA.debugLineNum = 12;BA.debugLine="Dim manager As BleManager2";
_manager = new anywheresoftware.b4a.objects.BleManager2();
 //BA.debugLineNum = 13;BA.debugLine="Dim timerpark As Timer";
_timerpark = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 14;BA.debugLine="Dim Timer1 As Timer";
_timer1 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 15;BA.debugLine="Dim Timer2 As Timer";
_timer2 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 16;BA.debugLine="Dim Timer3 As Timer";
_timer3 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 17;BA.debugLine="Dim Timer4 As Timer";
_timer4 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 18;BA.debugLine="Dim Timer5 As Timer";
_timer5 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 19;BA.debugLine="Dim n As Notification";
_foregroundnotification = new anywheresoftware.b4a.objects.NotificationWrapper();
 //BA.debugLineNum = 20;BA.debugLine="Dim n1 As Notification";
_brakenotification = new anywheresoftware.b4a.objects.NotificationWrapper();
 //BA.debugLineNum = 21;BA.debugLine="Dim n2 As Notification";
_connectednotification = new anywheresoftware.b4a.objects.NotificationWrapper();
 //BA.debugLineNum = 22;BA.debugLine="Dim boolsolid As Boolean = False";
_boolsolid = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 23;BA.debugLine="Dim isconnected As Boolean = False";
_isconnected = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 24;BA.debugLine="Dim extcedconn As Boolean = False";
_extcedconn = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 25;BA.debugLine="Dim oktowrite As Boolean = False";
_oktowrite = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 26;BA.debugLine="Dim boollaser As Boolean = False";
_boollaser = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 27;BA.debugLine="Dim boolparking As Boolean = False";
_boolparking = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 28;BA.debugLine="Dim boolredon As Boolean = False";
_boolredon = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 29;BA.debugLine="Private gyr As PhoneSensors ' ignore errors here";
_gyr = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
 //BA.debugLineNum = 30;BA.debugLine="Private mag As PhoneSensors";
_mag = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
 //BA.debugLineNum = 31;BA.debugLine="Private accelerometer As PhoneAccelerometer";
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
 //BA.debugLineNum = 32;BA.debugLine="Private boolmag As Boolean = False";
_boolmag = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 33;BA.debugLine="Private speed As Float = 0 'ignore";
_speed = 0;
 //BA.debugLineNum = 34;BA.debugLine="End Sub";
return "";
}
/**
 * Builds three notifications: foregroundnotification is the ongoing one used for the foreground
 * service, brakenotification backs the brake notice (shown as id 3), and connectednotification
 * backs the connection notice (shown as id 7). connectednotification is not auto-cancelled, so it
 * stays until manager_Disconnected cancels it. mostCurrent._main is already available here because
 * onCreate sets mostCurrent before this event. The accelerometer and gyr start listening here, not
 * in Service_Start.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 36;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 37;BA.debugLine="boolmainopen = True";
_boolmainopen = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 38;BA.debugLine="manager.Initialize(\"manager\")";
_manager.Initialize(processBA,"manager");
 //BA.debugLineNum = 39;BA.debugLine="isconnected = False ";
_isconnected = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 40;BA.debugLine="gps1.Initialize(\"GPS\")";
_gps1.Initialize("GPS");
 //BA.debugLineNum = 41;BA.debugLine="n.Initialize";
_foregroundnotification.Initialize();
 //BA.debugLineNum = 42;BA.debugLine="n.AutoCancel = True";
_foregroundnotification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 43;BA.debugLine="n.OnGoingEvent = True";
_foregroundnotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 44;BA.debugLine="n.Sound = False";
_foregroundnotification.setSound(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 45;BA.debugLine="n.Vibrate = False";
_foregroundnotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 46;BA.debugLine="n.Icon = \"icon\"";
_foregroundnotification.setIcon("icon");
 //BA.debugLineNum = 47;BA.debugLine="n.Number=1";
_foregroundnotification.setNumber(1);
 //BA.debugLineNum = 48;BA.debugLine="n.SetInfoNew(\"NiteIze AI\", \"click to open\", main";
_foregroundnotification.SetInfoNew(processBA,BA.ObjectToCharSequence("NiteIze AI"),BA.ObjectToCharSequence("click to open"),mostCurrent._main.getObject());
 //BA.debugLineNum = 49;BA.debugLine="n1.Initialize";
_brakenotification.Initialize();
 //BA.debugLineNum = 50;BA.debugLine="n1.AutoCancel = True";
_brakenotification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 51;BA.debugLine="n1.OnGoingEvent = False";
_brakenotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 52;BA.debugLine="n1.Sound = False";
_brakenotification.setSound(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 53;BA.debugLine="n1.Vibrate = False";
_brakenotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 54;BA.debugLine="n1.Icon = \"red\"";
_brakenotification.setIcon("red");
 //BA.debugLineNum = 55;BA.debugLine="n1.Number=2";
_brakenotification.setNumber(2);
 //BA.debugLineNum = 56;BA.debugLine="n1.SetInfoNew(\"NiteIze AI\", \"Brake light is ON\",";
_brakenotification.SetInfoNew(processBA,BA.ObjectToCharSequence("NiteIze AI"),BA.ObjectToCharSequence("Brake light is ON"),mostCurrent._main.getObject());
 //BA.debugLineNum = 57;BA.debugLine="n2.Initialize";
_connectednotification.Initialize();
 //BA.debugLineNum = 58;BA.debugLine="n2.AutoCancel = False";
_connectednotification.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 59;BA.debugLine="n2.OnGoingEvent = False";
_connectednotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 60;BA.debugLine="n2.Sound = False";
_connectednotification.setSound(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 61;BA.debugLine="n2.Vibrate = False";
_connectednotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 62;BA.debugLine="n2.Icon = \"icon7\"";
_connectednotification.setIcon("icon7");
 //BA.debugLineNum = 63;BA.debugLine="n2.Number=3";
_connectednotification.setNumber(3);
 //BA.debugLineNum = 64;BA.debugLine="n2.SetInfoNew(\"AI\", \"Connected\", main) 'Fires the";
_connectednotification.SetInfoNew(processBA,BA.ObjectToCharSequence("AI"),BA.ObjectToCharSequence("Connected"),mostCurrent._main.getObject());
 //BA.debugLineNum = 65;BA.debugLine="gyr.Initialize(gyr.TYPE_ORIENTATION)";
_gyr.Initialize(_gyr.TYPE_ORIENTATION);
 //BA.debugLineNum = 66;BA.debugLine="mag.Initialize(mag.TYPE_MAGNETIC_FIELD) 'not used";
_mag.Initialize(_mag.TYPE_MAGNETIC_FIELD);
 //BA.debugLineNum = 67;BA.debugLine="boolredon = False 'diregarding mag so assuming no";
_boolredon = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 68;BA.debugLine="accelerometer.StartListening(\"Accelerometer\")";
_accelerometer.StartListening(processBA,"Accelerometer");
_gyr.StartListening(processBA,"gyr");
 //BA.debugLineNum = 69;BA.debugLine="boolmag = False";
_boolmag = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 73;BA.debugLine="End Sub";
return "";
}
/**
 * Releases what the service holds: it closes the link as Timer3 does (the write in disconnect also
 * stops the accelerometer), stops the scan, the timers, gyr and the GPS, and removes the connection
 * notice, since manager_Disconnected is no longer raised once the service is paused.
 * Service_Create and Service_Start set them up again.
 */
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 167;BA.debugLine="Sub Service_Destroy";
_disconnect();
_manager.StopScan();
_connectednotification.Cancel(7);
_timerpark.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_gyr.StopListening(processBA);
_stopgps();
 //BA.debugLineNum = 171;BA.debugLine="isconnected = False";
_isconnected = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 176;BA.debugLine="End Sub";
return "";
}
/**
 * Runs on every start command, so each start re-initializes all timers and starts a new scan.
 * StartForeground uses foregroundnotification, built in Service_Create, which always runs first.
 * Timer2 is the only timer left running; the others start from the sensor and BLE events.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
 //BA.debugLineNum = 169;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 170;BA.debugLine="boolsolid = True ' default mode is use side light";
_boolsolid = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 171;BA.debugLine="isconnected = False";
_isconnected = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 175;BA.debugLine="Service.StartForeground(1, (n.Object))";
mostCurrent._service.StartForeground(1,_foregroundnotification.getObject());
 //BA.debugLineNum = 177;BA.debugLine="timerpark.Initialize(\"timerPark\",1100)";
_timerpark.Initialize(processBA,"timerPark",1100);
 //BA.debugLineNum = 178;BA.debugLine="timerpark.Enabled = False";
_timerpark.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 180;BA.debugLine="Timer1.Initialize(\"Timer1\",3000)  'motion timer  ";
_timer1.Initialize(processBA,"Timer1",3000);
 //BA.debugLineNum = 181;BA.debugLine="Timer1.Enabled = False";
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 182;BA.debugLine="Timer5.Initialize(\"Timer5\",3000) 'allow time befo";
_timer5.Initialize(processBA,"Timer5",3000);
 //BA.debugLineNum = 183;BA.debugLine="Timer5.Enabled = False ' this timer to make sure a";
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 185;BA.debugLine="Timer2.Initialize(\"Timer2\",500) 'speed timer 1000";
_timer2.Initialize(processBA,"Timer2",500);
 //BA.debugLineNum = 186;BA.debugLine="Timer2.Enabled = True";
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 188;BA.debugLine="Timer4.Initialize(\"Timer4\",9000) 'for blinker, al";
_timer4.Initialize(processBA,"Timer4",9000);
 //BA.debugLineNum = 189;BA.debugLine="Timer4.Enabled = False";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 191;BA.debugLine="Timer3.Initialize(\"Timer3\",50)  ' this timer to d";
_timer3.Initialize(processBA,"Timer3",50);
 //BA.debugLineNum = 192;BA.debugLine="Timer3.Enabled = False ' last command write to wea";
_timer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 194;BA.debugLine="doscan";
_doscan();
 //BA.debugLineNum = 197;BA.debugLine="CallSubNew(main, \"checkGPSPER\")";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"checkGPSPER");
 //BA.debugLineNum = 198;BA.debugLine="Log(\"started\")";
anywheresoftware.b4a.keywords.Common.Log("started");
 //BA.debugLineNum = 200;BA.debugLine="End Sub";
return "";
}
/**
 * Start(0,0) asks for updates with no minimum time or distance. gpsstarted keeps Start from
 * running twice; stopgps clears it.
 */
public static String  _startgps() throws Exception{
 //BA.debugLineNum = 201;BA.debugLine="Sub startgps";
 //BA.debugLineNum = 202;BA.debugLine="If gpsstarted = False Then";
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 203;BA.debugLine="gps1.Start(0,0)";
_gps1.Start(processBA,0,0);
 //BA.debugLineNum = 204;BA.debugLine="gpsstarted = True";
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLineNum = 206;BA.debugLine="End Sub";
return "";
}
public static String  _stopgps() throws Exception{
 //BA.debugLineNum = 207;BA.debugLine="Sub stopgps";
 //BA.debugLineNum = 208;BA.debugLine="If gpsstarted = True Then";
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 209;BA.debugLine="gps1.Stop";
_gps1.Stop();
 //BA.debugLineNum = 210;BA.debugLine="gpsstarted = False";
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
 //BA.debugLineNum = 212;BA.debugLine="End Sub";
return "";
}
/**
 * Ends a brake period. It sends the non-brake command chosen by boolredon and cancels notification
 * 3. It then schedules Timer5 to restart the accelerometer 3 s later. It disables itself, so a
 * brake lasts one interval: 5000 ms when set by the brake paths, 3000 ms as set in Service_Start.
 * Other handlers treat Timer1 being enabled as "braking".
 */
public static String  _timer1_tick() throws Exception{
 //BA.debugLineNum = 160;BA.debugLine="Sub Timer1_Tick";
 //BA.debugLineNum = 161;BA.debugLine="If boolredon = True Then 'brakeonNoMag";
if (_boolredon==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 162;BA.debugLine="writedata1(\"000000000200\") 'this command remove";
_writedata1("000000000200");
 }else {
 //BA.debugLineNum = 164;BA.debugLine="writedata1(\"000000000100\") 'brakes off";
_writedata1("000000000100");
 };
 //BA.debugLineNum = 166;BA.debugLine="Timer5.Interval = 3000 'allow a time before re-lis";
_timer5.setInterval(3000);
 //BA.debugLineNum = 167;BA.debugLine="Timer5.Enabled = True";
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 169;BA.debugLine="n1.Cancel(3)";
_brakenotification.Cancel(3);
 //BA.debugLineNum = 171;BA.debugLine="Timer1.Enabled = False";
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 173;BA.debugLine="End Sub";
return "";
}
/**
 * 500 ms heartbeat. Speed sampling is skipped during a brake period, and speedticks is zeroed so
 * the next sample comes five ticks after the period ends. While connected, it asks for RSSI every
 * tick; the answer arrives in manager_RssiAvailable.
 */
public static String  _timer2_tick() throws Exception{
 //BA.debugLineNum = 363;BA.debugLine="Sub Timer2_Tick";
 //BA.debugLineNum = 364;BA.debugLine="If Timer1.Enabled = False Then";
if (_timer1.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 365;BA.debugLine="getspeedtime";
_getspeedtime();
 }else {
 //BA.debugLineNum = 367;BA.debugLine="ii = 0";
_speedticks = 0;
 };
 //BA.debugLineNum = 370;BA.debugLine="If isconnected = True Then";
if (_isconnected==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 371;BA.debugLine="manager.ReadRemoteRssi 'callback manager_RssiAv";
_manager.ReadRemoteRssi();
 };
 //BA.debugLineNum = 359;BA.debugLine="End Sub";
return "";
}
/**
 * Shutdown sequence on a 50 ms tick, doing nothing while oktowrite is False. While connected, it
 * sends the last command, disconnects and stops the scan, but does not exit. Once
 * manager_Disconnected clears isconnected, a later tick takes the other branch and exits the app.
 */
public static String  _timer3_tick() throws Exception{
 //BA.debugLineNum = 308;BA.debugLine="Sub Timer3_Tick ' how we close app cleanly";
 //BA.debugLineNum = 309;BA.debugLine="If oktowrite = True Then";
if (_oktowrite==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 310;BA.debugLine="If isconnected = True Then";
if (_isconnected==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 311;BA.debugLine="writedata1(\"010100000100\")";
_writedata1("010100000100");
 //BA.debugLineNum = 312;BA.debugLine="manager.Disconnect";
_manager.Disconnect();
 //BA.debugLineNum = 313;BA.debugLine="manager.StopScan";
_manager.StopScan();
 }else {
 //BA.debugLineNum = 315;BA.debugLine="manager.StopScan";
_manager.StopScan();
 //BA.debugLineNum = 316;BA.debugLine="ExitApplication";
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
 //BA.debugLineNum = 319;BA.debugLine="End Sub";
return "";
}
/**
 * Ends a blink started by the gyr or mag handlers: it sends the off command and disables itself,
 * so each blink uses one 9000 ms period. HideBlinkers is called only when boolmainopen is True.
 */
public static String  _timer4_tick() throws Exception{
 //BA.debugLineNum = 91;BA.debugLine="Sub Timer4_Tick 'timer for blinker";
 //BA.debugLineNum = 92;BA.debugLine="writedata1(\"010000000000\")";
_writedata1("010000000000");
 //BA.debugLineNum = 93;BA.debugLine="If boolmainopen = True Then";
if (_boolmainopen==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 94;BA.debugLine="CallSub(main,\"HideBlinkers\")";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"HideBlinkers");
 };
 //BA.debugLineNum = 96;BA.debugLine="Timer4.Enabled = False";
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 97;BA.debugLine="End Sub";
return "";
}
/**
 * One-shot: it restarts the listening that the brake paths and every writedata1 call stop.
 */
public static String  _timer5_tick() throws Exception{
 //BA.debugLineNum = 155;BA.debugLine="Sub Timer5_Tick 'restart x,y,z listening";
 //BA.debugLineNum = 156;BA.debugLine="accelerometer.StartListening(\"Accelerometer\")";
_accelerometer.StartListening(processBA,"Accelerometer");
 //BA.debugLineNum = 157;BA.debugLine="Timer5.Enabled = False";
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 158;BA.debugLine="End Sub";
return "";
}
/**
 * Runs every 1100 ms while parking mode is active. Each tick sends the off command, then one of
 * the two side commands, and flips boolleft, so the two sides alternate tick by tick.
 */
public static String  _timerpark_tick() throws Exception{
 //BA.debugLineNum = 73;BA.debugLine="Sub timerPark_Tick";
 //BA.debugLineNum = 74;BA.debugLine="If boolleft = True Then";
if (_boolleft==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 75;BA.debugLine="writedata1(\"010000000000\")";
_writedata1("010000000000");
 //BA.debugLineNum = 76;BA.debugLine="writedata1(\"020000000000\")";
_writedata1("020000000000");
 //BA.debugLineNum = 77;BA.debugLine="boolleft = False";
_boolleft = anywheresoftware.b4a.keywords.Common.False;
 }else {
 //BA.debugLineNum = 79;BA.debugLine="writedata1(\"010000000000\") 'both off";
_writedata1("010000000000");
 //BA.debugLineNum = 80;BA.debugLine="writedata1(\"030000000000\")";
_writedata1("030000000000");
 //BA.debugLineNum = 81;BA.debugLine="boolleft = True";
_boolleft = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLineNum = 84;BA.debugLine="End Sub";
return "";
}
/**
 * Stops accelerometer listening on every call, even when not connected; only Timer5_Tick restarts
 * it. Nothing is sent while isconnected is False. A call that finds oktowrite False only sets it
 * True and sends nothing. After a send, or after a failed one, oktowrite ends True, so the calls
 * that follow go out.
 */
public static String  _writedata1(String _data) throws Exception{
// The 12-digit hex string becomes 6 bytes, goes through a UTF-8 string and back to bytes before
// the write. Only bytes from 00 to 7F pass that round trip unchanged, and every command sent by
// this class stays in that range.
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
String _s = "";
 //BA.debugLineNum = 267;BA.debugLine="Sub writedata1 (data As String) 'for commands";
 //BA.debugLineNum = 270;BA.debugLine="Accelerometer.StopListening";
_accelerometer.StopListening(processBA);
 //BA.debugLineNum = 271;BA.debugLine="If isconnected = True Then";
if (_isconnected==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 272;BA.debugLine="If oktowrite = False Then 'this to help with wri";
if (_oktowrite==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 273;BA.debugLine="oktowrite = True";
_oktowrite = anywheresoftware.b4a.keywords.Common.True;
 }else {
 //BA.debugLineNum = 275;BA.debugLine="oktowrite = False";
_oktowrite = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 276;BA.debugLine="Dim bc As ByteConverter";
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
 //BA.debugLineNum = 277;BA.debugLine="Dim s As String";
_s = "";
 //BA.debugLineNum = 278;BA.debugLine="s = bc.StringFromBytes(bc.HexToBytes(data), \"U";
_s = _bc.StringFromBytes(_bc.HexToBytes(_data),"UTF8");
 //BA.debugLineNum = 279;BA.debugLine="Log(s)";
anywheresoftware.b4a.keywords.Common.Log(_s);
 //BA.debugLineNum = 280;BA.debugLine="Try";
try { //BA.debugLineNum = 281;BA.debugLine="manager.WriteData(\"0000fff0-0000-1000-8000-0080";
// Service 0000fff0 and characteristic 0000fff2, written in the Bluetooth base UUID form. Both must
// match the connected device for the command to reach it.
_manager.WriteData("0000fff0-0000-1000-8000-00805f9b34fb","0000fff2-0000-1000-8000-00805f9b34fb",_s.getBytes("UTF8"));
 } 
       catch (Exception e) {
			// A failed write is caught, so the calling event goes on. The exception is kept as
			// LastException, and oktowrite is set back to True so the next command is sent.
			processBA.setLastException(e); //BA.debugLineNum = 283;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 //BA.debugLineNum = 284;BA.debugLine="oktowrite = True 'let write repeat";
_oktowrite = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLineNum = 287;BA.debugLine="oktowrite = True";
_oktowrite = anywheresoftware.b4a.keywords.Common.True;
 };
 };
 //BA.debugLineNum = 290;BA.debugLine="End Sub";
return "";
}
}
