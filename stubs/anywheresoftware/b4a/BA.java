// Stand-in for the Basic-for-Android runtime, written from its callers in this project: one BA a
// module, raising that module's subs by name through Android's own API.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import anywheresoftware.b4a.keywords.Common;

public class BA {
	public static Context applicationContext;
	/** Sub name in lower case, without the leading '_', to the module's static method. */
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	public android.app.Service service;
	/** The activity or service that the module runs in. */
	public final Context context;
	private boolean paused;
	private Exception lastException;

	public BA(Context context, Object notUsed, Object notUsed2, String packageName, String className) {
		this.context = context;
		applicationContext = context.getApplicationContext();
		Common.Density = context.getResources().getDisplayMetrics().density;
	}

	/** This runtime has no debugger shell. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}

	public void setActivityPaused(boolean paused) {
		this.paused = paused;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Calls the module's sub of that name; nothing while the module is paused, unless allowed. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing,
			Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		if (m == null || (paused && !allowDuringPause))
			return null;
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void runHook(String name, Object target, Object[] args) {
		raiseEvent2(target, true, name, false, args);
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	/** Whole numbers are written without a decimal point. */
	public static String NumberToString(double value) {
		return value == (long) value ? Long.toString((long) value) : Double.toString(value);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}
}
