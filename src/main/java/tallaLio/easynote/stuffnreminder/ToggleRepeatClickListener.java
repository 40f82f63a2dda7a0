/*
 * Turns repeating on or off by flipping repeatEnabled, then restyles the repeat icon, label and
 * status text. It also shows or hides the repeat panel together with its count and pattern rows.
 * The day and date listeners read this flag before warning about days 29 to 31.
 */
package tallaLio.easynote.stuffnreminder;

import android.graphics.Color;
import android.view.View;

class ToggleRepeatClickListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    ToggleRepeatClickListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) {
        // The flag changes first, so each branch styles the state being entered.
        activity.repeatEnabled = !activity.repeatEnabled;
        if (activity.repeatEnabled) {
            activity.repeatIcon
                    .setImageResource(AppResources.DrawableIds.REPEAT_ON_ICON);
            activity.repeatLabel.setTextColor(Color.rgb(90, 186, 255));

            activity.repeatStatus.setTextColor(Color.rgb(90, 186, 255));

            activity.repeatPanel.setVisibility(View.VISIBLE);
            activity.repeatCountRow.setVisibility(View.VISIBLE);
            activity.repeatPatternRow.setVisibility(View.VISIBLE);
            activity.repeatStatus
                    .setText(activity
                            .getString(AppResources.StringIds.REPEAT_ENABLED_TEXT));
        } else {
            activity.repeatIcon
                    .setImageResource(AppResources.DrawableIds.REPEAT_OFF_ICON);
            activity.repeatLabel.setTextColor(Color.rgb(169, 169, 169));
            activity.repeatStatus.setTextColor(Color.rgb(169, 169, 169));

            // When switching off, the rows are hidden before the panel; when switching on, the
            // panel is shown before its rows.
            activity.repeatCountRow.setVisibility(View.GONE);
            activity.repeatPatternRow.setVisibility(View.GONE);
            activity.repeatStatus
                    .setText(activity
                            .getString(AppResources.StringIds.REPEAT_DISABLED_TEXT));
            activity.repeatPanel.setVisibility(View.GONE);
        }
    }

}
