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

	/** Enabling starts a new interval. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		handler.removeCallbacks(this);
		if (enabled)
			handler.postDelayed(this, interval);
	}

	public void setInterval(long interval) {
		this.interval = interval;
		setEnabled(enabled);
	}

	@Override
	public void run() {
		handler.postDelayed(this, interval);
		ba.raiseEvent(this, event);
	}
}
