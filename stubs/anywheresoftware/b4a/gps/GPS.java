// Stand-in for the Basic-for-Android runtime's GPS, over Android's LocationManager: each fix raises
// <event>_LocationChanged(LocationWrapper).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GPS implements LocationListener {
	private String event;
	private BA ba;

	public void Initialize(String event) {
		this.event = event + "_locationchanged";
	}

	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, this,
				Looper.getMainLooper());
	}

	public void Stop() {
		manager().removeUpdates(this);
	}

	/**
	 * Only LocationChanged is raised here, whereas the runtime's GPS also raises UserEnabled and
	 * GpsStatus events.
	 */
	@Override
	public void onLocationChanged(Location location) {
		ba.raiseEvent(this, event, AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}
}
