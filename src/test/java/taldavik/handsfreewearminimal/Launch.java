package taldavik.handsfreewearminimal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, run by the README's start command. Robolectric is the host: it opens main as the
 * launcher would, hands the service intent that main sent to blecd as Android would, runs the main
 * looper for some seconds, then prints the screen's views.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** Opens main, then creates and starts the service that it asked for. */
	static ServiceController<blecd> start() {
		Robolectric.buildActivity(main.class).setup();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(blecd.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ViewGroup root = (ViewGroup) main.mostCurrent.findViewById(android.R.id.content);
		root = (ViewGroup) root.getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			System.out.printf("view %-13s left %3d top %3d width %3d height %3d %s%n",
					v.getResources().getResourceEntryName(v.getId()), v.getLeft(), v.getTop(), v.getWidth(),
					v.getHeight(), v.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		}
	}
}
