package taldavik.handsfreewearminimal;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Robolectric keeps static fields across tests: each test starts the modules anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	@Before
	public void resetModules() {
		main.mostCurrent = null;
		main.processBA = null;
		main.isFirst = true;
		main.processGlobalsRun = false;
		blecd.mostCurrent = null;
		blecd.processBA = null;
	}

	static final String LIGHT = "00:11:22:33:44:55";

	/** Starts the app with Bluetooth on, lets the scan find the light and connects; returns the link. */
	static BluetoothGatt connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		Launch.start();
		BluetoothDevice light = adapter.getRemoteDevice(LIGHT);
		shadowOf(light).setName("HandsFreeLight 2");
		found(light);
		BluetoothGatt gatt = shadowOf(light).getBluetoothGatts().get(0);
		BluetoothGattService service = new BluetoothGattService(
				UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(LIGHT);
		idle(0);
		return gatt;
	}

	/** The running scan reports the device. */
	static void found(BluetoothDevice device) {
		for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())
			callback.onScanResult(0, new ScanResult(device, null, -60, 0));
		idle(0);
	}

	/** The last command that reached the light. */
	static byte[] written(BluetoothGatt gatt) {
		return shadowOf(gatt).getLatestWrittenBytes();
	}

	static NotificationManager notifications() {
		return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
	}

	static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The phone gets a sensor of that type. */
	static Sensor add(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensors()).addSensor(sensor);
		return sensor;
	}

	/** The GPS reports a fix with that speed. */
	static void speed(float metresASecond) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setSpeed(metresASecond);
		shadowOf(locations()).simulateLocation(fix);
	}

	/** Runs the main looper, and so the timers, for that long. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
