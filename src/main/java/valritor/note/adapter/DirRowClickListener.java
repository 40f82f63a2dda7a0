/*
 * Row handler that selects one directory the same way a radio tap does, but it also checks a radio
 * button directly before the data is updated and the list redrawn.
 */
package valritor.note.adapter;

import android.view.View;

class DirRowClickListener implements View.OnClickListener {
    /**
     * holds all actions to perform on each directory row click
     */
	final NoteDirAdapter adapter;
    private final int position;

    DirRowClickListener(NoteDirAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	if (adapter.selectListener != null) {
    		adapter.selectListener.onDirSelected(position);
		}
		adapter.holder.radioButton.setChecked(true);
		adapter.selectPosition(position);
		adapter.notifyDataSetChanged();
    }
}
