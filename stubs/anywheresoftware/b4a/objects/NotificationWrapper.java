// Stand-in for the Basic-for-Android runtime's Notification, built with Android's
// Notification.Builder on the channel that ServiceHelper.init makes.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private boolean sound, vibrate;

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext, ServiceHelper.CHANNEL);
	}

	public void setAutoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
	}

	public void setOnGoingEvent(boolean ongoing) {
		builder.setOngoing(ongoing);
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/** The name of a drawable of this package. */
	public void setIcon(String name) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
	}

	public void setNumber(int number) {
		builder.setNumber(number);
	}

	/** Tapping the notification opens the activity. */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		Context c = BA.applicationContext;
		builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(c, 0,
				new Intent(c, (Class<?>) activity), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public Notification getObject() {
		return builder.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
				.build();
	}

	public void Notify(int id) {
		manager().notify(id, getObject());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}

	private static NotificationManager manager() {
		return BA.applicationContext.getSystemService(NotificationManager.class);
	}
}
