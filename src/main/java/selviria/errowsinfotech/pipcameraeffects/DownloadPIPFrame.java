/*
 * Downloads one frame's four files (frame image, thumbnail, layout JSON and mask) from a server
 * folder into app storage on a worker thread, with a non-cancelable dialog shown meanwhile. The
 * constructor checks connectivity once. doInBackground copies each URL to its matching local path.
 * If any file fails, the whole frame is marked unavailable and everything written is removed.
 * onPostExecute then reports either the local folder or no connection to the launching activity,
 * which must implement FrameDownloadListener.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.gc.materialdesign.widgets.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadPIPFrame extends AsyncTask<Void, Void, String> {
	Activity activity;
	boolean available;
	FrameDownloadListener mListener;
	ProgressDialog pd;
	/**
	 * Applied in the constructor to the thread that creates the task, lifting all StrictMode
	 * checks on that thread.
	 */
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
	String folderPath, dirName;
	String[] imageUrls;

	public DownloadPIPFrame(Activity act, String folderPath, String dirName) {
		StrictMode.setThreadPolicy(policy);
		activity = act;
		// Connectivity is read only once, here. doInBackground and onPostExecute both branch on
		// this flag, and a failed file later clears it.
		available = isNetworkAvailable();
		// Throws ClassCastException at construction if the activity does not implement
		// FrameDownloadListener.
		mListener = (FrameDownloadListener) activity;
		this.folderPath = folderPath;
		this.dirName = dirName;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(activity, "Downloading Image ...",
				activity.getResources().getColor(R.color.Dialog_title_bg_color));
		pd.setCancelable(false);
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// The worker thread gets a Looper if it has none; onDownloadInterrupted is called from
		// this thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		if (available) {
			imageUrls = new String[] {
					folderPath + "/pip_frame.png",
					folderPath + "/thumb.png",
					folderPath + "/an_layout.json",
					folderPath + "/pip_mask.png" };

			File f = new File(folderPath);
			// The local folder takes the last segment of the server folder. For example,
			// folderPath ".../FRAMES/abc" with dirName "pipandroid" gives filesDir/pipandroid/abc.
			String subDirName = f.getName();
			String dirPath = activity.getFilesDir() + "/" + dirName + "/"
					+ subDirName;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Same order as imageUrls, so index i pairs each remote file with its local copy.
			String[] opPaths = {
					dirPath + "/pip_frame.png",
					dirPath + "/thumb.png",
					dirPath + "/an_layout.json",
					dirPath + "/pip_mask.png" };

			int noOfImages = imageUrls.length;
			for (int i = 0; i < noOfImages; i++) {
				try {
					Log.d("main", "input url: " + imageUrls[i]);
					URL url = new URL(imageUrls[i]);
					URLConnection connection = url.openConnection();
					connection.connect();

					// input stream to read file
					InputStream input = new BufferedInputStream(
							url.openStream(), 10000);
					Log.d("main", "output url: " + opPaths[i]);

					// Output stream to write file
					OutputStream output = new FileOutputStream(opPaths[i]);

					byte data[] = new byte[1024];
					int count;
					while ((count = input.read(data)) != -1) {

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();

				} catch (Exception e) {
					// A failure does not stop the loop, so the remaining files are still tried.
					// The cleared flag makes onPostExecute call the no-internet callback.
					Log.e("Error: ", e.getMessage());
					mListener.onDownloadInterrupted();
					available = false;
				}

			}
			// A frame with a file missing is not kept, so it is not listed as downloaded.
			if (!available) {
				// Files are deleted first because File.delete removes a directory only when it is
				// empty.
				for (String opPath : opPaths)
					new File(opPath).delete();
				dir.delete();
			}

			// dirPath is returned even after a failed download; onPostExecute ignores it in that
			// case.
			return dirPath;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String dstPath) {
		super.onPostExecute(dstPath);
		if (available)
			mListener.onDownloadCompleted(dstPath);
		else
			mListener.isInternetNotAvailable();
		// The dialog is closed after the callback, which may already have finished the activity.
		pd.dismiss();

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

}
