// Stand-in for the Basic-for-Android runtime's Timer: while enabled, it raises <event>_tick on the
// main looper every interval.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;

	public void Initialize(BA ba, String event, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.event = event + "_tick";
		this.interval = interval;
	}

	public boolean getEnabled() {
		return enabled;
	}

	/** Enabling a stopped timer starts a new interval; setting the value that it has changes nothing. */
	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
			restart();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
		restart();
	}

	private void restart() {
		handler.removeCallbacks(this);
		if (enabled)
			handler.postDelayed(this, interval);
	}

	@Override
	public void run() {
		handler.postDelayed(this, interval);
		ba.raiseEvent(this, event);
	}
}
