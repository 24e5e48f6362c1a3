// Stand-in for the Basic-for-Android runtime's RuntimePermissions: the answer reaches the activity's
// module as activity_permissionresult(permission, granted).
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

	/**
	 * Raises the result at once where the permission is granted; otherwise asks the user, and the
	 * activity raises the result from onRequestPermissionsResult.
	 */
	public void CheckAndRequest(BA ba, String permission) {
		if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			ba.raiseEvent(null, "activity_permissionresult", permission, true);
		else
			((Activity) ba.context).requestPermissions(new String[] { permission }, 1);
	}
}
