// Stand-in for the Basic-for-Android runtime: a wrapper of android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	/** Metres a second; 0 where the fix has no speed. */
	public float getSpeed() {
		return getObject().getSpeed();
	}
}
