/*
 * Fetches the list of server frame folder names off the UI thread and hands it to the launching
 * activity, which must implement FrameDataLoaded. Connectivity is checked only once, in the
 * constructor. When offline, no lookup runs and isOnline(false) is reported instead of a name
 * list.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class GetFreams extends AsyncTask<Void, Void, Boolean> {

	Activity ctx;
	String[] frameNames, imageUrls;
	boolean available = false;
	FrameDataLoaded loadInterface;
	/**
	 * Passed unchanged to getFolderNames.
	 */
	int pos = 0;

	public GetFreams(Activity ctx, int pos) {
		this.ctx = ctx;
		this.available = isNetworkAvailable();
		this.loadInterface = (FrameDataLoaded) this.ctx;
		this.pos = pos;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	@Override
	public Boolean doInBackground(Void... params) {
		if (available) {

			URLsearch urlSearch = new URLsearch();
			frameNames = urlSearch.getFolderNames(
					"developer@frames.example", "FRAMES", pos);

		}
		// The result is always true and onPostExecute does not read it; the available flag decides
		// which callback runs.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (available) {
			loadInterface.onFrameLoaded(frameNames);
		} else {
			loadInterface.isOnline(available);
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
