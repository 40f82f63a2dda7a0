package tallaLio.easynote.stuffnreminder.view;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final EasyNotePromptGridMainView owner;

	GridItemClickListener(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes gridData. A group with a null list takes the false path; otherwise
		// the true path opens with its list.
		this.owner.selectedModels = (List) ((Pair) this.owner.gridData.get(position)).second;
		if (this.owner.selectedModels == null) {
			this.owner.openListOrEdit(false);
		} else {
			this.owner.openListOrEdit(true);
		}
	}
}
