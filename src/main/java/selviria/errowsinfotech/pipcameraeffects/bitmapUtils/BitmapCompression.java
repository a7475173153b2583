/*
 * Static helpers that prepare photos for the editor. decodeFile reads a file at a reduced sample
 * size. The two orientation methods read the EXIF orientation tag from a file path or from a
 * content Uri and pass it to a shared rotate step. scaleCenterCrop fills an exact target size.
 * When the tag can't be read, the bitmap comes back as it was passed in rather than as an error.
 */
package selviria.errowsinfotech.pipcameraeffects.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, EXIF rotation and centre cropping of the photos that the editor composes.
 */
public class BitmapCompression {

	/**
	 * Decodes the file sampled down by a power of two while it stays at least the asked size.
	 * Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass only reads the header into outWidth and outHeight without allocating
		// pixels; a file that isn't a picture leaves them not positive, which gives null.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		// Doubles the sample size while one more halving still keeps both sides at least the asked
		// size. For example, 800x600 asked 200x150: 400x300 and 200x150 both pass, 100x75 fails,
		// so scale is 4 and the result is 200x150.
		while (o.outWidth / (scale * 2) >= requiredWidth && o.outHeight / (scale * 2) >= requiredHeight) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	/** Turns the bitmap upright by the file's EXIF orientation. */
	public static Bitmap adjustImageOrientation(File f, Bitmap image) {
		try {
			return rotate(image, new ExifInterface(f.getAbsolutePath()));
		}
		catch (IOException e) {
			return image;
		}
	}

	/** Turns the bitmap upright by the EXIF orientation of the picture behind the Uri. */
	public static Bitmap adjustImageOrientationUri(Context context, Uri uri, Bitmap image) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				// The stream is opened only to read the tags. The finally block closes it whether
				// reading succeeds or throws, and any failure falls through to the unrotated
				// image.
				return rotate(image, new ExifInterface(in));
			}
			finally {
				in.close();
			}
		}
		catch (Exception e) {
			return image;
		}
	}

	private static Bitmap rotate(Bitmap image, ExifInterface exif) {
		int degrees;
		// Only the three plain rotations are handled. A missing tag reads as ORIENTATION_NORMAL,
		// and flipped or transposed values also return the image untouched.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return image;
		}
		// Checked after the switch, so an upright tag returns even a null image unchanged.
		if (image == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Rotating by 90 or 270 swaps width and height, so 80x40 becomes 40x80; the last argument
		// turns on filtering for the resample.
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}

	/** Scales the source to cover newWidth x newHeight and crops the centre to exactly that size. */
	public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		// Height comes before width in the parameters. The larger ratio makes the scaled image
		// cover both sides. For example, 300x100 into width 100 and height 200 gives ratios 0.33
		// and 2; scale 2 gives 600x200, left = (100 - 600) / 2 = -250 and top = 0.
		float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
		float scaledWidth = scale * source.getWidth();
		float scaledHeight = scale * source.getHeight();
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(left, top);
		new Canvas(dest).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return dest;
	}
}
