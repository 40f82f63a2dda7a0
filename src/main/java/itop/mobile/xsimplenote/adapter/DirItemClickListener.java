/*
 * Click handler for one folder row: it records the row as the adapter's selected position, passes
 * the folder name to the adapter's click listener if one is set, and then redraws the list so the
 * highlight moves.
 */
package itop.mobile.xsimplenote.adapter;

import android.view.View;

class DirItemClickListener implements android.view.View.OnClickListener {
	final DirListAdapter adapter;
	private final int position;
	private final String dirName;

	DirItemClickListener(DirListAdapter dir_list_adapter, int i, String string) {
		adapter = dir_list_adapter;
		position = i;
		dirName = string;
	}

	@Override
	public void onClick(View view) {
		// The selection is stored before the callback runs, so a listener that reads the adapter
		// already sees the new row as selected.
		adapter.selectedPosition = position;
		if (adapter.clickListener != null) {
			adapter.clickListener.onDirClick(dirName);
		}
		// Redraws every row, so getView moves the highlighted icon and colour from the old row to
		// this one.
		adapter.notifyDataSetChanged();
	}
}
