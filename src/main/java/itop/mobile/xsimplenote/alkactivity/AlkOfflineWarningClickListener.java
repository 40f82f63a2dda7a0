/*
 * When tapped in AlkLoginActivity, builds and shows a left-aligned CustomAlertDialog with a fixed
 * title and message. Its OK button gets AlkDismissDialogListener, which only closes the dialog.
 * Its cancel button gets AlkStartUpContinueListener, which reaches the login activity through this
 * listener's activity field. That listener may open AlkMainActivity, and it finishes the login
 * screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;

final class AlkOfflineWarningClickListener implements android.view.View.OnClickListener {

    AlkOfflineWarningClickListener(AlkLoginActivity alklogin) {
        activity = alklogin;
    }

    public void onClick(View view) {
        CustomAlertDialog customalertdialog = new CustomAlertDialog(((android.content.Context) (activity)));
        // Title and message are fixed escaped strings, while both button labels come from string
        // resources.
        customalertdialog.setTitle("\u6E29\u99A8\u63D0\u793A");
        customalertdialog.setMessage("\u4EB2\u7231\u7684\u7528\u6237\uFF0C\u79BB\u7EBF\u4F7F\u7528\u65F6\uFF0C\u5982\u679C\u60A8\u7684\u6587\u4EF6\u4E22\u5931\u6216\u8BEF\u5220\uFF0C\u5C06\u65E0\u6CD5\u627E\u56DE\uFF01\u6211\u4EEC\u5EFA\u8BAE\u60A8\u6CE8\u518C\u5E76\u767B\u9646\uFF0C\u4FDD\u6301\u81EA\u52A8\u540C\u6B65\u6253\u5F00\u7684\u72B6\u6001\uFF0C\u8FD9\u6837\u5F53\u60A8\u6587\u4EF6\u4E22\u5931\u6216\u8005\u8BEF\u5220\u65F6\uFF0C\u53EF\u4EE5\u901A\u8FC7\u4E91\u7AEF\u6765\u627E\u56DE\uFF0C\u66F4\u6362\u624B\u673A\u65F6\u4E5F\u53EF\u4EE5\u65B9\u4FBF\u5730\u628A\u65E7\u624B\u673A\u4E0A\u7684\u6570\u636E\u540C\u6B65\u8FC7\u6765\u3002");
        customalertdialog.setLeftAligned();
        // Both listeners receive the dialog they are attached to, so they can dismiss it
        // themselves.
        customalertdialog.setOkButton(activity.getString(R.string.alk_login_now_1), new AlkDismissDialogListener(this, customalertdialog));
        customalertdialog.setCancelButton(activity.getString(R.string.alk_continue_free), new AlkStartUpContinueListener(this, customalertdialog));
        customalertdialog.show();
    }

    final AlkLoginActivity activity;
}
