/*
 * Lets the user pick a PIP frame from a grid and returns the choice to its caller through
 * setResult. The list is built in a fixed order: bundled asset thumbnails first, then frames
 * already downloaded to filesDir/pipandroid, then server frames added once GetFreams reports
 * folder names. Choosing an available frame returns it at once. Choosing a server frame starts
 * DownloadPIPFrame, whose completion callback returns the new local folder. The order matters
 * because itemClickOnGrid tells asset frames apart by their position.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import selviria.errowsinfotech.pipcameraeffects.adapter.PIPCamFramesAdapter;
import selviria.errowsinfotech.pipcameraeffects.model.FrameModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PIPGridListAcivity extends Activity implements FrameDataLoaded,
		FrameDownloadListener {
	PIPCamFramesAdapter adapter;
	GridView pipgridview;
	ImageLoader imgLoader;
	/**
	 * Asset entries always come first, since getAssetPIPName runs before any local or server
	 * entries are added.
	 */
	ArrayList<FrameModel> frameList = new ArrayList<FrameModel>();
	int pos = 0;
	String[] assetData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pip_img_grid);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		findById();

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);

		// Must run before the downloaded folders are listed, so that asset frames keep indexes 0
		// to assetData.length - 1.
		getAssetPIPName();

		// DownloadPIPFrame is given "pipandroid" as dirName, so frames it saves appear here on the
		// next launch.
		File root = new File(getFilesDir() + "/pipandroid");
		if (!root.exists())
			root.mkdirs();
		File[] localList = root.listFiles();
		if (localList != null)
			for (File path : localList)
				frameList.add(new FrameModel("file://"
						+ path.getAbsolutePath() + "/thumb.png", true));

		if (AppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			// Its onPostExecute runs on the UI thread after onCreate returns, so adapter is
			// already set when onFrameLoaded uses it.
			new GetFreams(this, pos).execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Connect Internet to get more PIP!",
					Toast.LENGTH_LONG).show();
		}

		initImageLoader();
		adapter = new PIPCamFramesAdapter(this, frameList, imgLoader);
		pipgridview.setAdapter(adapter);

	}

	void getAssetPIPName() {
		try {
			assetData = getAssets().list("pip_thumbs");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the count of listed files is used. Entries are rewritten as pip_thumbs/0.png,
		// pip_thumbs/1.png and so on, so asset thumbnails must be named by index.
		for (int i = 0; i < assetData.length; i++) {
			assetData[i] = "pip_thumbs/" + i + ".png";
			frameList.add(new FrameModel("assets://" + assetData[i], true));
		}

	}

	private void initImageLoader() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

	}

	public int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Example: 10 dp at density 2.75 is 27.5, which rounds to 28 px.
		return Math.round(dp * density);
	}

	void findById() {
		pipgridview = findViewById(R.id.PipGrid);

		TextView txt_frame_title = findViewById(R.id.txt_frame_title);
		txt_frame_title.setText("PIP Frame");

		ImageButton btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		System.gc();
	}

	@Override
	protected void onStop() {
		// Keep-screen-on is cleared once the screen leaves view; onDestroy clears it again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}

		super.onDestroy();
	}

	public void itemClickOnGrid(int position) {
		FrameModel item = frameList.get(position);
		File f = new File(item.FramePath);
		if (item.IsAvailable) {
			Intent it = new Intent();
			// Indexes below the asset count are bundled frames and are returned by position. Later
			// indexes return the thumbnail's parent folder instead.
			if (position < assetData.length) {
				it.putExtra("fromAsset", true);
				it.putExtra("position", position);
			} else
				it.putExtra("dirPath", f.getParentFile().getAbsolutePath());
			setResult(RESULT_OK, it);
			finish();
		} else {
			// Stripping "/thumb.png" from the server thumbnail URL gives the frame's folder URL.
			// The download then lands in filesDir/pipandroid/ under that folder's name.
			new DownloadPIPFrame(PIPGridListAcivity.this, item.FramePath
					.replace("/thumb.png", ""), "pipandroid").execute();

		}
	}

	@Override
	public void onFrameLoaded(String[] names) {
		Boolean isAdd = false;
		// add server frames whose folder is not already in the list
		for (int i = 0; i < names.length; i++) {
			for (FrameModel item : frameList) {
				File file = new File(item.FramePath);
				// Matches the server name against the folder holding each listed thumbnail. For
				// example, a downloaded .../pipandroid/abc/thumb.png blocks a second "abc" entry.
				// Asset entries have the parent "pip_thumbs".
				if (file.getParentFile().getName().equals(names[i])) {
					isAdd = true;
					break;
				} else
					isAdd = false;
			}
			if (!isAdd) {
				String thumbPath = "http://apps.frames.example/admin/apps/com.example.pipcamera/FRAMES/"
						+ names[i] + "/thumb.png";
				// Server frames are marked unavailable, so tapping one downloads it before it can
				// be returned.
				frameList.add(new FrameModel(thumbPath, false));
			}
		}

		// Appended server entries keep indexes after the asset and local frames, preserving the
		// order itemClickOnGrid relies on.
		adapter.notifyData(frameList);

	}

	@Override
	public void onDownloadStarted(String fileName) {

	}

	@Override
	public void onDownloadCompleted(String dstPath) {
		Intent it = new Intent();
		// dstPath is the local frame folder, sent under the same extra key used when a downloaded
		// frame is picked from the grid.
		it.putExtra("dirPath", dstPath);
		setResult(Activity.RESULT_OK, it);
		finish();

	}

	@Override
	public void onDownloadInterrupted() {

	}

	@Override
	public void isOnline(boolean isAvailable) {

	}

	@Override
	public void isInternetNotAvailable() {

	}

}
