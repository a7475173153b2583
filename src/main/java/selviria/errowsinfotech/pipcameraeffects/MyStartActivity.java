/*
 * Start screen with three buttons: one starts a gallery pick for a result, and the other two open
 * the saved-pictures screen and the privacy policy screen. When the pick returns, the chosen
 * image's file path is read from the media store and decoded at about screen size. The bitmap is
 * handed to the editor through the static field Utils.realBitmap, not through the Intent, so it is
 * set before the editor is started. The editor starts only if the decode succeeded.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.BitmapCompression;
import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.Utils;

import java.io.File;

/**
 * Start screen: picks a photo for the editor, or opens the saved pictures or the privacy policy.
 */
public class MyStartActivity extends Activity {

	/**
	 * Request code that links the result in onActivityResult back to the Start button's pick.
	 */
	public static final int RESULT_FROM_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_start);

		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_gallary = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
			}
		});
		findViewById(R.id.btnMyPip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyStartActivity.this, MyPipActivity.class));
			}
		});
		findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyStartActivity.this, SelviriaPrivacyPolicyActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the screen as it is.
		if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Asks the media store only for the DATA column, the file path, because
			// BitmapCompression decodes from a File; only the first row is read.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			String imagePath = cursor.getString(0);
			cursor.close();
			// Sampled down by powers of two while both sides stay at least screen size. For
			// example, a 4000x3000 photo on a 1080x1920 screen keeps scale 1, because halving
			// gives a height of 1500, which is under 1920.
			Utils.realBitmap = BitmapCompression.decodeFile(new File(imagePath), metrics.widthPixels, metrics.heightPixels);
			// A file that can't be decoded leaves the start screen as it is.
			if (Utils.realBitmap != null) {
				startActivity(new Intent(this, PIP_photo_Activity.class));
			}
		}
	}
}
