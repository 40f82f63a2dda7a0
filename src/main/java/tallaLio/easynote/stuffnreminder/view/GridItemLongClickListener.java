/*
 * Grid long-press handler: when the owner has no current model, it resets selectedIndex to 0 and
 * consumes the press; otherwise it returns false and leaves the press unhandled.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EasyNotePromptGridMainView owner;

	GridItemLongClickListener(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.owner.currentModel == null) {
			this.owner.selectedIndex = 0;
			return true;
		}
		return false;
	}
}
