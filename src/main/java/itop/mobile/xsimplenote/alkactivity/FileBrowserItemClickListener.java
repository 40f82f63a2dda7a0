/*
 * Handles taps in the file browser list, where items and paths are parallel lists indexed by the
 * same position. Rows labelled goparent or goroot navigate to the path at that position. Any other
 * row is treated as a file: if it is writable and a directory, the browser opens it; if it is not
 * writable, a long toast shows a warning icon next to red text.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import itop.mobile.xsimplenote.R;

import java.io.File;

/**
 * 文件浏览器ListItem点击事件监听器
 * 
 * 
 */
class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

	final AlkFileBrowserActivity activity;

	FileBrowserItemClickListener(AlkFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.items.get(position).toString().equals("goparent")) {
			// For the goparent row, the path at the same position holds the directory to open.
			activity.showDirectory(activity.paths.get(position));
		} else if (activity.items.get(position).toString().equals("goroot")) {
			activity.showDirectory(activity.paths.get(position));
			if (activity.paths.equals(activity.rootPath)) {
				activity.items.remove("goparent");
				activity.items.remove("goroot");
			}
		} else {
			File file = new File(activity.paths.get(position));
			// A writable entry that is not a directory is ignored.
			if (file.canWrite()) {
				if (file.isDirectory()) {
					activity.showDirectory(activity.paths.get(position));
				}
			} else {
				// 无写权限时提示
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ImageView iv = new ImageView(activity);
				TextView tv = new TextView(activity);
				tv.setTextColor(Color.RED);
				tv.setTextSize(20);
				tv.setText(activity.getString(R.string.ej_no_permission));
				// makeText is used here only for its text and duration; its default view is
				// replaced below by the icon-and-text row.
				Toast toast = Toast.makeText(activity, tv.getText().toString(), Toast.LENGTH_LONG);
				iv.setImageResource(android.R.drawable.stat_sys_warning);
				ll.addView(iv);
				ll.addView(tv);
				toast.setView(ll);
				toast.show();
			}
		}
	}
}
