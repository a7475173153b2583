// Stand-in for the material design dialogs library's row listener, served by no registry here.
package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
