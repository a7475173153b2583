/*
 * Builds a picture-in-picture photo: the user's photo fills the background blurred and appears
 * again inside a frame's mask, with the frame image set on iv_mobyImage. The composed view can
 * then be saved to the gallery or shared. onCreate sizes the editor from the screen and takes a
 * starting photo from Utils.realBitmap. It then loads either a bundled frame from assets
 * (pipMaskingImage, indexed by subSelected) or a frame folder on disk (PIPMaskingImage, from
 * destPath); both fill the shared fields moby, mask and model on a background thread and lay out
 * the views in onPostExecute. New photos from the camera or gallery and new frames from the frame
 * grid come back through onActivityResult, which reruns the matching loader, and saving and
 * sharing both capture flEditor through getFrameBitmap.
 */
package selviria.errowsinfotech.pipcameraeffects;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.BitmapCompression;
import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.BlurPIPUtils;
import selviria.errowsinfotech.pipcameraeffects.bitmapUtils.Utils;
import selviria.errowsinfotech.pipcameraeffects.customImageView.PanZoomView;
import selviria.errowsinfotech.pipcameraeffects.customImageView.PanZoomViewDraw;
import selviria.errowsinfotech.pipcameraeffects.dimens.PIPCamFramesDimensions;
import selviria.errowsinfotech.pipcameraeffects.model.PIPModel;
import selviria.errowsinfotech.pipcameraeffects.model.PIPModelWrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class PIP_photo_Activity extends Activity {

	String				tag								= "PIP_photo_Activity";
	FrameLayout			flEditor;
	ImageView			iv_mobyImage, ivPhotoImages;
	ImageButton			btnImport, btnSave, btnBack, btnFrames, btnShare;

	/**
	 * Name of the JPEG that saveShareImage writes in the external storage root; it is deleted and
	 * rewritten on each share, so only the latest shared image stays there.
	 */
	public static final String	TEMP_SHARE_FILE_NAME	= "temp_share_photo.jpg";

	/**
	 * These three are static, so the last chosen bundled frame carries over to the next instance of
	 * this activity in the same process. onCreate sets destPath and isFromAsset from its intent.
	 */
	static int					subSelected				= 0;
	static boolean				isFromAsset				= true;
	static String				destPath				= "";

	/**
	 * cropImage is the mutable ARGB_8888 copy of the user's photo drawn inside the mask; blured_bg
	 * is the background that blurBG rebuilds.
	 */
	Bitmap						cropImage, blured_bg;
	/**
	 * Frame mask, scaled by the editor-to-reference ratio; its pixel size also becomes the size of
	 * the masked view.
	 */
	Bitmap						mask;
	/**
	 * Frame image, stretched to exactly fl_width by fl_height.
	 */
	Bitmap						moby;
	/**
	 * Mask offsets in 710 by 1100 reference units, converted to pixels in each loader's
	 * onPostExecute.
	 */
	PIPModel					model;
	Uri							mImageUri, selectedImageUri, screenshotUri;
	Boolean						isImageEffectable;
	private File				mFileTemp, mFileShareTemp;
	private File				mGalleryFolder;
	private static String		FOLDER_NAME			= "";
	String						applicationName;
	/**
	 * w and h are screen pixels; fl_width and fl_height are the editor size derived from them in
	 * onCreate.
	 */
	int							w, h, fl_width, fl_height;
	ProgressDialog				pd;
	DisplayMetrics				metrics;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	public static final int		RESULT_FROM_PIP_GALLERY		= 4;
	public static final int		RESULT_FROM_PIP_CAMERA		= 3;
	public static final int		RESULT_FROM_BACK_GRID	= 5;
	BlurPIPUtils				blurUtils;
	PanZoomView					ivBackImage					= null;
	PanZoomViewDraw				ivMaskImage = null;
	/**
	 * The photo center-cropped to the editor size; it is the input that blurBG blurs.
	 */
	Bitmap						croppBlur;
	FrameLayout.LayoutParams	params;
	Display						display;
	private NotificationManager	notificationManager;
	private Notification		myNotification;
	private static final int	MY_NOTIFICATION_ID	= 1;
	private InterstitialAd iad;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		h = metrics.heightPixels;
		w = metrics.widthPixels;
		// Starts loading the interstitial early so it may be ready by the time a button handler
		// tries to show it.
		callAdds();
		// The editor scales a 710 by 1100 layout meant for a 720 by 1280 screen, multiplying
		// before dividing to keep integer precision: on a 1080 by 1920 screen fl_height = 1920 *
		// 1100 / 1280 = 1650 and fl_width = 1080 * 710 / 720 = 1065.
		fl_height = 1100;
		fl_width = 710;
		fl_height = h * fl_height / 1280;
		fl_width = w * fl_width / 720;
		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME		= applicationName;
		// createFolders uses applicationName, so it must run after the line above.
		mGalleryFolder	= createFolders();
		// Camera output goes to a fixed temp file, on external storage when it is mounted and in
		// app-private storage otherwise; onActivityResult decodes the same file.
		String state	= android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(android.os.Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		}
		else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}

		// Views must be bound before any loader starts, since both loaders write to them in
		// onPostExecute.
		findviewByID();

		// A handed-over photo is copied into a mutable bitmap and center-cropped for the blur;
		// without one, the frame loaders below still run.
		cropImage = Utils.realBitmap;
		if (cropImage != null) {
			cropImage	= cropImage.copy(Bitmap.Config.ARGB_8888, true);
			croppBlur	= BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);
			pipMaskingImage();
		}
		// A non-empty dirPath extra selects a frame folder on disk; "/file:" is removed, so
		// "/file:/sdcard/f" becomes "/sdcard/f".
		destPath	= getIntent().getStringExtra("dirPath");

		if (destPath != null && !destPath.equals("")) {
			destPath = destPath.replace("/file:", "");
			isFromAsset = false;
			PIPMaskingImage(destPath);
		}
		else {
			// Without dirPath, the bundled frame at subSelected is used, which is 0 on first use
			// in the process.
			isFromAsset = true;
			pipMaskingImage();
		}
	}
	/**
	 * Creates the single interstitial and starts its load; the save, share, frame and back
	 * handlers show it only if it is loaded by then, and ignore any exception from showing it.
	 */
	private void callAdds() {
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.pip_full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

	}
	/**
	 * Resolves a content Uri to a file path by reading the DATA column of the first row the
	 * resolver returns; the gallery branch of onActivityResult decodes the image from that path.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String filePath = cursor.getString(column_index);
		cursor.close();
		return filePath;
	}
	/**
	 * Because the field is cleared first, every call builds a new radius-40 blur of croppBlur;
	 * croppBlur must be set before a loader's onPostExecute calls this.
	 */
	public Bitmap blurBG() {
		blured_bg = null;
		if (blured_bg == null) {
			blurUtils			= new BlurPIPUtils(this);
			blured_bg	= blurUtils.fastblur(croppBlur, 40);
		}
		return blured_bg;
	}
	/**
	 * Loads bundled frame n = subSelected: pip/frame<n>/pip_frame.png is stretched to the editor,
	 * pip/frame<n>/pip_mask.png is scaled by the editor-to-reference ratio, and the mask position
	 * comes from entry n of PIPCamFramesDimensions.models. The non-cancelable dialog blocks input
	 * until onPostExecute has applied the results.
	 */
	private void pipMaskingImage() {
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(PIP_photo_Activity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					moby	= Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getAssets().open("pip/frame" + subSelected + "/pip_frame.png")), fl_width, fl_height, false);
					// The new instance is discarded; only the static models list is read on the
					// next line.
					new PIPCamFramesDimensions();
					model 	= PIPCamFramesDimensions.models.get(subSelected);

					mask	= BitmapFactory.decodeStream(getAssets().open("pip/frame" + subSelected + "/pip_mask.png"));
					// Scaling each side by editor over reference keeps the mask aligned with the
					// stretched frame: a 355-pixel-wide mask in a 1065-pixel editor becomes 1065 *
					// 355 / 710 = 532 pixels.
					mask	= Bitmap.createScaledBitmap(mask, fl_width * mask.getWidth() / 710, fl_height * mask.getHeight() / 1100, false);
				}
				catch (IOException e) {

					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				ivBackImage.setImageBitmap(blurBG());
				ivMaskImage.setMask(mask);
				// The masked view takes the mask's pixel size, and its offsets are converted from
				// reference units the same way: mask_x = 100 in a 1065-pixel-wide editor gives
				// leftMargin 1065 * 100 / 710 = 150.
				params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
				params.leftMargin = fl_width * model.mask_x / 710;
				params.topMargin = fl_height * model.mask_y / 1100;
				ivMaskImage.setLayoutParams(params);
				ivMaskImage.setImageBitmap(cropImage);
				ivMaskImage.invalidate();
				iv_mobyImage.setImageBitmap(moby);
				pd.dismiss();

			}
		}.execute();
	}
	/**
	 * Loads a frame from a disk folder holding pip_frame.png, pip_mask.png and an_layout.json,
	 * scaled and laid out like the bundled frames. Offsets come from the JSON's frame_0 entry; if
	 * it is missing, model falls back to bundled entry 0, and after a read or parse exception it
	 * falls back only when no earlier model is set, so a previous frame's offsets can remain.
	 */
	private void PIPMaskingImage(final String dirPath) {
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(PIP_photo_Activity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Log.d("main", "pos: " + subSelected);
					// checking the selected folder.
					String mobyPath				= dirPath + "/pip_frame.png";
					String jsonPath				= dirPath + "/an_layout.json";
					String moby_maskpath	= dirPath + "/pip_mask.png";

					// getting frames and one mask.
					moby				= BitmapFactory.decodeFile(mobyPath);
					moby				= Bitmap.createScaledBitmap(moby, fl_width, fl_height, false);

					if (mobyPath == null) {
						Log.d("second", "mobypath");
					}
					else
						if (jsonPath == null) {
							Log.d("second", "json");
						}
						else
							if (moby_maskpath == null) {
								Log.d("second", "mask");
							}
							else
								if (moby == null) {
									Log.d("second", "moby_bitmap");
								}
					try {
						// loadJSONFromDir returns null for an unreadable file; Gson then gives
						// null, and reading frame_0 from it throws into the catch below.
						String json			= loadJSONFromDir(jsonPath);
						Gson gson			= new Gson();
						PIPModelWrap pipWrap = gson.fromJson(json, PIPModelWrap.class);
						model				= pipWrap.frame_0;
						if (model == null) {
							new PIPCamFramesDimensions();
							model = PIPCamFramesDimensions.models.get(0);
							Log.d("second", "error");
						}
					}
					catch (Exception e) {
						if (model == null) {
							new PIPCamFramesDimensions();
							model = PIPCamFramesDimensions.models.get(0);
						}
						Log.d("second", "error");
					}
					// A mask that fails to decode likewise leaves mask null for the check in
					// onPostExecute.
					mask				= BitmapFactory.decodeFile(moby_maskpath);
					mask				= Bitmap.createScaledBitmap(mask, fl_width * mask.getWidth() / 710, fl_height * mask.getHeight() / 1100, false);
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.d("first", "error");
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A folder without a readable frame or mask leaves the picture as it is.
				if (moby == null || mask == null) {
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "Error in Frame Loading", Toast.LENGTH_SHORT).show();
					return;
				}

				ivBackImage.setImageBitmap(blurBG());
				ivMaskImage.setMask(mask);
				params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
				params.leftMargin = fl_width * model.mask_x / 710;
				params.topMargin = fl_height * model.mask_y / 1100;
				ivMaskImage.setLayoutParams(params);
				ivMaskImage.setImageBitmap(cropImage);
				ivMaskImage.invalidate();
				iv_mobyImage.setImageBitmap(moby);
				pd.dismiss();

			}
		}.execute();
	}
	/**
	 * Reads the file in one read sized by available(), decodes it as UTF-8, and returns null on
	 * any IOException.
	 */
	String loadJSONFromDir(String url) {
		String json = null;
		try {
			FileInputStream fis		= new FileInputStream(new File(url));
			int size				= fis.available();
			byte[] buffer			= new byte[size];
			fis.read(buffer);
			fis.close();
			json					= new String(buffer, "UTF-8");
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return json;
	}
	/**
	 * Binds the editor views and wires each button; btnMore has no field and is wired directly.
	 */
	private void findviewByID() {
		flEditor			= findViewById(R.id.flEditor);
		iv_mobyImage		= findViewById(R.id.iv_mobyImage);
		ivMaskImage			= findViewById(R.id.ivMaskImage);
		ivBackImage			= findViewById(R.id.ivBackImage);
		btnImport			= findViewById(R.id.btnImport);
		btnSave				= findViewById(R.id.btnSave);
		btnShare			= findViewById(R.id.btnShare);
		btnFrames			= findViewById(R.id.btnFrames);

		btnImport.setOnClickListener(onclickGallery);
		btnSave.setOnClickListener(onclickSave);
		btnShare.setOnClickListener(onclickShare);
		btnFrames.setOnClickListener(onclickPIP);
		findViewById(R.id.btnMore).setOnClickListener(onclickMore);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	/**
	 * Branches match the item text, so a label changed in items must also change in the
	 * comparisons. The camera writes into mFileTemp through EXTRA_OUTPUT and returns under
	 * RESULT_FROM_PIP_CAMERA; a gallery pick returns a content Uri under RESULT_FROM_PIP_GALLERY.
	 * If either activity can't be started, a toast is shown instead.
	 */
	private void selectPipPhoto() {
		final String	items[]	= { "Take Photo", "Choose from Gallery", "Cancel" };

		final NormalListDialog dialog	= new NormalListDialog(PIP_photo_Activity.this, items);
		dialog.title("Select Photo!").titleBgColor(getResources().getColor(R.color.primary_color)).showAnim("a").dismissAnim("b").show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (items[position].equals("Take Photo")) {
						Intent it_cam	= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						it_cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
						startActivityForResult(it_cam, RESULT_FROM_PIP_CAMERA);
						dialog.dismiss();
					}
					else
						if (items[position].equals("Choose from Gallery")) {
							Intent it_gallery	= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(it_gallery, RESULT_FROM_PIP_GALLERY);
							dialog.dismiss();
						}
						else
							if (items[position].equals("Cancel")) {
								dialog.dismiss();
							}
				}
				catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Returns the file's lines in order without terminators; an unreadable file gives an empty
	 * list, and an error midway keeps the lines read so far.
	 */
	ArrayList<String> ReadText(String url) {
		ArrayList<String> ss		= new ArrayList<String>();
		try {
			FileReader in			= new FileReader(url);
			BufferedReader br		= new BufferedReader(in);
			String line;
			StringBuilder total	= new StringBuilder();
			while ((line = br.readLine()) != null) {
				total.append(line + "\n");
				ss.add(line);

			}
			br.close();

		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}
	/**
	 * Only RESULT_OK results are handled, so a canceled pick leaves photo and frame unchanged.
	 * After a new photo, the frame is reloaded from its last source: bundled when isFromAsset,
	 * otherwise the destPath folder, falling back to bundled when destPath is empty.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RESULT_FROM_PIP_CAMERA:
					cropImage = BitmapCompression.decodeFile(mFileTemp, fl_width, fl_height);
					cropImage = BitmapCompression.adjustImageOrientation(mFileTemp, cropImage);

					// If decoding gives null, no loader runs and the views keep the previous
					// picture.
					if (cropImage != null) {
						cropImage		= cropImage.copy(Bitmap.Config.ARGB_8888, true);
						croppBlur		= BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);
						if (isFromAsset) {
							pipMaskingImage();
						}
						else {
							if (!destPath.equals("")) {
								PIPMaskingImage(destPath);
							}
							else {
								pipMaskingImage();
							}
						}
					}
					break;
				case RESULT_FROM_PIP_GALLERY:
					selectedImageUri	= data.getData();
					String imagePath	= getPath(selectedImageUri);

					// Decoding errors are caught and only logged, leaving the previous picture in
					// the views.
					try {
						cropImage			= BitmapCompression.decodeFile(new File(imagePath), fl_height, fl_width);
						cropImage			= BitmapCompression.adjustImageOrientationUri(getApplicationContext(), selectedImageUri, cropImage);

						if (cropImage != null) {
							cropImage		= cropImage.copy(Bitmap.Config.ARGB_8888, true);
							croppBlur		= BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);
							if (isFromAsset) {
								pipMaskingImage();
							}
							else {
								if (!destPath.equals("")) {
									PIPMaskingImage(destPath);
								}
								else {
									pipMaskingImage();
								}
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The frame grid returns fromAsset plus either a bundled position or a dirPath
				// folder, cleaned of "/file:" as in onCreate; the static frame choice changes, so
				// later photos use this frame.
				case RESULT_FROM_BACK_GRID:
					if (data != null) {
						isFromAsset = data.getBooleanExtra("fromAsset", false);
						if (isFromAsset) {
							subSelected = data.getIntExtra("position", 0);
							pipMaskingImage();
						}
						else {
							destPath = data.getStringExtra("dirPath").replace("/file:", "");
							PIPMaskingImage(destPath);
						}
					}
					break;
			}
		}
	}
	/**
	 * Writes the composed editor as PNG to a new time-stamped file in the gallery folder, then
	 * asks the media scanner to index it so gallery apps list it. Any failure, including a missing
	 * gallery folder that leaves file null, ends in the catch and returns false.
	 */
	private Boolean saveImage() {
		File file = null;
		if (mGalleryFolder != null && mGalleryFolder.exists()) {
			file = new File(mGalleryFolder, "cameff_" + System.currentTimeMillis() + ".jpg");
		}
		try {

			Bitmap selectedImage = getFrameBitmap();
			mImageUri = Uri.parse("file://" + file.getPath());
			isImageEffectable = true;
			FileOutputStream fos = new FileOutputStream(file);
			selectedImage.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.flush();
			fos.close();

			MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, new String[] { "image/png" }, null);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Same capture as saveImage but as JPEG at quality 70 into the fixed share file, after
	 * deleting any previous copy; returns false on any exception.
	 */
	private Boolean saveShareImage() {
		mFileShareTemp	= new File(android.os.Environment.getExternalStorageDirectory(), TEMP_SHARE_FILE_NAME);
		if (mFileShareTemp.exists()) {
			mFileShareTemp.delete();
		}
		try {

			Bitmap selectedImage = getFrameBitmap();
			mImageUri = Uri.parse("file://" + mFileShareTemp.getPath());
			isImageEffectable = true;
			FileOutputStream fos = new FileOutputStream(mFileShareTemp);
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();
		}
		catch (Exception e) {

			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * The file is written on the UI thread, where the editor's view is drawn. The chooser is only
	 * started in onPostExecute, and only if the write succeeded.
	 */
	private class shareTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * Result of saveShareImage, set on the UI thread in onPreExecute and read in
		 * onPostExecute.
		 */
		boolean saved;

		@Override
		protected void onPreExecute() {
			saved = saveShareImage();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (!saved) {
				Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
				return;
			}

			String appnameString= getResources().getString(R.string.app_name);
			// Shares the file by a file Uri through a chooser; the interstitial, if loaded, is
			// shown right after the chooser starts.
			Intent sharingIntent= new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appnameString);
			Uri screenshotUri	= Uri.fromFile(mFileShareTemp);
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			try {
				if (iad.isLoaded()) {
		            iad.show();
		        }
			} catch (Exception e) {
			}

		}
	}
	/**
	 * After a successful save the ad is shown if ready and the activity finishes; on failure it
	 * stays open so the user can retry.
	 */
	View.OnClickListener	onclickSave		= new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													if (saveImage()) {
														Toast.makeText(getApplicationContext(), "Image Saved in "+applicationName, Toast.LENGTH_SHORT).show();
														try {
															if (iad.isLoaded()) {
													            iad.show();
													        }
														} catch (Exception e) {
														}
														finish();
													}
													else {
														Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();

													}

												}
											};
	View.OnClickListener	onclickShare	= new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													new shareTask().execute();
												}
											};
	View.OnClickListener	onclickGallery	= new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													selectPipPhoto();
												}
											};
	/**
	 * Opens the frame grid for a result and tries to show the ad at the same moment, while the
	 * grid is opening.
	 */
	View.OnClickListener	onclickPIP		= new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent in = new Intent(getApplicationContext(), PIPGridListAcivity.class);
													startActivityForResult(in, RESULT_FROM_BACK_GRID);
													try {
														if (iad.isLoaded()) {
												            iad.show();
												        }
													} catch (Exception e) {
													}

												}
											};

	/**
	 * Captures everything drawn in flEditor through its drawing cache, copying the cache bitmap
	 * with createBitmap before destroyDrawingCache so the returned bitmap stays valid once the
	 * cache is released. Both callers run on the UI thread: the save click handler and shareTask's
	 * onPreExecute.
	 */
	public Bitmap getFrameBitmap() {

		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();

		return bm;

	}
	/**
	 * Returns the folder saveImage writes into: an app-named folder in the external storage root,
	 * created here when absent.
	 */
	private File createFolders() {
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < 8) {
			baseDir = Environment.getExternalStorageDirectory();
		}
		else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		File appFolder;
		if (baseDir == null) {
			appFolder = Environment.getExternalStorageDirectory();
		}
		else {
			appFolder	= new File(baseDir, applicationName);

			// falls back to the storage root when the app folder can't be created
			if (!appFolder.exists() && !appFolder.mkdirs()) {
				appFolder = Environment.getExternalStorageDirectory();
			}
		}
		return appFolder;
	}
	View.OnClickListener	onclickMore	= new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
												startActivity(intent);

											}
										};
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		Intent newIntent = new Intent(this, MyStartActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(newIntent);
		try {
			if (iad.isLoaded()) {
	            iad.show();
	        }
		} catch (Exception e) {
		}
		finish();
	}
	@Override
	protected void onStop() {
		// Clears the keep-screen-on flag added in onCreate once the editor is no longer visible.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();

	}
	@Override
	protected void onDestroy() {

		// This checks the activity's own pd field; each loader keeps its dialog in its task's own
		// pd field and dismisses it in onPostExecute.
		if (!PIP_photo_Activity.this.isFinishing()) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	}

}
