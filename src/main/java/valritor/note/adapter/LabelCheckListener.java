/*
 * Checkbox handler for one label row.
 */
package valritor.note.adapter;

import android.view.View;

import valritor.note.data.NoteLabel;

class LabelCheckListener implements View.OnClickListener {
    /**
     * toggles the label on each checkbox click
     */
	final NoteLabelAdapter adapter;
    private final int position;
    private final NoteLabel label;

    LabelCheckListener(NoteLabelAdapter adapter, NoteLabel labelInfo, int position) {
    	this.adapter = adapter;
    	this.label = labelInfo;
        this.position = position;
    }

    public void onClick(View v) {
    	// Flips the bound label's flag and writes the same object back at its index; the redraw
    	// then makes the checkbox show the stored state, so each label toggles on its own.
    	label.isChecked = !label.isChecked;
    	adapter.labels.set(position, label);
    	adapter.notifyDataSetChanged();
    }
}
