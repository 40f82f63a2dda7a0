package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Steps the minute down with wrap-around, zero-pads it, and notifies the time listener if one is set.
 */
class MinuteDownClickListener implements View.OnClickListener {
    final EasyNotePromptTimePickView outerView;

    MinuteDownClickListener(EasyNotePromptTimePickView v) {
        outerView = v;
    }

    @Override
    public void onClick(View v) {
        // Adding 59 rather than subtracting 1 keeps the result non-negative: 0 wraps to 59.
        outerView.minute = (outerView.minute + 59) % 60;
        // Zero-padded to two digits, e.g. 5 shows as 05.
        outerView.minuteText.setText((outerView.minute < 10 ? "0" : "") + outerView.minute);
        if (outerView.timeChangedListener != null) {
            // No picker is passed; the listener gets null as its first argument.
            outerView.timeChangedListener.onTimeChanged(null, outerView.hour, outerView.minute);
        }
    }
}
