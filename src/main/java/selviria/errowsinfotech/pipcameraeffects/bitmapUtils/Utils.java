/*
 * Holds app-wide static state: a shared bitmap, a version flag, and the package list with its load
 * status.
 */
package selviria.errowsinfotech.pipcameraeffects.bitmapUtils;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Utils {

	public static Bitmap realBitmap;

	public static boolean isUpHoneycomb;

	public static ArrayList<String> packArr = null;

	public static boolean packageisLoad = false;

	public static String lastPackName = "";
}
