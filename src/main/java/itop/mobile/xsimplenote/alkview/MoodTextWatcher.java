/*
 * Caps the mood text at 32 characters after every edit, with a tip toast when the cap is hit.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.Editable;
import android.text.TextWatcher;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class MoodTextWatcher implements TextWatcher {
    final AlkTopMenuView menuView;

    MoodTextWatcher(AlkTopMenuView alkTopMenuView) {
        menuView = alkTopMenuView;
    }

    public void afterTextChanged(Editable paramEditable) {
        // For example, pasting up to 40 characters shows the toast, keeps the first 32 and moves
        // the cursor to the end. The setText call fires this watcher again, but 32 is not over the
        // limit, so it stops there.
        if (paramEditable.length() > 32) {
            AppUtils.showToast(
                    menuView.context.getString(R.string.mood_text_tips),
                    menuView.context);
            menuView.moodText.setText(paramEditable.subSequence(0, 32));
            menuView.moodText.setSelection(menuView.moodText.length());
        }
    }

    public void beforeTextChanged(CharSequence paramCharSequence,
                                  int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                              int paramInt2, int paramInt3) {
    }
}
