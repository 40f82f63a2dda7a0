/*
 * Opens or closes the edit activity's mode-specific panels and always hides the reminder panel. A
 * pending forceTimeMode is used up first, turning timeMode on. In time mode the date panel is
 * hidden and the time and pattern panels open or close together. In date mode the time and date
 * panels open or close together. The body background follows the open or closed state, the header
 * turns white, and refreshPanels runs last.
 */
package tallaLio.easynote.stuffnreminder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ToggleRepeatPanelListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    ToggleRepeatPanelListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        // forceTimeMode is cleared once applied, so only the first click after it is set forces
        // time mode.
        if (activity.forceTimeMode) {
            activity.timeMode = true;
            activity.forceTimeMode = false;
        }
        // Visibility codes are View constants: 8 is GONE and 0 is VISIBLE.
        activity.findViewById(AppResources.ViewIds.REMINDER_PANEL).setVisibility(8);
        if (activity.timeMode) {
            ((TextView) activity.findViewById(AppResources.ViewIds.MODE_LABEL)).setTextColor(Color.rgb(90, 186, 255));
            activity.modeIcon.setImageResource(AppResources.DrawableIds.MODE_TIME_ICON);
            ((ImageView) activity.findViewById(AppResources.ViewIds.MODE_ICON_VIEW)).setImageResource(AppResources.DrawableIds.TIME_ICON_ALT);
            activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(8);
            // The time panel decides here. If it was gone, both panels open with the expanded
            // background; otherwise both close with the collapsed one.
            if (activity.findViewById(AppResources.ViewIds.TIME_PANEL).getVisibility() == 8) {
                activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(0);
                activity.findViewById(AppResources.ViewIds.PATTERN_PANEL).setVisibility(0);
                activity.panelBody.setBackgroundResource(AppResources.DrawableIds.PANEL_EXPANDED_BG);
            } else {
                activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(8);
                activity.findViewById(AppResources.ViewIds.PATTERN_PANEL).setVisibility(8);
                activity.panelBody.setBackgroundResource(AppResources.DrawableIds.PANEL_COLLAPSED_BG);
            }
        } else {
            ((TextView) activity.findViewById(AppResources.ViewIds.MODE_LABEL)).setTextColor(Color.rgb(169, 169, 169));
            activity.modeIcon.setImageResource(AppResources.DrawableIds.MODE_DATE_ICON);
            ((ImageView) activity.findViewById(AppResources.ViewIds.MODE_ICON_VIEW_ALT)).setImageResource(AppResources.DrawableIds.DATE_ICON_SMALL);
            // The time panel is made visible before the test, so only the date panel decides: if
            // the date panel is visible both close, and if it is hidden both open.
            activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(0);
            if (activity.findViewById(AppResources.ViewIds.DATE_PANEL).getVisibility() == 0) {
                activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(8);
                activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(8);
                activity.panelBody.setBackgroundResource(AppResources.DrawableIds.PANEL_COLLAPSED_BG);
            } else {
                activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(0);
                activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(0);
                activity.panelBody.setBackgroundResource(AppResources.DrawableIds.PANEL_EXPANDED_BG);
            }

        }
        activity.headerBar.setBackgroundColor(0xffffffff);
        // refreshPanels runs after all the visibility changes, so it sees the final layout.
        activity.refreshPanels();

    }
}
