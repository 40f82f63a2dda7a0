/*
 * Switches to female only when male is currently selected: swaps both images and clears the
 * owner's male flag, so repeated taps do nothing.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class FemaleClickListener implements View.OnClickListener {

	final RegisterView owner;
	
	FemaleClickListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.male)
		{
			owner.maleView.setImageResource(R.drawable.ej_zhuce_man);
			owner.femaleView.setImageResource(R.drawable.ej_zhuce_woman_h);
			owner.male = false;
		}
	}

}
