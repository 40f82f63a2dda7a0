/*
 * Opens the more-menu popup below the clicked view on the personal-data screen. The popup is
 * inflated from a layout, and its switch-account and logout rows get listeners that receive this
 * object and the popup, so they can reach the activity and dismiss the popup.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;

class PersonalDataMoreMenuListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataMoreMenuListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        System.out.println("onClick");
        View mView = LayoutInflater.from(activity).inflate(
                R.layout.create_new_choose_view, null);
        final PopupWindow mPopupWindow = new PopupWindow(mView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

        LinearLayout switchAccountLayout = (LinearLayout) mView
                .findViewById(R.id.switch_account);
        switchAccountLayout
                .setOnClickListener(new MoreMenuSwitchAccountListener(this, mPopupWindow));

        LinearLayout logoutAccountLayout = (LinearLayout) mView
                .findViewById(R.id.log_out);
        logoutAccountLayout.setOnClickListener(new MoreMenuLogoutListener(this,
                mPopupWindow));

        // Background drawable, outside touch and focus together let a tap outside or the back key
        // close the popup; it is built unfocusable and made focusable here before it shows.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.showAsDropDown(v);
    }
}
