/*
 * Row handler that mirrors the checkbox handler, so a tap anywhere on the row flips the label.
 */
package valritor.note.adapter;

import android.view.View;

import valritor.note.data.NoteLabel;

class LabelRowListener implements View.OnClickListener {
    /**
     * toggles the label on each row click
     */
	final NoteLabelAdapter adapter;
    private final int position;
    private final NoteLabel label;

    LabelRowListener(NoteLabelAdapter adapter, NoteLabel labelInfo, int position) {
    	this.adapter = adapter;
    	this.label = labelInfo;
        this.position = position;
    }

    public void onClick(View v) {
    	// Toggles rather than sets, so two taps leave the label as it was; the redraw then brings
    	// the checkbox in line with the flag.
    	label.isChecked = !label.isChecked;
    	adapter.labels.set(position, label);
    	adapter.notifyDataSetChanged();
    }
}
