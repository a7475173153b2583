/*
 * Robolectric tests that drive the photo editor, PIP_photo_Activity, through its buttons and
 * activity results and check the composed picture. Each test starts from a solid photo in
 * Utils.realBitmap with the editor's static frame flags reset, because static fields outlive a
 * single editor. Helpers build the editor and let its posted work run, check where the mask view
 * sits and what the composition shows, copy a bundled frame into a storage folder, and simulate a
 * camera capture. The tests cover bundled and storage frames, dragging, importing, picking from
 * the frame list, saving, sharing, and the More and Back buttons.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * Colours the assertions compare against. PHOTO fills the test photo, and each frame colour is
	 * expected on the frame border to the left of the mask.
	 */
	static final int PHOTO = 0xFF2060C0, RED_FRAME = 0xFFE53935, GREEN_FRAME = 0xFF43A047;

	@Before
	public void setUp() {
		// AsyncTask work runs on the calling thread, so results only wait on the main looper,
		// which editor() and the tests idle.
		Fixtures.runTasksInline();
		// Both are static, so they are reset to 0 and true before every test; otherwise a test
		// could inherit another test's frame state.
		PIP_photo_Activity.subSelected = 0;
		PIP_photo_Activity.isFromAsset = true;
		// A solid 600x900 photo: every pixel is PHOTO, so the colour checks don't depend on how it
		// is cropped or panned.
		Bitmap photo = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		Utils.realBitmap = photo;
	}

	static PIP_photo_Activity editor(Intent intent) {
		PIP_photo_Activity editor = Robolectric.buildActivity(PIP_photo_Activity.class, intent).setup().get();
		// setup() takes the activity through to resumed; the extra 100 ms on the main looper lets
		// posted and delayed work finish before anything is asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return editor;
	}

	/**
	 * The photo shows through the mask placed at the frame's offset, the frame's border lies on
	 * top, and the mask's rectangle outside its oval leaves the photo out.
	 */
	static void assertComposed(PIP_photo_Activity editor, int maskX, int maskY, int maskWidth, int maskHeight, int frameColor, int photoColor) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editor.ivMaskImage.getLayoutParams();
		// Margins and size are expected to scale in integer arithmetic: x and width by
		// fl_width/710, y and height by fl_height/1100. For example, fl_width 355 and maskX 104
		// give 355 * 104 / 710 = 52.
		assertEquals(editor.fl_width * maskX / 710, params.leftMargin);
		assertEquals(editor.fl_height * maskY / 1100, params.topMargin);
		assertEquals(editor.fl_width * maskWidth / 710, params.width);
		assertEquals(editor.fl_height * maskHeight / 1100, params.height);

		Bitmap shot = editor.getFrameBitmap();
		assertEquals(editor.fl_width, shot.getWidth());
		assertEquals(editor.fl_height, shot.getHeight());
		// The centre of the mask rectangle lies inside its oval, so it must show the photo; near()
		// allows for JPEG and filtering drift.
		assertTrue(Fixtures.near(photoColor, shot.getPixel(params.leftMargin + params.width / 2, params.topMargin + params.height / 2)));
		// A point 20 units left of the mask's x, scaled the same way, falls on the frame border
		// and must match its colour exactly; maskX 104 gives x = fl_width * 84 / 710.
		assertEquals(frameColor, shot.getPixel(editor.fl_width * (maskX - 20) / 710, params.topMargin + params.height / 2));

		Bitmap masked = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
		// Draws the mask view alone onto a canvas of its own size. Its corner pixel lies outside
		// the oval and must be fully transparent, while its centre shows the photo.
		editor.ivMaskImage.draw(new Canvas(masked));
		assertEquals(0, Color.alpha(masked.getPixel(1, 1)));
		assertTrue(Fixtures.near(photoColor, masked.getPixel(params.width / 2, params.height / 2)));
	}

	static int shownPhotoColor(PIP_photo_Activity editor) {
		// Reads the bitmap the mask view itself holds rather than the composed picture; its centre
		// pixel stands for the photo's colour.
		Bitmap shown = ((BitmapDrawable) editor.ivMaskImage.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void composesTheBundledFrame() {
		// An empty Intent opens the frame set by the static reset, with the mask at 104,270 and
		// sized 440x560.
		assertComposed(editor(new Intent()), 104, 270, 440, 560, RED_FRAME, PHOTO);
	}

	@Test
	public void dragMovesThePhotoInItsFrame() {
		PIP_photo_Activity editor = editor(new Intent());
		float[] before = new float[9], after = new float[9];
		// Records the translation that the centre crop set up; the first touch switches the view
		// to MATRIX starting from that matrix.
		editor.ivMaskImage.getImageMatrix().getValues(before);
		// Down at (10,10) then a move to (40,25) is a one-finger drag of +30,+15, which must be
		// added to the translation.
		editor.ivMaskImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		editor.ivMaskImage.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 40, 25, 0));
		editor.ivMaskImage.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 15, after[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void composesAStorageFrameAtItsLayoutOffset() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "frames/green");
		// Copies bundled frame 2's images into a storage folder, with a layout JSON that places
		// frame_0's mask at 161,312.
		copyAssetFrame(2, dir, "{\"frame_0\":{\"mask_x\":161,\"mask_y\":312}}");
		assertComposed(editor(new Intent().putExtra("dirPath", dir.getPath())), 161, 312, 400, 520, GREEN_FRAME, PHOTO);

		// A layout without frame_0 falls back to the first bundled frame's offset.
		copyAssetFrame(2, dir, "{}");
		PIP_photo_Activity fallback = editor(new Intent().putExtra("dirPath", dir.getPath()));
		assertEquals(fallback.fl_width * 104 / 710, ((FrameLayout.LayoutParams) fallback.ivMaskImage.getLayoutParams()).leftMargin);

		// A chosen folder without its mask says so and leaves the bundled frame shown.
		new File(dir, "pip_mask.png").delete();
		PIP_photo_Activity editor = FramesTest.applyInEditor(new Intent().putExtra("dirPath", dir.getPath()));
		assertEquals("Error in Frame Loading", ShadowToast.getTextOfLatestToast());
		assertComposed(editor, 104, 270, 440, 560, RED_FRAME, PHOTO);
	}

	/** A new photo goes into the frame that is shown, however the editor was opened. */
	@Test
	public void aNewPhotoKeepsTheFrameShown() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "frames/green");
		copyAssetFrame(2, dir, "{\"frame_0\":{\"mask_x\":161,\"mask_y\":312}}");
		PIP_photo_Activity editor = editor(new Intent().putExtra("dirPath", dir.getPath()));
		// A camera photo in another colour replaces the photo but must land at the storage frame's
		// offset, not the bundled one.
		takePhoto(editor, Color.YELLOW);
		assertComposed(editor, 161, 312, 400, 520, GREEN_FRAME, Color.YELLOW);

		// The last editor chose a storage frame; the next one opens with none.
		editor.onActivityResult(PIP_photo_Activity.RESULT_FROM_BACK_GRID, Activity.RESULT_OK, new Intent().putExtra("dirPath", dir.getPath()));
		PIP_photo_Activity next = editor(new Intent());
		takePhoto(next, Color.YELLOW);
		assertComposed(next, 104, 270, 440, 560, RED_FRAME, Color.YELLOW);
	}

	static void takePhoto(PIP_photo_Activity editor, int color) throws Exception {
		// Opens the import dialog and taps its Take Photo row, which starts the capture for a
		// result.
		editor.findViewById(R.id.btnImport).performClick();
		Fixtures.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Take Photo");
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		// Writes the picture the camera would have saved to the EXTRA_OUTPUT file Uri, so a real
		// 800x1200 JPEG is there when the result arrives.
		Fixtures.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 800, 1200, color);
		// RESULT_OK with no data, so the photo can only come from the output file.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void copyAssetFrame(int frame, File dir, String layout) throws Exception {
		dir.mkdirs();
		for (String name : new String[] { "pip_frame.png", "pip_mask.png" }) {
			// Copies both the frame image and the mask image from the bundled assets, so the
			// folder holds what a frame needs plus an_layout.json.
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("pip/frame" + frame + "/" + name);
					OutputStream out = new FileOutputStream(new File(dir, name))) {
				in.transferTo(out);
			}
		}
		// Written last and overwritten on each call, so one folder can serve several layouts
		// within a test.
		try (OutputStream out = new FileOutputStream(new File(dir, "an_layout.json"))) {
			out.write(layout.getBytes("UTF-8"));
		}
	}

	@Test
	public void importsAPhotoByCameraOrGallery() throws Exception {
		PIP_photo_Activity editor = editor(new Intent());
		editor.findViewById(R.id.btnImport).performClick();
		Fixtures.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Take Photo");
		ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The dialog must close once a row is chosen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Fixtures.photo(new File(output.getPath()), 800, 1200, Color.YELLOW);

		// A cancelled capture must keep the old photo, even though the output file already holds a
		// yellow picture.
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertTrue(Fixtures.near(PHOTO, shownPhotoColor(editor)));
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Fixtures.near(Color.YELLOW, shownPhotoColor(editor)));

		editor.findViewById(R.id.btnImport).performClick();
		Fixtures.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from Gallery");
		ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = Fixtures.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/green.jpg"), 800, 1200, Color.GREEN);
		// The gallery result's data is the media-store Uri from Fixtures.pick, whose query returns
		// the green file's path.
		shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Fixtures.pick(picked)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The gallery photo must sit inside the bundled frame, so the whole composition is checked
		// again.
		assertComposed(editor, 104, 270, 440, 560, RED_FRAME, Color.GREEN);
	}

	@Test
	public void framesOpensTheListAndAppliesTheChosenFrame() {
		PIP_photo_Activity editor = editor(new Intent());
		editor.findViewById(R.id.btnFrames).performClick();
		ShadowActivity.IntentForResult list = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(PIPGridListAcivity.class.getName(), list.intent.getComponent().getClassName());
		// The frame list answers with fromAsset and a position. Position 2 must give the green
		// frame at 161,312 sized 400x520, the same as the storage copy of frame 2.
		shadowOf(editor).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("fromAsset", true).putExtra("position", 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertComposed(editor, 161, 312, 400, 520, GREEN_FRAME, PHOTO);
	}

	@Test
	public void saveWritesTheCompositionAndCloses() {
		File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame Over Blur");
		PIP_photo_Activity failing = editor(new Intent());
		// The folder must already exist, and be empty, once an editor is open. Deleting it makes
		// the first save fail with the error toast, and the editor doesn't finish.
		assertTrue(folder.delete());
		failing.findViewById(R.id.btnSave).performClick();
		assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
		assertFalse(failing.isFinishing());

		// A second editor must have the folder again, so this save succeeds, writes exactly one
		// cameff_<digits>.jpg and closes the editor.
		PIP_photo_Activity editor = editor(new Intent());
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals("Image Saved in Photo Frame Over Blur", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("cameff_\\d+\\.jpg"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(editor.fl_width, picture.getWidth());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editor.ivMaskImage.getLayoutParams();
		assertTrue(Fixtures.near(PHOTO, picture.getPixel(params.leftMargin + params.width / 2, params.topMargin + params.height / 2)));
		// The same border probe that assertComposed uses for maskX 104 (104 - 20 = 84), checked on
		// the saved JPEG.
		assertEquals(RED_FRAME, picture.getPixel(editor.fl_width * 84 / 710, params.topMargin + params.height / 2));
	}

	@Test
	public void shareWritesTheTempPictureAndOpensTheChooser() {
		PIP_photo_Activity editor = editor(new Intent());
		editor.findViewById(R.id.btnShare).performClick();
		// Sharing completes through the main looper, so the looper is idled before the chooser is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared picture is a fixed file in external storage, passed as a file Uri inside the
		// chooser's EXTRA_INTENT.
		File shared = new File(Environment.getExternalStorageDirectory(), "temp_share_photo.jpg");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(editor.fl_width, BitmapFactory.decodeFile(shared.getPath()).getWidth());

		// When the picture can't be written, no chooser opens on a missing file.
		assertTrue(shared.delete() && new File(shared, "taken").mkdirs());
		editor.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensTheStoreAndBackTheStartScreen() {
		PIP_photo_Activity editor = editor(new Intent());
		editor.findViewById(R.id.btnMore).performClick();
		Intent store = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", store.getDataString());

		editor.findViewById(R.id.btnBack).performClick();
		Intent start = shadowOf(editor).getNextStartedActivity();
		assertEquals(MyStartActivity.class.getName(), start.getComponent().getClassName());
		// Back must restart the start screen with exactly CLEAR_TOP and CLEAR_TASK as flags, and
		// finish the editor.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
		assertTrue(editor.isFinishing());
	}
}
