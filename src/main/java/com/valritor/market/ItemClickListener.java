/*
 * Ties a row's download button to its AppData: a click records the entry as the adapter's
 * selectedData, then starts its download by productId.
 */
package com.valritor.market;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final AppData data;

	ItemClickListener(AppListAdapter adapter, AppData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedData = data;
		adapter.downloadAppById(data.productId);
	}

}
