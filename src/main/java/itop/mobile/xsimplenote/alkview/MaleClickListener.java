/*
 * Switches to male only when female is selected: swaps both images and sets the owner's male flag,
 * so repeated taps change nothing.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class MaleClickListener implements View.OnClickListener {

	final RegisterView owner;
	
	MaleClickListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onClick(View v)
	{
		if (!owner.male)
		{
			owner.maleView.setImageResource(R.drawable.ej_zhuce_man_2);
			owner.femaleView.setImageResource(R.drawable.ej_zhuce_woman);
			owner.male = true;
		}
	}

}
