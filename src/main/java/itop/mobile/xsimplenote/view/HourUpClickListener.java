package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Steps the hour up with wrap-around, zero-pads it, and notifies the time listener if one is set.
 */
class HourUpClickListener implements View.OnClickListener {
    final EasyNotePromptTimePickView outerView;

    HourUpClickListener(EasyNotePromptTimePickView v) {
        outerView = v;
    }

    @Override
    public void onClick(View v) {
        // 23 wraps to 0. The day is not changed.
        outerView.hour = (outerView.hour + 1) % 24;
        // Zero-padded to two digits, e.g. 9 shows as 09.
        outerView.hourText.setText((outerView.hour < 10 ? "0" : "") + outerView.hour);
        if (outerView.timeChangedListener != null) {
            // No picker is passed; the listener gets null as its first argument.
            outerView.timeChangedListener.onTimeChanged(null, outerView.hour, outerView.minute);
        }
    }
}
