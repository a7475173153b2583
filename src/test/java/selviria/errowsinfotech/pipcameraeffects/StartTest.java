/*
 * Walks the app's first screens. The splash hands over to the start screen after exactly 5 s, and
 * the start screen's buttons open the saved pictures and the privacy policy. A picked photo is
 * decoded at a reduced size into Utils.realBitmap before the editor opens, while a cancelled pick
 * opens and decodes nothing. The privacy policy loads from the web when a network is active,
 * otherwise from the bundled asset with a toast.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.Utils;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheStartScreenAfterFiveSeconds() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// 4900 ms then 100 ms more pins the hand-over to the 5000 ms mark: nothing is started
		// before it, and the start screen is started at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MyStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The manifest's launcher path ends on the same start screen.
		assertTrue(LaunchApp.launch() instanceof MyStartActivity);
	}

	@Test
	public void myPipAndPrivacyButtonsOpenTheirScreens() {
		MyStartActivity start = Robolectric.buildActivity(MyStartActivity.class).setup().get();
		start.findViewById(R.id.btnMyPip).performClick();
		assertEquals(MyPipActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		start.findViewById(R.id.btnPrivacy).performClick();
		assertEquals(SelviriaPrivacyPolicyActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startPicksAPhotoAndOpensTheEditorWithIt() throws Exception {
		MyStartActivity start = Robolectric.buildActivity(MyStartActivity.class).setup().get();
		start.findViewById(R.id.btnStart).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// startActivityForResult also queues the pick intent among plain started activities;
		// clearing it keeps the null check at 335 honest.
		shadowOf(start).clearNextStartedActivities();

		// Cleared first, so the null check at 336 proves a cancelled pick decodes nothing.
		Utils.realBitmap = null;
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertNull(Utils.realBitmap);

		// Halving this 1200x1800 photo gives 600x900, still at least 320x470; quartering gives
		// 300x450, short of both.
		File photo = Fixtures.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg"), 1200, 1800, 0xFF2060C0);
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Fixtures.pick(photo)));
		// Sampled down by two: half the photo still covers the 320x470 screen, a quarter would not.
		assertEquals(600, Utils.realBitmap.getWidth());
		assertEquals(900, Utils.realBitmap.getHeight());
		// The editor opens only after a successful pick and decode.
		assertEquals(PIP_photo_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void privacyPolicyLoadsOnlineOrTheBundledCopy() throws Exception {
		SelviriaPrivacyPolicyActivity online = Robolectric.buildActivity(SelviriaPrivacyPolicyActivity.class).setup().get();
		assertEquals("http://www.frames.example/privacy_policy.html",
				shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl());
		// No toast means the online branch was taken.
		assertNull(ShadowToast.getLatestToast());
		online.findViewById(R.id.fback).performClick();
		assertTrue(online.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		// Dropping the active network sends a new screen down the offline branch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SelviriaPrivacyPolicyActivity offline = Robolectric.buildActivity(SelviriaPrivacyPolicyActivity.class).setup().get();
		assertEquals("file:///android_asset/Privacypolicy.html",
				shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
		// The offline page must exist in the assets and not be empty.
		assertTrue(app.getAssets().open("Privacypolicy.html").available() > 0);
	}
}
