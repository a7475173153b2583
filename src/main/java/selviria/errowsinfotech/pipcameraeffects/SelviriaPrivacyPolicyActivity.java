/*
 * Shows the privacy policy in a full-screen WebView with JavaScript enabled. It loads the online
 * page when connected and the bundled asset copy otherwise. A blocking dialog is shown before
 * loading and dismissed when the page finishes. Load errors are reported as a toast with the
 * WebView's description.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class SelviriaPrivacyPolicyActivity extends Activity {
	ProgressDialog pd;
	ImageView back;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_privacy_policy_selviria);

		// Not cancelable, so it stays up until onPageFinished dismisses it.
		pd = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		pd.setMessage("Please wait...");
		pd.setCancelable(false);

		back = findViewById(R.id.fback);
		web = findViewById(R.id.webView1);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		web.getSettings().setJavaScriptEnabled(true);

		// Captured for the anonymous client, where this refers to the WebViewClient rather than
		// the activity.
		final Activity activity = this;
		web.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only shows a toast; closing the dialog still depends on onPageFinished.
				Toast.makeText(activity, description, Toast.LENGTH_SHORT)
						.show();
			}

			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
				super.onPageFinished(view, url);
			}

		});

		if (AppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			// The dialog is shown in both branches, so it covers either load.
			pd.show();
			web.loadUrl("http://www.frames.example/privacy_policy.html");
		} else {
			// offline: show the bundled copy of the policy
			pd.show();
			web.loadUrl("file:///android_asset/Privacypolicy.html");
			Toast.makeText(getApplicationContext(),
					"Please connect to internet! ", Toast.LENGTH_LONG).show();
		}

	}
}
