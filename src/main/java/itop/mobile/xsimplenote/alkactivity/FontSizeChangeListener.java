/*
 * Applies a font size picked in the font panel. It records the size and a shown flag on the edit
 * activity, saves the size in the app settings when they exist, then resizes all text fields.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_FontView;

import itop.mobile.xsimplenote.ValritorApplication;

class FontSizeChangeListener implements EJ_FontView.FontSizeListener {
    final AlkNoteEditActivity activity;
    FontSizeChangeListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFontSizeChanged(final int fontSize) {

        this.activity.textSize = fontSize;
        this.activity.fontPanelShown = true;

        final ValritorApplication application = ValritorApplication
                .getInstance();
        final EJ_SettingInfo settingInfo = application.getSettingInfo();
        // With no settings object, the size still applies to this screen but is not saved.
        if (settingInfo != null) {
            settingInfo.mNoteTextFontSize = fontSize;
            application.saveSettings(settingInfo);
        }

        this.activity.setAllTextSize(fontSize);
    }
}
