/*
 * Shows a splash layout for five seconds, then opens MyStartActivity with a fade transition and
 * finishes. Pressing back before then cancels the pending start and ends the whole process.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity extends Activity {

	AdRequest adRequest;
	private InterstitialAd iad;
	Handler handler;
	Runnable runnable;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		try {
			// Removing the runnable keeps MyStartActivity from opening after the user has left.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {

		}
		finish();
		// Terminates the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsplash_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler = new Handler();
		runnable = new Runnable() {
			public void run() {

				Intent intent = new Intent(SplashScreenActivity.this,
						MyStartActivity.class);
				startActivity(intent);
				try {
					overridePendingTransition(R.anim.alpha, R.anim.alpha);
				} catch (Exception e) {
				}

				finish();

			}
		};

		// The delay is in milliseconds, so 5000 is five seconds.
		handler.postDelayed(runnable, 5000);

	}
}
