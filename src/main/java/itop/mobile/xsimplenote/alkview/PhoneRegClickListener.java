/*
 * Mirror of MailRegClickListener for phone registration: highlights the phone tab, gives the mail
 * tab its selector and teal text, shows the phone-number row, hides the account row and focuses
 * the phone input.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class PhoneRegClickListener implements View.OnClickListener {

	final RegisterView2 owner;

	PhoneRegClickListener(RegisterView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) owner.findViewById(R.id.phone_reg);
		TextView rv = (TextView) owner.findViewById(R.id.mail_reg);
		tv.setBackgroundResource(R.drawable.alk_register_phone_h);
		rv.setTextColor(Color.rgb(80, 196, 211));
		rv.setBackgroundResource(R.drawable.alk_reg_mail_selector);
		tv.setTextColor(Color.rgb(255, 255, 255));
		// GONE rather than INVISIBLE, so the hidden row takes no space.
		owner.findViewById(R.id.phonenumber_layout).setVisibility(View.VISIBLE);
		owner.findViewById(R.id.accout_layout).setVisibility(View.GONE);
		owner.phoneInput.requestFocus();
	}
}
