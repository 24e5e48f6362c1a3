// Stand-in for the Basic-for-Android runtime's keywords, written from this project's calls.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/** The display's density, set when a module's BA is made. */
	public static float Density = 1;

	public static void Log(String text) {
		BA.LogInfo(text);
	}

	public static void ToastMessageShow(CharSequence text, boolean longDuration) {
		Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return CallSubNew2(ba, component, sub);
	}

	/** Calls the sub on the component's module, while that module exists and is not paused. */
	public static Object CallSubNew2(BA ba, Object component, String sub, Object... args) throws Exception {
		BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
		return target == null ? "" : target.raiseEvent(null, sub, args);
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static String SmartStringFormatter(String format, Object value) {
		return value instanceof Number ? BA.NumberToString(((Number) value).doubleValue()) : BA.ObjectToString(value);
	}

	public static void StartService(BA ba, Object component) {
		ba.context.startService(new Intent(ba.context, (Class<?>) component));
	}
}
