package taldavik.handsfreewearminimal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric keeps static fields across tests: each test starts the modules anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	@Before
	public void resetModules() {
		main.mostCurrent = null;
		main.processBA = null;
		main.isFirst = true;
		main.processGlobalsRun = false;
		blecd.mostCurrent = null;
		blecd.processBA = null;
	}

	/** Runs the main looper, and so the timers, for that long. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
