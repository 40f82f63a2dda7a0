/*
 * Opens or closes the edit activity's reminder panel. Before toggling, it hides the time, pattern
 * and date panels, so after this click the reminder panel is never shown alongside them.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class ToggleReminderPanelListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    ToggleReminderPanelListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) { // toggle reminder panel, exclusive with the
        // other panels

        activity.findViewById(AppResources.ViewIds.TIME_PANEL).setVisibility(
                View.GONE);
        activity.findViewById(AppResources.ViewIds.PATTERN_PANEL).setVisibility(
                View.GONE);
        activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(
                View.GONE);
        // The body is reset to opaque white (0xffffffff) on every click, whichever way the panel
        // toggles.
        activity.panelBody.setBackgroundColor(0xffffffff);

        // The reminder panel's current visibility decides the direction. Closing gives the header
        // the collapsed background, and opening gives it the expanded one.
        if (activity.findViewById(AppResources.ViewIds.REMINDER_PANEL).getVisibility() == View.VISIBLE) {
            activity.findViewById(AppResources.ViewIds.REMINDER_PANEL).setVisibility(
                    View.GONE);
            activity.headerBar
                    .setBackgroundResource(AppResources.DrawableIds.PANEL_COLLAPSED_BG);

        } else {
            activity.findViewById(AppResources.ViewIds.REMINDER_PANEL).setVisibility(
                    View.VISIBLE);
            activity.headerBar
                    .setBackgroundResource(AppResources.DrawableIds.PANEL_EXPANDED_BG);
        }
    }

}
