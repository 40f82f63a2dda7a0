/*
 * Applies a color chosen in the color toolbar. It stores the color and a shown flag on the edit
 * activity, saves the color to the app settings when they exist, then recolors every text field.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_GraffitiColorToolbar;

import itop.mobile.xsimplenote.ValritorApplication;

class TextColorChangeListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    final AlkNoteEditActivity activity;
    TextColorChangeListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onColorChanged(final int color) {
        this.activity.textColor = color;
        this.activity.colorPanelShown = true;

        final ValritorApplication application = ValritorApplication
                .getInstance();
        final EJ_SettingInfo settingInfo = application.getSettingInfo();
        // Without settings, the color applies to this screen only and is not kept.
        if (settingInfo != null) {
            settingInfo.mNoteTextColor = color;
            application.saveSettings(settingInfo);
        }

        this.activity.setAllTextColor(color);
    }
}
