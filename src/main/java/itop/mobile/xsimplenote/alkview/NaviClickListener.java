/*
 * Each tap starts AlkNaviActivity from the top menu's context, with no extras added to the intent.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkNaviActivity;

class NaviClickListener implements View.OnClickListener {
	final AlkTopMenuView owner;

	NaviClickListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, AlkNaviActivity.class);
		owner.context.startActivity(intent);
	}
}
