/*
 * Opens a ShortcutDialog in the NoTitleDlg style on each click. The user's choice comes back
 * through ColorSelectListener, which updates the setting view's shortcuts.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class ColorDialogClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    ColorDialogClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        ShortcutDialog dialog = new ShortcutDialog(settingView.context, R.style.NoTitleDlg);
        dialog.setListener(new ColorSelectListener(this));
        dialog.show();
    }
}
