/*
 * Feeds a grid-style AdapterView with thumbnails of local image files given as path strings. The
 * constructor copies the path list, sizes each cell to a third of the screen width and builds one
 * set of image options. getView recycles cell views through a ViewHolder tag, loads each file
 * through the shared ImageLoader and forwards taps to the hosting MyPipActivity. remove deletes an
 * entry and refreshes the grid.
 */
package selviria.errowsinfotech.pipcameraeffects.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import selviria.errowsinfotech.pipcameraeffects.MyPipActivity;
import selviria.errowsinfotech.pipcameraeffects.R;

import java.util.ArrayList;

public class MyPIPCamGallaryAdapter extends BaseAdapter {

	private final Context mContext;
	private LayoutInflater inflater;
	ImageLoader imageLoader;

	/**
	 * The adapter's own copy of the paths: later changes to the caller's list do not reach it, and
	 * remove edits only this copy.
	 */
	ArrayList<String> data = new ArrayList<String>();
	String bucket;
	String id;
	int width = 0;
	DisplayImageOptions options;
	public MyPIPCamGallaryAdapter(Context c, ArrayList<String> imgList, ImageLoader imgloader) {
		this.mContext = c;

		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data.addAll(imgList);
		imageLoader = imgloader;

		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		// This uses integer division: a 1080-pixel-wide screen gives 360-pixel cells, and getView
		// adds 70 to the height, so each cell is 360 by 430.
		width = screen_width / 3;

		// Shows the transparent color while loading or for an empty URI, and decodes at a
		// power-of-two sample size in RGB_565. resetViewBeforeLoading clears a recycled view so it
		// does not briefly show the previous picture.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
				.showImageOnLoading(R.color.trans).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
				.build();
	}

		public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * pos must be a valid index, or ArrayList throws before the refresh.
	 */
	public void remove(int pos){
		data.remove(pos);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView ivThumb;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.mypip_row, null);
			holder = new ViewHolder();

			holder.ivThumb = convertView.findViewById(R.id.ivImageThumb);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,
					width + 70));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(Uri.parse("file://"+data.get(position)).toString(),holder.ivThumb,options);

		// Set clicklistener to ivThumb

		holder.ivThumb.setOnClickListener(new View.OnClickListener() {

			// The context must be a MyPipActivity, or the cast throws on tap; data.get runs at tap
			// time with the position captured at bind time.
			@Override
			public void onClick(View v) {

				((MyPipActivity) mContext).callIntent(position,data.get(position));

			}
		});

		return convertView;
	}

}
