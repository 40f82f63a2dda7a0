/*
 * Opens the mood list activity through the owning view's context each time its view is tapped; it
 * keeps no other state.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkMoodListActivity;

class MoodListClickListener2 implements View.OnClickListener
{
	final AccountView owner;

	MoodListClickListener2(AccountView accountview)
	{
		owner = accountview;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner.context, AlkMoodListActivity.class);
		owner.context.startActivity(intent);
	}
}
