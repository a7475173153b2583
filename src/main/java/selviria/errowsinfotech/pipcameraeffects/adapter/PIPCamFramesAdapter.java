/*
 * Supplies grid cells that show frame previews from a list of FrameModel entries, with a download
 * marker on frames whose IsAvailable is false. The constructor copies the list, sets cells to a
 * third of the screen width and prepares the image options. getView reuses views through a
 * ViewHolder, toggles the marker, loads FramePath through the shared ImageLoader and sends cell
 * taps to the hosting PIPGridListAcivity. notifyData swaps the whole list and refreshes the grid.
 */
package selviria.errowsinfotech.pipcameraeffects.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import selviria.errowsinfotech.pipcameraeffects.PIPGridListAcivity;
import selviria.errowsinfotech.pipcameraeffects.R;
import selviria.errowsinfotech.pipcameraeffects.model.FrameModel;

import java.util.ArrayList;

public class PIPCamFramesAdapter extends BaseAdapter {
	/**
	 * The adapter's own copy of the frames; notifyData is the only method that replaces its
	 * contents.
	 */
	ArrayList<FrameModel> pipList = new ArrayList<FrameModel>();

	ImageLoader imgLoader;
	
	private LayoutInflater mInflater;
	private Context    mContext;

	int width;

	DisplayImageOptions options;

	public PIPCamFramesAdapter(Context c, ArrayList<FrameModel> frameList,
			ImageLoader imgLoader) {

		mInflater = LayoutInflater.from(c);
		this.pipList.addAll(frameList);

		this.mContext = c;

		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		// Cell width is a third of the screen in whole pixels, for example 720 gives 240, and
		// getView makes the cell height that width plus 70.
		width = screen_width / 3;

		// back_img is shown while loading and for an empty path; images are downsampled by powers
		// of two, decoded in RGB_565 and kept in both memory and disk caches.
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.back_img).cacheInMemory(true)
		.showImageOnLoading(R.drawable.back_img).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
		.build();

		this.imgLoader = imgLoader;

	}

	@Override
	public int getCount() {
		return pipList.size();
	}

	@Override
	public Object getItem(int position) {
		return pipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.pip_img_raw, null);
			// Set the layout params to the convertView

			convertView.setLayoutParams(new AbsListView.LayoutParams(width,
					width + 70));
			holder = new ViewHolder();

			holder.icon = convertView.findViewById(R.id.ivpip_tiny);
			holder.iv_download=convertView.findViewById(R.id.iv_download);

			convertView.setTag(holder);

			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Set on every bind, so FIT_XY stretches each preview to fill the cell whatever its aspect
		// ratio.
		holder.icon.setAdjustViewBounds(true);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

		// Both branches are needed because a recycled view may still carry the previous item's
		// marker visibility.
		if (pipList.get(position).IsAvailable) {
			holder.iv_download.setVisibility(View.GONE);
		} else {
			holder.iv_download.setVisibility(View.VISIBLE);
		}


		imgLoader.displayImage(pipList.get(position).FramePath, holder.icon,
				options);

		// The listener covers the whole cell; the context must be a PIPGridListAcivity, or the
		// cast throws when the cell is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((PIPGridListAcivity) mContext)
						.itemClickOnGrid(position);
			}
		});

		return convertView;
	}

	/**
	 * Clears and refills the internal copy, so the grid shows only the new list, then asks the
	 * attached view to rebind.
	 */
	public void notifyData(ArrayList<FrameModel> updateframeList) {
		pipList.clear();
		pipList.addAll(updateframeList);
		notifyDataSetChanged();

	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		ImageView iv_download;
	}

	
}
