/*
 * Drives the frame picker under Robolectric and checks which frames it lists, what result a tapped
 * frame hands back, and that the editor builds a picture from that result. list() builds the
 * picker, downloaded() names the folder a frame is saved in, and applyInEditor() routes a picker
 * result into an editor the way a real round trip would. The online cases need the frame service
 * reachable with seaside and forest on offer. The offline case cuts the service off in two ways: a
 * bad proxy port, then no active network.
 */
package selviria.errowsinfotech.pipcameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selviria.errowsinfotech.pipcameraeffects.model.FrameModel;

import java.io.File;
import java.time.Duration;

/** The frame list and the frame service; the online cases need the service's stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	static final String SERVED = "http://apps.frames.example/admin/apps/com.example.pipcamera/FRAMES/";

	@Before
	public void setUp() {
		// JUnit runs only this class's @Before, so EditorTest's setup is invoked on a throwaway
		// instance; any fields it sets on that instance are lost.
		new EditorTest().setUp();
	}

	static PIPGridListAcivity list() {
		// The tests read the adapter straight after this returns without idling the looper, so
		// they rely on the list being filled by the end of setup().
		return Robolectric.buildActivity(PIPGridListAcivity.class).setup().get();
	}

	static File downloaded(String name) {
		// Each downloaded frame has its own folder under the app's files dir, e.g.
		// downloaded("forest") is <filesDir>/pipandroid/forest.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "pipandroid/" + name);
	}

	/** Hands the frame list's result to an editor that asked for it, as the editor's Frames button does. */
	static PIP_photo_Activity applyInEditor(Intent result) {
		PIP_photo_Activity editor = EditorTest.editor(new Intent());
		// The click makes the editor start the picker for a result. Handing back that same request
		// intent lets the result reach the editor's matching request.
		editor.findViewById(R.id.btnFrames).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		// Gives work the editor posts on receiving the result 100 ms of looper time before the
		// caller checks the picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return editor;
	}

	@Test
	public void listShowsBundledDownloadedAndServedFrames() throws Exception {
		Fixtures.photo(new File(downloaded("seaside"), "thumb.png"), 60, 90, 0xFF00ACC1);
		PIPGridListAcivity list = list();
		// three bundled, seaside downloaded before (and served, but not listed twice), forest served
		assertEquals(5, list.adapter.getCount());
		assertEquals("assets://pip_thumbs/0.png", ((FrameModel) list.adapter.getItem(0)).FramePath);
		assertEquals("file://" + downloaded("seaside") + "/thumb.png", ((FrameModel) list.adapter.getItem(3)).FramePath);
		FrameModel forest = (FrameModel) list.adapter.getItem(4);
		assertEquals(SERVED + "forest/thumb.png", forest.FramePath);
		// A served frame that is not yet downloaded is marked unavailable. Its row shows the
		// download icon, while a downloaded row hides it.
		assertFalse(forest.IsAvailable);
		assertEquals(View.GONE, list.adapter.getView(3, null, list.pipgridview).findViewById(R.id.iv_download).getVisibility());
		assertEquals(View.VISIBLE, list.adapter.getView(4, null, list.pipgridview).findViewById(R.id.iv_download).getVisibility());
	}

	@Test
	public void bundledFrameReturnsItsPosition() {
		PIPGridListAcivity list = list();
		// Index 1 is a bundled frame. It is returned by position with fromAsset set, and the
		// picker closes at once.
		list.itemClickOnGrid(1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("fromAsset", false));
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("position", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void servedFrameIsDownloadedThenApplied() {
		PIPGridListAcivity list = list();
		// The entry before the last is a served frame; the dirPath check below expects it to be
		// forest.
		list.itemClickOnGrid(list.adapter.getCount() - 2);
		// Idling runs the download and its completion, which sets the result read next.
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(list).getResultIntent();
		assertEquals(downloaded("forest").getPath(), result.getStringExtra("dirPath"));
		for (String name : new String[] { "thumb.png", "pip_frame.png", "pip_mask.png", "an_layout.json" }) {
			// All four files must be saved and non-empty before the folder is handed back.
			assertTrue(name, new File(downloaded("forest"), name).length() > 0);
		}
		EditorTest.assertComposed(applyInEditor(result), 120, 340, 460, 520, 0xFF8D6E63, EditorTest.PHOTO);

		// A frame whose files the service no longer has leaves no folder to list as downloaded.
		PIPGridListAcivity again = list();
		// Added straight to frameList, bypassing the listing, so the tap asks the service for a
		// frame it does not have.
		again.frameList.add(new FrameModel(SERVED + "gone/thumb.png", false));
		again.itemClickOnGrid(again.frameList.size() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(downloaded("gone").exists());
		// A failed download keeps the picker open with no result.
		assertFalse(again.isFinishing());
	}

	@Test
	public void downloadedFrameReturnsItsFolderThenApplied() throws Exception {
		EditorTest.copyAssetFrame(2, downloaded("green"), "{\"frame_0\":{\"mask_x\":161,\"mask_y\":312}}");
		Fixtures.photo(new File(downloaded("green"), "thumb.png"), 60, 90, EditorTest.GREEN_FRAME);
		PIPGridListAcivity list = list();
		// Index 3 is the first entry after the three bundled frames.
		list.itemClickOnGrid(3);
		EditorTest.assertComposed(applyInEditor(shadowOf(list).getResultIntent()), 161, 312, 400, 520, EditorTest.GREEN_FRAME, EditorTest.PHOTO);
	}

	@Test
	public void offlineOrUnreachableListsTheLocalFramesOnly() {
		String port = System.getProperty("https.proxyPort");
		// Port 1 makes HTTPS calls to the service fail while the network still reports connected.
		// The finally restores the old port for later tests.
		System.setProperty("https.proxyPort", "1");
		try {
			assertEquals(3, list().adapter.getCount());
		} finally {
			System.setProperty("https.proxyPort", port);
		}

		Context app = RuntimeEnvironment.getApplication();
		// With no active network, the picker lists only local frames and shows the toast below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(3, list().adapter.getCount());
		assertEquals("Please Connect Internet to get more PIP!", ShadowToast.getTextOfLatestToast());
	}
}
