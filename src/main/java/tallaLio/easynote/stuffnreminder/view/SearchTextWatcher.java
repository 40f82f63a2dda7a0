/*
 * Rebuilds the grid on every change in the owner's search box. The current text becomes the
 * owner's keyword and is passed to the daily adapter; gridData is then cleared and refilled from
 * loadDateGroups, the today group is selected, and the adapters are notified.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final EasyNotePromptGridMainView owner;

	SearchTextWatcher(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than only the changed range, so each keystroke restarts
		// from the full text.
		this.owner.keyword = this.owner.searchEditText.getText().toString();
		if (!TextUtils.isEmpty(this.owner.keyword)) {
			this.owner.dailyAdapter
					.setKeyword(this.owner.keyword);
			this.owner.gridData.clear();

			this.owner.gridData.addAll(this.owner.loadDateGroups());
			// The today group is selected on the fresh groups before the adapters are notified.
			this.owner.selectTodayGroup();

			this.owner.notifyAdapters();
		} else {
			this.owner.dailyAdapter
					.setKeyword(this.owner.keyword);
			this.owner.gridData.clear();

			this.owner.gridData.addAll(this.owner.loadDateGroups());
			this.owner.selectTodayGroup();

			this.owner.notifyAdapters();
		}
	}
}
