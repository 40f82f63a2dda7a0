/*
 * Click handler for one tag row: it passes the tag and its position to the adapter's
 * OnTagClickListener, if one is set, and then redraws the list.
 */
package itop.mobile.xsimplenote.adapter;

import android.view.View;

import valritor.note.data.NoteLabel;

class TagItemClickListener implements android.view.View.OnClickListener {
	final TagListAdapter adapter;
	private final NoteLabel tag;
	private final int position;

	TagItemClickListener(TagListAdapter tag_list_adapter, NoteLabel notelabel,
			int i) {
		adapter = tag_list_adapter;
		tag = notelabel;
		position = i;
	}

	@Override
	public void onClick(View view) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onTagClick(tag, position);
		}
		// The highlight comes from NoteLabel.isChecked, so the redraw shows a new selection only
		// if the listener changed that flag.
		adapter.notifyDataSetChanged();
	}
}
