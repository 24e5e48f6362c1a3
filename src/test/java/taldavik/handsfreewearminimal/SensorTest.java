/*
 * Feeds the shadow sensor and location managers and checks how blecd turns readings into commands
 * for the light: a hard jolt from the accelerometer, GPS speed samples, and orientation blinkers.
 * Sensors are added with add() before connect(). Time moves only by idling the main looper, which
 * runs blecd's timers, so the idle lengths follow their periods.
 */
package taldavik.handsfreewearminimal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.hardware.Sensor;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

public class SensorTest extends HostTest {
	/**
	 * Builds an event for that sensor and delivers it to every listener registered for it; with no
	 * listener nothing happens.
	 */
	static void send(Sensor sensor, float... values) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	@Test
	public void hardJoltHoldsTheBrakeLightFor5Seconds() throws Exception {
		Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
		BluetoothGatt gatt = connect();
		// The connection's own brake period ends at 3 s, and Timer5 listens again 3 s later.
		idle(6000);
		blecd._brakenotify();
		// A reading of 29 on the second axis writes the hold command, stops listening to the
		// accelerometer and starts Timer1; 5000 ms later the release goes out and notification 3
		// is cancelled.
		send(accelerometer, 5, 29, 0);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 2, 0 }, written(gatt));
		assertFalse(shadowOf(sensors()).hasListener(blecd._accelerometer));
		assertTrue(blecd._timer1.getEnabled());
		idle(5000);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0 }, written(gatt));
		assertNull(shadowOf(notifications()).getNotification(3));
		idle(3000);
		blecd._boolredon = true;
		// After 3000 ms more the accelerometer is heard again; with _boolredon set, 28.5 on the
		// third axis writes {0,0,0,0,3,0} instead of the plain hold.
		send(accelerometer, 0, 0, 28.5f);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 3, 0 }, written(gatt));
	}

	@Test
	public void gpsStartsOnceAndStops() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Launch.start();
		// With the permission granted, the GPS already started at launch, so this call must not
		// add a second listener.
		blecd._startgps();
		assertEquals(1, shadowOf(locations()).getLocationUpdateListeners().size());
		blecd._stopgps();
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		assertFalse(blecd._gpsstarted);
	}

	@Test
	public void everyFifthTickSamplesSpeedAndADropBrakes() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothGatt gatt = connect();
		speed(10);
		// The connection's brake period holds sampling until 3 s; five ticks later, at 5 s, a sample.
		idle(4500);
		assertEquals(0, blecd._lngdistance, 0);
		idle(500);
		// The first sample adds 10 * 2.23694 / 1040, about 0.0215: the speed in metres a second,
		// times the miles-per-hour factor, over 1040.
		assertEquals(10 * 2.23694 / 1040, blecd._lngdistance, 1e-9);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0 }, written(gatt));
		// At 7.5 s the next sample adds 8.5, making 18.5 * 2.23694 / 1040; being lower than 10, it
		// writes the hold command and starts Timer1, released 5000 ms later.
		speed(8.5f);
		idle(2500);
		assertEquals(18.5 * 2.23694 / 1040, blecd._lngdistance, 1e-9);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 2, 0 }, written(gatt));
		assertTrue(blecd._timer1.getEnabled());
		idle(5000);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0 }, written(gatt));
	}

	@Test
	public void orientationBlinksOnePerTimer4PeriodAndBrakes() {
		Sensor orientation = add(Sensor.TYPE_ORIENTATION);
		BluetoothGatt gatt = connect();
		// The first reading shows the left blinker and writes {2,0,0,0,0,0}; a second reading in
		// the same Timer4 period writes nothing new.
		send(orientation, 210, 5, 60);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 0 }, written(gatt));
		assertEquals(View.VISIBLE, main.mostCurrent._imageleft.getVisibility());
		send(orientation, 260, -40, -5);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 0 }, written(gatt));
		// After 9000 ms the blink ends with {1,0,0,0,0,0} and the left image hidden; only then
		// does the same reading take effect, with {3,0,0,0,0,0}.
		idle(9000);
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0 }, written(gatt));
		assertEquals(View.INVISIBLE, main.mostCurrent._imageleft.getVisibility());
		send(orientation, 260, -40, -5);
		assertArrayEquals(new byte[] { 3, 0, 0, 0, 0, 0 }, written(gatt));
		assertEquals(View.VISIBLE, main.mostCurrent._imageright.getVisibility());
		assertEquals(View.INVISIBLE, main.mostCurrent._imageleft.getVisibility());
		// A reading of 70 on the second axis writes the hold command instead of a blinker.
		send(orientation, 210, 70, 5);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 2, 0 }, written(gatt));
	}
}
