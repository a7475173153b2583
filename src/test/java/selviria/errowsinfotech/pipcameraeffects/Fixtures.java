/*
 * Shared test helpers that write solid-colour picture files, compare colours loosely, stand in for
 * the media store with a content provider that serves one chosen file, and find and tap rows in
 * dialog lists. pick() sets the static Gallery.picked before registering the provider. Both
 * query() and openFile() then answer with that file for any Uri, and a later pick() switches every
 * Uri to the new file.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: photo files, a gallery that serves one picked file, and view look-ups. */
class Fixtures {

	/** Runs AsyncTask work at once on the calling thread; results still come through the main looper. */
	static void runTasksInline() {
		// With Runnable::run as the executor, no background thread is used.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A solid-coloured photo of the given size, written as JPEG (or PNG when the name says so). */
	static File photo(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates missing folders, such as DCIM or the camera output's folder, so callers can pass
		// any path.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps JPEG drift small enough for near(); a .png name keeps the colours
			// exact.
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Whether two colours are alike, as JPEG keeps them. */
	static boolean near(int expected, int actual) {
		// Each colour channel must differ by less than 24 out of 255; alpha is not compared.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	/** Registers the media store's provider as a gallery whose one picture is the given file. */
	static Uri pick(File file) {
		Gallery.picked = file;
		// Registered under the media store authority, so MediaStore Uris are answered by Gallery;
		// Gallery never reads the id 1 in the returned Uri.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
	}

	/** Taps the row of the dialog's list that shows the given text. */
	static void clickRow(View root, String text) {
		ListView list = find(root, ListView.class);
		// Taps every matching row, not only the first. Items are compared with equals against the
		// text, so only rows whose item is a matching String are tapped.
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/**
	 * Depth-first search that returns the first view of the type, including the root itself, or
	 * null when there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static class Gallery extends ContentProvider {
		static File picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column holding the picked path, which is the column MyStartActivity asks
			// for; the projection, selection and sort order passed in are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Serves the raw file read-only; this is what openInputStream reads, for example for
			// EXIF tags.
			return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
