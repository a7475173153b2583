// Stand-in for the material design dialogs library's list dialog, served by no registry here: a
// plain dialog with a coloured title above the items; a tapped row goes to the given listener.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.utils.OnOperItemClickL;

public class NormalListDialog extends Dialog {

	private final TextView titleView;
	private OnOperItemClickL itemClickL;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setPadding(24, 24, 24, 24);
		layout.addView(titleView);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickL != null) {
					itemClickL.onOperItemClick(parent, view, position, id);
				}
			}
		});
		layout.addView(list);
		setContentView(layout);
	}

	public NormalListDialog title(String title) {
		titleView.setText(title);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		titleView.setBackgroundColor(color);
		return this;
	}

	/** The named animations are not played: the dialog opens and closes plainly. */
	public NormalListDialog showAnim(String anim) {
		return this;
	}

	public NormalListDialog dismissAnim(String anim) {
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL itemClickL) {
		this.itemClickL = itemClickL;
	}
}
