/*
 * Applies a picked text color to the whole note and keeps it in the application settings for later
 * notes.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.EJ_GraffitiColorToolbar;

class TextColorChangeListener implements EJ_GraffitiColorToolbar.ColorSelectListener {
    final EJ_NewNoteActivity activity;

    TextColorChangeListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onColorChanged(int color) {
		activity.textColor = color;
		activity.colorToolbarShown = true;
		EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
		// When no settings are loaded, the color is still applied to the note on screen but is not
		// saved.
		if (null != settings) {
			settings.mNoteTextColor = color;
			ValritorApplication.getInstance().saveSettings(settings);
		}
		activity.setAllTextColor(color);
	}
}
