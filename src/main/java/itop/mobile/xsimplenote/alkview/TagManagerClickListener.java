/*
 * Opens the label manager screen from the tag view.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.EJ_LabelManagerActivity;

class TagManagerClickListener implements View.OnClickListener {

	final AlkMainTagView owner;
	
	TagManagerClickListener(AlkMainTagView owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// The hide_all_popup broadcast goes out first, and only then does the label manager
		// activity start, from the tag view's context.
		owner.context.sendBroadcast(new Intent(
				"hide_all_popup"));
		Intent intent = new Intent(owner.context,
				EJ_LabelManagerActivity.class);

		owner.context.startActivity(intent);
	}
}
