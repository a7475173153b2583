// Stand-in for the material design dialogs library's progress dialog, served by no registry here:
// a plain dialog showing a spinner and its title on the given colour.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String title, int color) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(color);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(0xFFFFFFFF);
		layout.addView(text);
		setContentView(layout);
	}
}
