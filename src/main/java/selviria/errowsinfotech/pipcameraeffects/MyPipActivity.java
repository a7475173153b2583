/*
 * Shows the app's saved JPEG images from its external-storage folder in a grid, with banner and
 * interstitial ads. A background task scans the folder and builds the adapter. Tapping an image
 * opens SendImageActivity for a result, and an OK result removes that image from the grid. Back
 * returns to MyStartActivity, showing the interstitial first if one has loaded.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import selviria.errowsinfotech.pipcameraeffects.adapter.MyPIPCamGallaryAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyPipActivity extends Activity {

	AdRequest adRequest;
	private InterstitialAd iad;
	ArrayList<String> imgList;
	GridView gdImageList;
	/**
	 * Request code for SendImageActivity; onActivityResult reacts only to this code together with
	 * RESULT_OK.
	 */
	public static final int RESULT_FROM_DELETE_PIP = 1;
	ImageLoader imgLoader;
	boolean isAdShow = false;
	ImageButton btnBack;
	MyPIPCamGallaryAdapter imageadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pip);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findById();

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.pip_full));
		iad.loadAd(adRequest);
		initImageLoader();
		new loadPipImage().execute();

	}

	public void callIntent(int position, String imagePath) {
		isAdShow = false;
		Intent intent = new Intent(getApplicationContext(),
				SendImageActivity.class);
		// The empty-string concatenation turns a null path into the text "null" rather than a null
		// extra.
		intent.putExtra("ImagePath", "" + imagePath);
		intent.putExtra("position", position);
		intent.putExtra("isAddShow", isAdShow);
		startActivityForResult(intent, RESULT_FROM_DELETE_PIP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_DELETE_PIP:
				// The returned position is the grid index of the handled image, defaulting to 0 if
				// the extra is absent.
				int pos = data.getIntExtra("position", 0);
				// imageadapter is assigned only once loadPipImage has finished.
				imageadapter.remove(pos);
				isAdShow = false;
				break;
			}
		}
	}

	private void initImageLoader() {
		Log.d("test", "init image loader");
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so this configuration is shared with other
		// screens that call getInstance.
		imgLoader.init(config);
	}

	@Override
	public void onBackPressed() {
		Intent newIntent = new Intent(MyPipActivity.this,
				MyStartActivity.class);
		// CLEAR_TOP removes activities above an existing MyStartActivity, so back lands on it
		// instead of stacking a new copy.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);

		try {
			// The interstitial is shown only if it has already loaded. Any exception from showing
			// it is swallowed, and the activity finishes regardless.
			if (iad.isLoaded()) {
				iad.show();
			}
		} catch (Exception e) {
		}
		finish();
	}

	void findById() {

		gdImageList = findViewById(R.id.gdImageList);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (imgLoader != null) {
			// Clears the shared singleton's disc and memory caches, so other screens lose their
			// cached images too.
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
		super.onDestroy();
	}

	/**
	 * The folder scan runs on a worker thread; the dialog and adapter are touched only in the
	 * UI-thread callbacks.
	 */
	class loadPipImage extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor = null;
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			// pd stays null when the activity is finishing, which is why onPostExecute checks it
			// before dismissing.
			if (!isFinishing()) {
				pd = new ProgressDialog(MyPipActivity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The folder is external storage plus the app_name string. If it is missing, imgList
			// stays empty and the grid shows nothing.
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_name);
			imgList = new ArrayList<String>();
			File directory = new File(path);

			if (directory.exists()) {

				String[] fileList = directory.list();

				for (String file : fileList) {

					File imageFile = new File(directory.getPath() + "/" + file);
					// Case-sensitive suffix match: "a.jpg" is listed, but "a.JPG" and "a.png" are
					// not.
					if (imageFile.getName().endsWith("jpg")) {
						imgList.add(imageFile.getPath());
					}

				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			// The adapter is rebuilt from the fresh list each time the task completes.
			imageadapter = new MyPIPCamGallaryAdapter(MyPipActivity.this,
					imgList, imgLoader);
			gdImageList.setAdapter(imageadapter);

		}
	}

}
