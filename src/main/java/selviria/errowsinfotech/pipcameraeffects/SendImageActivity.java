/*
 * Shows one saved picture whose path and grid position arrive as the ImagePath and position
 * extras. Share passes the file to a chooser as a file Uri. Delete removes the file and returns
 * RESULT_OK with the same position only if the delete succeeds, so a failed delete leaves the
 * screen open with no result.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved picture, to share or delete it. A delete finishes with RESULT_OK and the
 * picture's grid position, so My PIP can drop its cell.
 */
public class SendImageActivity extends Activity {

	File imageFile;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_image);

		imageFile = new File(getIntent().getStringExtra("ImagePath"));
		// Defaults to 0 when the extra is missing. It is only sent back on delete and is never
		// used here to find the file.
		position = getIntent().getIntExtra("position", 0);
		((ImageView) findViewById(R.id.ivImage)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			}
		});
		findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageFile.delete()) {
					setResult(RESULT_OK, new Intent().putExtra("position", position));
					finish();
				}
			}
		});
	}
}
