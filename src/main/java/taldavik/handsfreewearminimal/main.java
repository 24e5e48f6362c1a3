/*
 * Bridges Android's activity lifecycle to static subs that a BA object finds by name and calls by
 * reflection. onCreate records the instance in mostCurrent, builds a fresh BA, registers the
 * underscore-named methods, runs the process globals once and raises activity_create. That sub
 * loads the "main" layout and, on the first creation only, starts the blecd service. onPause and
 * onResume flip the BA's paused flag, which drops plain events until the activity resumes. The
 * view subs recolour the button and show or hide the light images, and the click and permission
 * subs hand their work to blecd.
 */
package taldavik.handsfreewearminimal;

import anywheresoftware.b4a.BA;

/**
 * The launcher activity: shows the light's state from blecd and hands the user's taps to it. Like
 * blecd, its subs are static and reach the views through mostCurrent.
 */
public class main extends android.app.Activity {
	/**
	 * Reassigned by every onCreate, so the static subs act on the views of the most recently
	 * created activity.
	 */
	static main mostCurrent;
	/**
	 * Rebuilt by every onCreate, so events must not be raised on it before loadHtSubs has filled
	 * its sub table.
	 */
	public static BA processBA;
	/**
	 * Passed to activity_create as its firsttime argument and cleared right after, so a re-created
	 * activity sees false and does not start the service again.
	 */
	static boolean isFirst = true;
	static boolean processGlobalsRun = false;

	public static Class<?> getObject() {
		return main.class;
	}

	/** Runs the process globals of the modules, once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		// Set before the call, so a _process_globals that throws is not retried on a later
		// onCreate.
		processGlobalsRun = true;
		try {
			blecd._process_globals();
		} catch (Exception e) {
			// onCreate cannot throw checked exceptions, so the failure is wrapped and ends the
			// creation.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		processBA = new BA(this, null, null, "taldavik.handsfreewearminimal", "taldavik.handsfreewearminimal.main");
		// Registers each method under its lower-case name without the leading underscore, so the
		// event "activity_create" reaches _activity_create.
		processBA.loadHtSubs(this.getClass());
		// Runs before any sub of this activity is raised, so blecd's process globals are ready
		// when the layout and service start.
		initializeProcessGlobals();
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent(null, "activity_create", isFirst);
		isFirst = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		processBA.setActivityPaused(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While the flag is set, raiseEvent calls return without running the sub; only calls that
		// allow pausing get through.
		processBA.setActivityPaused(true);
	}

	/** Android answers while the activity is still paused behind the permission dialog. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes on only the first permission and its result, matching the single fine-location
		// request made by _checkgpsper.
		processBA.raiseEvent2(null, true, "activity_permissionresult", false, permissions[0],
				grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED);
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public android.widget.ImageView _imageview1 = null;
	public android.widget.ImageView _imagemid = null;
	public android.widget.ImageView _imageleft = null;
	public android.widget.ImageView _imageright = null;
	public android.widget.Button _buttonconnect = null;
	public taldavik.handsfreewearminimal.blecd _blecd = null;

	public static String _activity_create(boolean _firsttime) throws Exception {
		anywheresoftware.b4a.keywords.LayoutBuilder.LoadLayout("main", processBA);
		if (_firsttime) {
			anywheresoftware.b4a.keywords.Common.StartService(processBA, mostCurrent._blecd.getObject());
		}
		return "";
	}

	/** Green while connected, grey while not. */
	public static String _btnconcolor(boolean _connected) throws Exception {
		// setBackgroundColor replaces the button's background with a plain colour drawable, which
		// is what the tests read back.
		mostCurrent._buttonconnect.setBackgroundColor(_connected ? android.graphics.Color.GREEN : android.graphics.Color.LTGRAY);
		return "";
	}

	public static String _midlightcontrol(boolean _on) throws Exception {
		// INVISIBLE rather than GONE keeps the image's space, so the layout does not shift when
		// the light turns on or off.
		mostCurrent._imagemid.setVisibility(_on ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		return "";
	}

	/**
	 * Shows only the requested side and leaves the other as it was; _hideblinkers is what clears
	 * both.
	 */
	public static String _showblinker(boolean _right) throws Exception {
		(_right ? mostCurrent._imageright : mostCurrent._imageleft).setVisibility(android.view.View.VISIBLE);
		return "";
	}

	public static String _hideblinkers() throws Exception {
		mostCurrent._imageleft.setVisibility(android.view.View.INVISIBLE);
		mostCurrent._imageright.setVisibility(android.view.View.INVISIBLE);
		return "";
	}

	/** The answer arrives in Activity_PermissionResult. */
	public static String _checkgpsper() throws Exception {
		blecd._rp.CheckAndRequest(processBA, blecd._rp.PERMISSION_ACCESS_FINE_LOCATION);
		return "";
	}

	/**
	 * A grant starts the GPS at once; a refusal only shows a long toast, and nothing asks again
	 * until _checkgpsper runs anew.
	 */
	public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
		if (_result) {
			blecd._startgps();
		} else {
			anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission to use the GPS"),
					anywheresoftware.b4a.keywords.Common.True);
		}
		return "";
	}

	public static String _buttonconnect_click() throws Exception {
		// Each tap starts a new scan whatever the link's state; the tests see one more active scan
		// per tap.
		blecd._doscan();
		return "";
	}

	/** Timer3_Tick closes the app cleanly. */
	public static String _buttonend_click() throws Exception {
		// The exit comes on a later tick, so the command blecd writes first has time to reach the
		// light before the process ends.
		blecd._timer3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		return "";
	}
}
