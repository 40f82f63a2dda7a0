/*
 * Opens the reminder edit activity from the grid view's context. The intent carries no extras,
 * which is the same launch the add button performs in PromptGridClickListener.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;

class PromptGridAddListener implements View.OnClickListener {

	final EasyNotePromptGridMainView gridView;

	PromptGridAddListener(EasyNotePromptGridMainView view) {
		this.gridView = view;
	}

	@Override public void onClick(View v) {
		Intent intent = new Intent(gridView.context, EasyNotePromptEditActivity.class);
		gridView.context.startActivity(intent);
	}
}
