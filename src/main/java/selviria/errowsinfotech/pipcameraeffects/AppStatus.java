/*
 * Answers whether the device is online by asking the system connectivity service on every call; a
 * single instance is created on first request and reused.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class AppStatus {

	private static AppStatus instance;

	public static AppStatus getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppStatus();
		}
		return instance;
	}

	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return ni != null && ni.isConnected();
	}
}
