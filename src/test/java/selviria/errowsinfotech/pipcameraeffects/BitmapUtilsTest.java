/*
 * Robolectric tests of the bitmap helpers on real files in emulated external storage. They check
 * decodeFile's sample sizes and its non-picture case, and EXIF orientation through a file path and
 * through a gallery Uri. They also check the covering centre crop and that fastblur mixes across
 * an edge without changing its source.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.BitmapCompression;
import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.BlurPIPUtils;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	@Test
	public void decodeFileSamplesDownByPowersOfTwoAndGivesNullForNoPicture() throws Exception {
		File photo = Fixtures.photo(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 800, 600, Color.RED);
		// 800x600 asked 200x150 allows scale 4. Asked 300x150, it stops at 2 because 200 is under
		// 300. Asked 800x700, it keeps 1 because the height 600 is already under 700.
		assertEquals(200, BitmapCompression.decodeFile(photo, 200, 150).getWidth());
		assertEquals(400, BitmapCompression.decodeFile(photo, 300, 150).getWidth());
		assertEquals(800, BitmapCompression.decodeFile(photo, 800, 700).getWidth());

		File text = new File(Environment.getExternalStorageDirectory(), "p.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no picture".getBytes());
		}
		assertNull(BitmapCompression.decodeFile(text, 100, 100));
	}

	@Test
	public void orientationFollowsExifAndLeavesAnUprightPicture() throws Exception {
		File photo = Fixtures.photo(new File(Environment.getExternalStorageDirectory(), "o.jpg"), 80, 40, Color.RED);
		Bitmap bitmap = BitmapCompression.decodeFile(photo, 80, 40);
		// A freshly written JPEG has no orientation tag, so the very same bitmap object comes
		// back.
		assertSame(bitmap, BitmapCompression.adjustImageOrientation(photo, bitmap));

		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// With ROTATE_90 written, the 80x40 bitmap comes back 40 wide. The Uri route reads the
		// same tag through the fake gallery provider and comes back 80 high.
		assertEquals(40, BitmapCompression.adjustImageOrientation(photo, bitmap).getWidth());
		Bitmap viaUri = BitmapCompression.adjustImageOrientationUri(RuntimeEnvironment.getApplication(), Fixtures.pick(photo), bitmap);
		assertEquals(80, viaUri.getHeight());
	}

	@Test
	public void scaleCenterCropCoversAndKeepsTheCentre() {
		Bitmap bands = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bands);
		canvas.drawColor(Color.RED);
		canvas.drawRect(100, 0, 200, 100, paint(Color.GREEN));

		// Height 200, width 100. Scale max(100/300, 200/100) = 2 gives 600x200 shifted left by
		// 250, so the crop shows source columns 125 to 175, inside the green band from 100 to 200.
		// The probes near the left and right edges and the top and bottom rows must all be green.
		Bitmap crop = BitmapCompression.scaleCenterCrop(bands, 200, 100);
		assertEquals(100, crop.getWidth());
		assertEquals(200, crop.getHeight());
		for (int x : new int[] { 1, 98 }) {
			assertEquals(Color.GREEN, crop.getPixel(x, 1));
			assertEquals(Color.GREEN, crop.getPixel(x, 198));
		}
	}

	@Test
	public void fastblurSoftensEdgesInACopy() {
		Bitmap halves = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.BLACK);
		new Canvas(halves).drawRect(30, 0, 60, 60, paint(Color.WHITE));
		// Radius 12 gives three rounds of radius 4. Column 29 is the last black one, so its red
		// channel must end strictly between 0 and 255. Columns 0 and 59 are farther from the edge
		// than the blur's reach, so they stay pure.
		Bitmap blurred = new BlurPIPUtils(RuntimeEnvironment.getApplication()).fastblur(halves, 12);
		assertEquals(Color.BLACK, halves.getPixel(29, 30));
		int edge = Color.red(blurred.getPixel(29, 30));
		assertNotEquals(0, edge);
		assertNotEquals(255, edge);
		assertEquals(Color.BLACK, blurred.getPixel(0, 30));
		assertEquals(Color.WHITE, blurred.getPixel(59, 30));
	}

	static Paint paint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}
}
