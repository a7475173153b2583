/*
 * Hosts the app's real start path for a manual run. launch() asks the package manager for the
 * launcher intent, builds that activity, advances the main looper 5 s and then builds whatever
 * activity it started. describe() walks the resulting view tree and lists the visible texts.
 * StartTest also calls launch() to check that this path reaches the start screen.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test: Robolectric hosts the app, launches it through the manifest's launcher
 * intent, lets the splash screen's 5 s pass and prints the screen that is then shown. Run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		System.out.println(describe(launch()));
	}

	/** Starts the launcher activity, lets 5 s pass and returns the activity that it opened. */
	static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the class from the manifest's launcher component, so a change of launcher activity
		// needs no change here. asSubclass throws ClassCastException if that class is not an
		// Activity.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Advances the paused main looper's clock, running anything posted with a delay of up to 5
		// s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// If nothing was started by then, next is null and the following line throws
		// NullPointerException.
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric records the started intent but does not start it, so the next activity is
		// built here from that intent, keeping its extras.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
	}

	/** The activity's name and the words of the views that it shows. */
	static String describe(Activity activity) {
		StringBuilder screen = new StringBuilder("On screen: " + activity.getClass().getSimpleName());
		addTexts(activity.getWindow().getDecorView(), screen);
		return screen.toString();
	}

	private static void addTexts(View view, StringBuilder screen) {
		// Buttons are TextViews, so their labels are listed too. A visibility check sits only on
		// the TextView itself, so a visible text inside a hidden group is still listed.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			screen.append("\n  [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			// Depth-first in child order, so texts appear top to bottom as the layout nests them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addTexts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
