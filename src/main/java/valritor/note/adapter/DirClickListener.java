/*
 * Radio button handler for one directory row.
 */
package valritor.note.adapter;

import android.view.View;

class DirClickListener implements View.OnClickListener {
    /**
     * holds all actions to perform on each radio button click
     */
	final NoteDirAdapter adapter;
    private final int position;

    DirClickListener(NoteDirAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	// The listener is told first; then only this index is marked checked and the list is
    	// redrawn so every radio button matches its entry.
    	if (adapter.selectListener != null) {
    		adapter.selectListener.onDirSelected(position);
		}
		adapter.selectPosition(position);
		adapter.notifyDataSetChanged();
    }
}
