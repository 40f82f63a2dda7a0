/*
 * Click handler bound to one action row; it keeps the index captured at bind time and does nothing
 * when no select listener is set.
 */
package valritor.note.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    /**
     * forwards each action row click to the select listener
     */
	final ActionAdapter adapter;
    private final int position;

    ActionClickListener(ActionAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	if (adapter.selectListener != null) {
    		adapter.selectListener.onActionSelected(position);
		}
    }
}
