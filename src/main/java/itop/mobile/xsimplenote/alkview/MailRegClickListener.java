/*
 * Switches RegisterView2 to mail registration: highlights the mail tab, gives the phone tab its
 * selector and teal text, swaps the phone row for the account row and focuses the account input.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class MailRegClickListener implements View.OnClickListener {

	final RegisterView2 owner;

	MailRegClickListener(RegisterView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) owner.findViewById(R.id.phone_reg);
		TextView rv = (TextView) owner.findViewById(R.id.mail_reg);
		tv.setBackgroundResource(R.drawable.alk_reg_phone_selector);
		rv.setBackgroundResource(R.drawable.alk_register_mail_h);
		tv.setTextColor(Color.rgb(80, 196, 211));
		rv.setTextColor(Color.rgb(255, 255, 255));
		// Only one of the two input rows is visible at a time; PhoneRegClickListener does the
		// reverse.
		owner.findViewById(R.id.phonenumber_layout).setVisibility(View.GONE);
		owner.findViewById(R.id.accout_layout).setVisibility(View.VISIBLE);
		owner.accountInput.requestFocus();
	}
}
