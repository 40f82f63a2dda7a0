/*
 * Click handler for the recording view. It asks the view's listener to play and does nothing when
 * no listener is set.
 */
package valritor.note.view;

import android.view.View;

class RecordShowClick implements View.OnClickListener {
	final EJ_RecordShowView recordView;
	
	RecordShowClick(EJ_RecordShowView recordView) {
		super();
		this.recordView = recordView;
	}

	@Override
	public void onClick(View view) {
		if (recordView.listener != null) {
			recordView.listener.onPlay();
		}
	}
}
