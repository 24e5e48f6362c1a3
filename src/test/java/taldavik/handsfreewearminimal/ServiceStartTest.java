/*
 * Checks blecd's life as an Android service: what starting it sets up, what destroying it
 * releases, and how its broadcast receiver starts it. The tests either go through Launch.start()
 * or build the service from the intent the receiver sends, as Android would. They then read the
 * shadow managers and blecd's static fields.
 */
package taldavik.handsfreewearminimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.hardware.Sensor;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class ServiceStartTest extends HostTest {
	@Test
	public void serviceStartsAsAndroidStartsIt() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		ServiceController<blecd> service = Launch.start();
		// Starting runs the service in the foreground with notification 1, starts one scan and has
		// main ask for fine location.
		assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
		assertEquals("click to open",
				shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());
		assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
		assertEquals("Searching for NiteIze AI", ShadowToast.getTextOfLatestToast());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(main.mostCurrent).getLastRequestedPermission().requestedPermissions[0]);
		// Timer2 ticks every 500 ms; each tick outside a brake period counts speedticks up.
		idle(1000);
		// With no link there is no brake period, so both 500 ms ticks in 1000 ms count.
		assertEquals(2, blecd._speedticks);
		blecd._isconnected = true;
		// Destroying the service clears _isconnected even when the flag was set by hand with no
		// link behind it.
		service.destroy();
		assertFalse(blecd._isconnected);
	}

	@Test
	public void destroyReleasesSensorsGpsTimersAndTheLink() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		add(Sensor.TYPE_ACCELEROMETER);
		add(Sensor.TYPE_ORIENTATION);
		BluetoothGatt gatt = connect();
		// Timer5 listens to the accelerometer again at 6 s.
		idle(6000);
		assertTrue(shadowOf(sensors()).hasListener(blecd._accelerometer));
		assertEquals(1, shadowOf(locations()).getLocationUpdateListeners().size());
		// onDestroy unregisters both sensor listeners and the GPS, stops Timer2, closes the GATT
		// and cancels notification 7; idle(0) lets the queued callbacks run before the checks.
		blecd.mostCurrent.onDestroy();
		idle(0);
		assertFalse(shadowOf(sensors()).hasListener(blecd._accelerometer));
		assertFalse(shadowOf(sensors()).hasListener(blecd._gyr));
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		assertFalse(blecd._timer2.getEnabled());
		assertTrue(shadowOf(gatt).isClosed());
		assertNull(shadowOf(notifications()).getNotification(7));
	}

	@Test
	public void receiverStartsServiceWithTheBroadcast() {
		// The receiver starts blecd with the broadcast wrapped in the extra "b4a_internal_intent",
		// keeping its action.
		new blecd.blecd_BR().onReceive(RuntimeEnvironment.getApplication(), new Intent("wake"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(blecd.class.getName(), started.getComponent().getClassName());
		assertEquals("wake", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
		// Building the service from that intent runs the same start path as a launch, so Timer2
		// ends up enabled.
		Robolectric.buildService(blecd.class, started).create().startCommand(0, 1);
		assertTrue(blecd._timer2.getEnabled());
	}
}
