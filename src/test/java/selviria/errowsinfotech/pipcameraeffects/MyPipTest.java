/*
 * Checks the saved-pictures screen and the single-picture screen. The tests list only the app's
 * saved pictures, open one, delete it and feed the deletion back so the list shrinks. They also
 * share a picture, back out of it, and return from the list to the start screen. setUp puts two
 * saved pictures and one other image in the folder before any screen is built.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyPipTest {

	/**
	 * The external-storage folder both screens read saved pictures from.
	 */
	File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame Over Blur");

	@Before
	public void setUp() throws Exception {
		Fixtures.runTasksInline();
		Fixtures.photo(new File(folder, "cameff_1.jpg"), 40, 60, 0xFF2060C0);
		Fixtures.photo(new File(folder, "cameff_2.jpg"), 40, 60, 0xFFE53935);
		Fixtures.photo(new File(folder, "notes.png"), 40, 60, 0xFF43A047);
	}

	@Test
	public void listsTheSavedPicturesAndDeletesOne() {
		MyPipActivity myPip = Robolectric.buildActivity(MyPipActivity.class).setup().get();
		assertEquals(2, myPip.imageadapter.getCount());
		// Kept to check later that exactly this file is deleted and leaves the list.
		String path = (String) myPip.imageadapter.getItem(1);
		// The tap on the row's thumbnail opens the picture for a result, passing its path and its
		// list position.
		myPip.imageadapter.getView(1, null, myPip.gdImageList).findViewById(R.id.ivImageThumb).performClick();
		Intent open = shadowOf(myPip).getNextStartedActivityForResult().intent;
		assertEquals(SendImageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(path, open.getStringExtra("ImagePath"));
		assertEquals(1, open.getIntExtra("position", -1));

		// Built from the very intent the list sent, so it gets the same path and position extras.
		SendImageActivity picture = Robolectric.buildActivity(SendImageActivity.class, open).setup().get();
		picture.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(path).exists());
		assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
		assertTrue(picture.isFinishing());
		// Feeding the picture screen's result back makes the list reload: one item is left, and it
		// is not the deleted path.
		shadowOf(myPip).receiveResult(open, Activity.RESULT_OK, shadowOf(picture).getResultIntent());
		assertEquals(1, myPip.imageadapter.getCount());
		assertNotEquals(path, myPip.imageadapter.getItem(0));
	}

	@Test
	public void savedPictureSharesAndBacksOut() {
		File saved = new File(folder, "cameff_1.jpg");
		SendImageActivity picture = Robolectric.buildActivity(SendImageActivity.class,
				new Intent().putExtra("ImagePath", saved.getPath()).putExtra("position", 0)).setup().get();
		picture.findViewById(R.id.btnShare).performClick();
		// The started intent carries the send intent under EXTRA_INTENT, as a chooser intent does.
		Intent send = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
		picture.findViewById(R.id.btnBack).performClick();
		assertTrue(picture.isFinishing());
		// Back only closes the screen; the file stays on disk.
		assertTrue(saved.exists());
	}

	@Test
	public void backReturnsToTheStartScreen() {
		MyPipActivity myPip = Robolectric.buildActivity(MyPipActivity.class).setup().get();
		myPip.findViewById(R.id.btnBack).performClick();
		// Back starts the start screen explicitly rather than only finishing.
		assertEquals(MyStartActivity.class.getName(), shadowOf(myPip).getNextStartedActivity().getComponent().getClassName());
		assertTrue(myPip.isFinishing());
	}
}
