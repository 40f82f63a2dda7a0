/*
 * Marks the activity's note as modified on every text change in any edit text that has this
 * watcher attached. It also reads lastLoadedTextView's visible rectangle and prints its height to
 * standard output. The before and after hooks do nothing.
 */
package itop.mobile.xsimplenote;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 在输入文本改变时，一些逻辑 统一放在onTextChanged方法中处理
 */
class TextChangeWatcher implements TextWatcher {


    TextChangeWatcher(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change sets the flag, including a change that restores the original text.
        activity.modified = true;
        Rect r = new Rect();
        // lastLoadedTextView must be set before any watched text changes, or this call throws.
        activity.lastLoadedTextView.getGlobalVisibleRect(r);
        
        System.out.println("heihei = " + activity.lastLoadedTextView.getHeight());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    final EJ_NoteEditActivity activity;
}
