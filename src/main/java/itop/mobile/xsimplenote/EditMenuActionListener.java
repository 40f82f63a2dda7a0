/*
 * Handles a choice from the operation menu for a handwritten-note text view by changing fields of
 * the owning activity. Action 1 removes the view and its font entry. Action 0 reopens the
 * handwriting panel on the selected text view. Actions 2 and 3 insert a new text box before or
 * after the item's position, and action 4 renders the selected text to a JPEG and shares it. A
 * newly inserted box gets the keyboard, focus, the activity's text watcher, an entry in textViews
 * keyed by view id, and a backspace listener that points back to this listener.
 */
package itop.mobile.xsimplenote;

import android.graphics.Bitmap;
import android.view.View;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;

class EditMenuActionListener implements OperActionDialog.OnActionSelectedListener {

    /**
     * view is the item the menu was opened for and position is its index in the activity's
     * container; both are fixed when the menu is created.
     */
    EditMenuActionListener(EJ_NoteEditActivity activity, View view,
            int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onItemSelected(int actionId) {
        TextNoteEditText editText = null;
        if (actionId == 1) { // 删除
            // 如果为手写笔记，则删除该手写笔记TextView
            if (activity.sketchTextViews != null) {
                activity.container.removeView(view);
            }
            // 移除此编辑框的字体信息
            if (activity.sketchFonts != null
                    && activity.sketchFonts
                            .containsKey(activity.selectedTextView
                                    .getId())) {
                FontsInfo info = activity.sketchFonts
                        .get(activity.selectedTextView.getId());
                if (info != null) {
                    activity.sketchFonts.remove(info);
                }
            }
            // Marks the note as changed whatever the two checks above decided.
            activity.modified = true;
        }
        else if (actionId == 0) {
            if (activity.selectedTextView != null) {
                activity.handwriteView.setVisibility(View.VISIBLE);
                // New handwriting is placed at the cursor position of the selected text view.
                activity.sketchView.setInsertIndex(activity.selectedTextView
                        .getSelectionStart());
                // The view is made focusable in both touch and non-touch modes before focus is
                // requested, because a view that cannot take focus refuses the request.
                activity.selectedTextView.setFocusable(true);
                activity.selectedTextView.setFocusableInTouchMode(true);
                activity.selectedTextView.requestFocus();
                activity.selectedTextView.requestFocusFromTouch();
                // Remembers the id of the text view that handwriting is going into.
                activity.currentSketchViewId = activity.selectedTextView
                        .getId();
                // Loads the font stored for this view into the sketch view; when no font is
                // stored, the sketch view keeps its current one.
                if (activity.sketchFonts != null
                        && activity.sketchFonts.containsKey(activity.selectedTextView
                                .getId())) {
                    FontsInfo info = activity.sketchFonts
                            .get(activity.selectedTextView.getId());
                    if (info != null) {
                        activity.sketchView.setFontsInfo(info);
                    }
                }
            }
        }
        else if (actionId == 2) { // 在前面插入文本框
            // A box is inserted only when the slot before is not already a text view. For example,
            // with position 3 the code checks index 2 and inserts at 3, which pushes this item to
            // 4.
            if (!activity.isTextViewAt(position - 1)) {
                editText = activity.addTextViewAt(position);
            }
        }
        else if (actionId == 3) { // 在后面插入文本框
            // Checks the slot after, position + 1, and inserts there, so the item keeps its index.
            if (!activity.isTextViewAt(position + 1)) {
                editText = activity.addTextViewAt(position + 1);
            }
        }
        else if (actionId == 4) { // 分享
            // Nothing is shared when rendering gives null; otherwise the image goes to one fixed
            // file under the app root, which is overwritten on every share.
            Bitmap bitmap = activity.renderTextToBitmap(activity.selectedTextView);
            if (bitmap != null) {
                ShareData shareData = new ShareData();
                String shreSketchPath = FileStorage
                        .getAppRootPath() + "sketch_share" + ".jpg";
                BitmapUtils.saveJpeg(shreSketchPath, bitmap);
                shareData.imagePath = shreSketchPath;
                ShareHelper.shareNoteWithDefaults(shareData,
                        activity);
            }
        }
        // editText is non-null only when action 2 or 3 actually inserted a box.
        if (editText != null) {
            activity.toggleKeyboard();
            editText.requestFocus();
            editText.addTextChangedListener(activity.textWatcher);
            activity.textViews.put(editText.getId(), editText);
            editText.setOnKeyListener(new TextBackspaceKeyListener(this));
        }
    }
    
    /**
     * Package-private so TextBackspaceKeyListener can reach the activity.
     */
    final EJ_NoteEditActivity activity;
    private final View view;
    private final int position;
}
