/*
 * Drives blecd's Bluetooth path on Robolectric's shadow adapter. It covers the scan waiting for
 * Bluetooth, picking the light out of scan results, the connection's opening writes and the write
 * gate. It also covers signal-strength reactions, disconnection and the brake notice. Each test
 * starts from connect() or Launch.start(), then checks the bytes last written to the shadow GATT,
 * the toasts, the notifications and main's views. Broadcasts, GATT callbacks and blecd's timers
 * run only when the main looper is idled, so assertions after an event need an idle first.
 */
package taldavik.handsfreewearminimal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BleLinkTest extends HostTest {
	/**
	 * The cast relies on _btnconcolor having set the background through setBackgroundColor; green
	 * means connected, light grey not.
	 */
	static int buttonColor() {
		return ((ColorDrawable) main.mostCurrent._buttonconnect.getBackground()).getColor();
	}

	@Test
	public void scanWaitsForBluetoothToBeSwitchedOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		Launch.start();
		assertEquals("Please enable bluetooth on your dvice", ShadowToast.getTextOfLatestToast());
		// 10 is BluetoothAdapter.STATE_OFF, the raw state blecd logs when it finds the adapter
		// off.
		assertEquals("state: 10", ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.startsWith("state"))
				.findFirst().get().msg);
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// The state broadcast is delivered on the main looper, so the scan only starts after
		// idling.
		idle(0);
		assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
		assertEquals("Searching for NiteIze AI", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheLightIsConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		Launch.start();
		BluetoothDevice other = adapter.getRemoteDevice("66:55:44:33:22:11");
		shadowOf(other).setName("Watch");
		found(other);
		// A device with another name gets no GATT link and the scan keeps running; the light's
		// name leads to a link and to the scan stopping.
		assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
		assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
		BluetoothDevice light = adapter.getRemoteDevice(LIGHT);
		shadowOf(light).setName("HandsFreeLight 2");
		found(light);
		assertEquals(1, shadowOf(light).getBluetoothGatts().size());
		assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
		// The two scans' toasts, then the light's two.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("This may take some time....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectedLightGetsTheOpeningCommandsThenBrakesOff() {
		BluetoothGatt gatt = connect();
		assertTrue(blecd._isconnected);
		assertEquals("Connected", shadowOf(shadowOf(notifications()).getNotification(7)).getContentText());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
		assertTrue(blecd._timer1.getEnabled() && blecd._timer2.getEnabled());
		// The first command only arms the oktowrite gate; the solid-light command goes out.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 2, 0 }, written(gatt));
		assertEquals(Color.GREEN, buttonColor());
		// After 3000 ms of timers a second command goes out, {0,0,0,0,1,0}, which differs from the
		// opening one only in byte 4.
		idle(3000);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0 }, written(gatt));
	}

	@Test
	public void commandsPassTheGateAndSurviveAFailedWrite() throws Exception {
		BluetoothGatt gatt = connect();
		blecd._oktowrite = false;
		// "020000000000" is twelve hex digits, so six bytes starting with 2; with the gate closed
		// it never reaches the light, and the last write is still the connection's.
		blecd._writedata1("020000000000");
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 2, 0 }, written(gatt));
		shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
		// A GATT failure does not throw out of _writedata1: the exception is stored in processBA
		// and logged as the last B4A line.
		blecd._writedata1("020000000000");
		assertEquals(blecd.processBA.getLastException().toString(), ShadowLog.getLogsForTag("B4A").get(
				ShadowLog.getLogsForTag("B4A").size() - 1).msg);
		shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
		// After the failure, writes pass again, as the new {3,0,0,0,0,0} shows.
		blecd._writedata1("030000000000");
		assertArrayEquals(new byte[] { 3, 0, 0, 0, 0, 0 }, written(gatt));
		shadowOf(gatt).notifyDisconnection(LIGHT);
		idle(0);
		// Once the link is down, writes no longer reach the shadow GATT, so the last bytes stay
		// those of "030000000000".
		blecd._writedata1("020000000000");
		assertArrayEquals(new byte[] { 3, 0, 0, 0, 0, 0 }, written(gatt));
	}

	@Test
	public void signalStrengthSwitchesLaserAndParkingBlink() {
		BluetoothGatt gatt = connect();
		idle(3000);
		blecd._timerpark.setEnabled(true);
		// At -100 the parking timer stops and {1,1,0,0,1,0} goes out; -70 gives the same result
		// even with the laser and parking flags set; -40 starts the parking timer with
		// {0,2,0,0,0,0}.
		shadowOf(gatt).setRssi(-100);
		idle(500);
		assertFalse(blecd._timerpark.getEnabled());
		assertArrayEquals(new byte[] { 1, 1, 0, 0, 1, 0 }, written(gatt));
		blecd._boollaser = true;
		blecd._boolparking = true;
		shadowOf(gatt).setRssi(-70);
		idle(500);
		assertFalse(blecd._timerpark.getEnabled());
		assertArrayEquals(new byte[] { 1, 1, 0, 0, 1, 0 }, written(gatt));
		shadowOf(gatt).setRssi(-40);
		idle(500);
		assertTrue(blecd._timerpark.getEnabled());
		assertArrayEquals(new byte[] { 0, 2, 0, 0, 0, 0 }, written(gatt));
		// With the laser flag off, each 1100 ms idle shows the next of two alternating commands
		// from the parking timer.
		blecd._boollaser = false;
		idle(1100);
		assertArrayEquals(new byte[] { 3, 0, 0, 0, 0, 0 }, written(gatt));
		idle(1100);
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 0 }, written(gatt));
	}

	@Test
	public void disconnectWritesItsCommandThenDropsTheLink() throws Exception {
		BluetoothGatt gatt = connect();
		// _disconnect writes its command and closes the GATT at once, but _isconnected turns false
		// only when the disconnection callback runs on the looper.
		blecd._disconnect();
		assertArrayEquals(new byte[] { 1, 1, 0, 0, 1, 0 }, written(gatt));
		assertTrue(shadowOf(gatt).isClosed());
		idle(0);
		assertFalse(blecd._isconnected);
	}

	@Test
	public void lostLinkCancelsNotification7AndResetsTheScreen() {
		BluetoothGatt gatt = connect();
		// The shadow's disconnection reaches blecd only after idle(0); then notification 7 is
		// cancelled, the button turns grey and the mid light is hidden.
		shadowOf(gatt).notifyDisconnection(LIGHT);
		idle(0);
		assertFalse(blecd._isconnected);
		assertNull(shadowOf(notifications()).getNotification(7));
		assertEquals(Color.LTGRAY, buttonColor());
		assertEquals(View.INVISIBLE, main.mostCurrent._imagemid.getVisibility());
	}

	@Test
	public void brakeNoticeNeedsTheLink() throws Exception {
		BluetoothGatt gatt = connect();
		// While connected, the notice is posted with id 3; after the link drops, the same call
		// only shows a toast.
		blecd._brakenotify();
		assertEquals("Brake light is ON", shadowOf(shadowOf(notifications()).getNotification(3)).getContentText());
		shadowOf(gatt).notifyDisconnection(LIGHT);
		idle(0);
		blecd._brakenotify();
		assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
	}
}
