// Stand-in for the Basic-for-Android runtime's BLE manager, over android.bluetooth. Its events reach
// the module on the main thread.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class BleManager2 {
	public static final int STATE_POWERED_ON = BluetoothAdapter.STATE_ON;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashSet<String> found = new HashSet<String>();
	private BA ba;
	private String event;
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private boolean allowDuplicates;

	/** Raises StateChanged with the adapter's state now and on each change. */
	public void Initialize(BA ba, String event) {
		this.ba = ba;
		this.event = event;
		adapter = BluetoothAdapter.getDefaultAdapter();
		BA.applicationContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				raise("_statechanged", intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, getState()));
			}
		}, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		raise("_statechanged", getState());
	}

	public int getState() {
		return adapter.getState();
	}

	/** A Null list scans for all devices; without duplicates, each address is reported once. */
	public void Scan2(List serviceUUIDs, boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
		found.clear();
		ArrayList<ScanFilter> filters = null;
		if (serviceUUIDs.getObject() != null) {
			filters = new ArrayList<ScanFilter>();
			for (Object uuid : serviceUUIDs.getObject())
				filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString((String) uuid)).build());
		}
		adapter.getBluetoothLeScanner().startScan(filters, new ScanSettings.Builder().build(), scanCallback);
	}

	public void StopScan() {
		if (adapter.getBluetoothLeScanner() != null)
			adapter.getBluetoothLeScanner().stopScan(scanCallback);
	}

	/** Connected(service UUIDs) is raised once the device's services are discovered. */
	public void Connect(String address) {
		gatt = adapter.getRemoteDevice(address).connectGatt(BA.applicationContext, false, gattCallback);
	}

	public void Disconnect() {
		if (gatt == null)
			return;
		BluetoothGatt g = gatt;
		gatt = null;
		g.disconnect();
		g.close();
		raise("_disconnected");
	}

	public void ReadRemoteRssi() {
		gatt.readRemoteRssi();
	}

	/** Throws where there is no link, or the device lacks the service or the characteristic. */
	public void WriteData(String service, String characteristic, byte[] data) {
		if (gatt == null)
			throw new IllegalStateException("Not connected");
		BluetoothGattService s = gatt.getService(UUID.fromString(service));
		BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
		if (c == null)
			throw new IllegalArgumentException("No characteristic " + characteristic + " in service " + service);
		c.setValue(data);
		if (!gatt.writeCharacteristic(c))
			throw new IllegalStateException("Write failed");
	}

	private void raise(String sub, Object... params) {
		handler.post(() -> ba.raiseEvent(this, event + sub, params));
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			String address = result.getDevice().getAddress();
			if (!found.add(address) && !allowDuplicates)
				return;
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			byte[] b = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
			// Advertising data: length, type, then length - 1 bytes, until a zero length.
			for (int i = 0; i + 1 < b.length && b[i] != 0; i += b[i] + 1)
				data.put((int) b[i + 1], java.util.Arrays.copyOfRange(b, i + 2, Math.min(b.length, i + 1 + b[i])));
			String name = result.getDevice().getName();
			// RSSI reaches DeviceFound as an int here, whereas the runtime's BleManager2 passes it
			// as a Double.
			raise("_devicefound", name == null ? "" : name, address,
					AbsObjectWrapper.ConvertToWrapper(new Map(), data), result.getRssi());
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED)
				g.discoverServices();
			else if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
				gatt = null;
				g.close();
				raise("_disconnected");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			ArrayList<Object> uuids = new ArrayList<Object>();
			for (BluetoothGattService s : g.getServices())
				uuids.add(s.getUuid().toString());
			raise("_connected", AbsObjectWrapper.ConvertToWrapper(new List(), uuids));
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			raise("_rssiavailable", status == BluetoothGatt.GATT_SUCCESS, rssi);
		}
	};
}
