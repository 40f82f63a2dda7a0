/*
 * Opens the account menu popup below the tapped view, but only when the stored account has a
 * non-empty name; otherwise it shows a not-logged-in toast and stops. The popup's switch-account
 * and log-out rows get listeners that are handed this listener and the popup, so they can reach
 * the account view and dismiss the popup themselves.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

class AccountMoreClickListener implements View.OnClickListener {
    final AccountView accountView;
    AccountMoreClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        // The account is reloaded from preferences on each click, so a login or logout since the
        // view was built is taken into account.
        AccountInfo info = new AccountInfo().loadFromPrefs(accountView.context);
        if (info.accountName == null || info.accountName.equals("")) {
            AppUtils.showToast(accountView.context.getString(R.string.alk_unlogin),
                    accountView.context);
            return;
        }

        View view = LayoutInflater.from(accountView.context).inflate(R.layout.create_new_choose_view,
                null);
        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        LinearLayout switchBtn = (LinearLayout) view.findViewById(R.id.switch_account);
        LinearLayout exitBtn = (LinearLayout) view.findViewById(R.id.log_out);
        switchBtn.setOnClickListener(new SwitchAccountClickListener(this, popupWindow));
        exitBtn.setOnClickListener(new LogOutClickListener(this, popupWindow));
        // A background drawable is set together with outside-touchable and focusable so that a tap
        // outside the popup or the back key closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(v);
    }
}
