/*
 * Passes the check states chosen in ShortcutDialog to AlkSettingView.updateShortcuts, reaching the
 * view through the click listener that opened the dialog.
 */
package itop.mobile.xsimplenote.alkview;

class ColorSelectListener implements ShortcutDialog.ShortcutListener {

    final ColorDialogClickListener clickListener;

    ColorSelectListener(ColorDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(boolean[] checkState) {
        clickListener.settingView.updateShortcuts(checkState);
    }
}
