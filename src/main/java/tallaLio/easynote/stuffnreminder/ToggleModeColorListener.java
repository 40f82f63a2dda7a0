/*
 * Switches the edit activity between time mode and date mode on each click by flipping timeMode,
 * then restyles the screen to match. In time mode both mode labels turn blue, the time icons
 * appear, the pattern panel is shown and the date panel is hidden. In date mode the labels turn
 * grey, the date icons appear, and the panels swap back.
 */
package tallaLio.easynote.stuffnreminder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ToggleModeColorListener implements android.view.View.OnClickListener {
    final EasyNotePromptEditActivity activity;

    ToggleModeColorListener(EasyNotePromptEditActivity easyNotePromptEditActivity) {
        activity = easyNotePromptEditActivity;
    }

    @Override
    public void onClick(View view) { // toggle mode date <-> time

        // The flag is flipped before the branch, so the styling applied matches the mode just
        // entered.
        activity.timeMode = !activity.timeMode;

        // Blue is rgb(90, 186, 255) and grey is rgb(169, 169, 169), the same pair the repeat
        // toggle uses for on and off.
        if (activity.timeMode) {
            ((TextView) activity
                    .findViewById(AppResources.ViewIds.MODE_LABEL_ALT)).setTextColor(Color
                    .rgb(90, 186, 255));
            ((TextView) activity.findViewById(AppResources.ViewIds.MODE_LABEL))
                    .setTextColor(Color.rgb(90, 186, 255));

            activity.modeIcon
                    .setImageResource(AppResources.DrawableIds.MODE_TIME_ICON);
            ((ImageView) activity.findViewById(AppResources.ViewIds.MODE_ICON_VIEW))
                    .setImageResource(AppResources.DrawableIds.TIME_ICON_ALT);

            activity.findViewById(AppResources.ViewIds.PATTERN_PANEL).setVisibility(
                    View.VISIBLE);

            activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(
                    View.GONE);

            ((TextView) activity.findViewById(AppResources.ViewIds.MODE_LABEL))
                    .setTextColor(Color.rgb(90, 186, 255));
        } else {
            ((TextView) activity
                    .findViewById(AppResources.ViewIds.MODE_LABEL_ALT)).setTextColor(Color
                    .rgb(169, 169, 169));
            ((TextView) activity.findViewById(AppResources.ViewIds.MODE_LABEL))
                    .setTextColor(Color.rgb(169, 169, 169));

            activity.modeIcon
                    .setImageResource(AppResources.DrawableIds.MODE_DATE_ICON);
            ((ImageView) activity.findViewById(AppResources.ViewIds.MODE_ICON_VIEW))
                    .setImageResource(AppResources.DrawableIds.DATE_ICON_ALT);

            // After each click exactly one of the pattern and date panels is visible, because each
            // branch shows one and hides the other.
            activity.findViewById(AppResources.ViewIds.PATTERN_PANEL).setVisibility(
                    View.GONE);
            activity.findViewById(AppResources.ViewIds.DATE_PANEL).setVisibility(
                    View.VISIBLE);
        }

    }
}
