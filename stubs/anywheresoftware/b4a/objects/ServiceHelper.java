// Stand-in for the Basic-for-Android runtime's service helper, written from this project's calls.
package anywheresoftware.b4a.objects;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
	/** The notification channel that this process's notifications post to. */
	public static final String CHANNEL = "service";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		BA.applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL, "Service", NotificationManager.IMPORTANCE_LOW));
	}

	public void StartForeground(int id, android.app.Notification notification) {
		service.startForeground(id, notification);
	}

	/** The project's starter module has no code, so it counts as having run. */
	public static class StarterHelper {
		private static Runnable waitForLayout;

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground,
				Class<?> baClass) {
			if (foreground)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
			return true;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayout = r;
		}

		public static void removeWaitForLayout() {
			waitForLayout = null;
		}

		/** Wraps the intent that started the service, or the one that the receiver forwarded. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			Intent forwarded = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), forwarded != null ? forwarded : intent);
		}
	}
}
