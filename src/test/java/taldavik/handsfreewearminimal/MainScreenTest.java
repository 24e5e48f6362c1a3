/*
 * Checks main's screen and the taps it hands to blecd: where the layout puts the views, the two
 * answers to the location request, the connect button's rescan and the end button's delayed exit.
 * Each test launches through Launch.start(), so main and the blecd service both exist before any
 * view is read.
 */
package taldavik.handsfreewearminimal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends HostTest {
	static View view(int id) {
		return main.mostCurrent.findViewById(id);
	}

	@Test
	public void screenOpensWithTheViewsWhereTheScriptPutsThem() {
		Launch.start();
		// The root width is the reference: imageview1 spans it, and imagemid is centred, its left
		// plus right equalling the width within one pixel of rounding.
		int width = view(R.id.imageview1).getRootView().getWidth();
		assertEquals(width, view(R.id.imageview1).getWidth());
		View mid = view(R.id.imagemid);
		assertEquals(width, mid.getLeft() + mid.getRight(), 1);
		assertEquals(view(R.id.buttonend).getTop(), view(R.id.buttoninfo).getTop());
		assertEquals(view(R.id.buttonconnect).getBottom() + 10, view(R.id.imageni).getTop());
	}

	@Test
	public void grantedLocationStartsTheGps() {
		// With the permission already granted the GPS runs after launch, so the fix's 7.5 m/s
		// lands in _strspeed unchanged.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Launch.start();
		speed(7.5f);
		idle(0);
		assertEquals(7.5, blecd._strspeed, 0);
	}

	@Test
	public void refusedLocationShowsAToastAndNoGps() {
		Launch.start();
		// The permission dialog pauses the activity; the answer comes before it resumes.
		main.mostCurrent.onPause();
		// A refusal must leave _gpsstarted false and register no location listener.
		main.mostCurrent.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("No permission to use the GPS", ShadowToast.getTextOfLatestToast());
		assertFalse(blecd._gpsstarted);
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void connectButtonStartsANewScan() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		Launch.start();
		// Counts the scans already running after launch, so the check holds however many launch
		// started.
		int scans = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size();
		view(R.id.buttonconnect).performClick();
		assertEquals(scans + 1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
	}

	@Test
	public void endButtonSendsTheLastCommandThenEndsTheProcess() {
		BluetoothGatt gatt = connect();
		view(R.id.buttonend).performClick();
		idle(50);
		assertArrayEquals(new byte[] { 1, 1, 0, 0, 1, 0 }, written(gatt));
		assertFalse(shadowOf(gatt).isConnected());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		idle(50);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
