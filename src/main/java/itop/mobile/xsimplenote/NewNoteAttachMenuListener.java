/*
 * Handles choices from the action menu of an attached item in the note editor, by position. Choice
 * 0 inserts a text editor at the item's index unless one already sits just before it. Choice 2
 * removes the item's view and its stored sketch font, then merges the editors around the gap.
 * Choice 1 opens the handwriting panel at the current text note's cursor, and choice 3 renders
 * that note to a JPEG and shares it. A newly inserted editor becomes the focused editor, is
 * registered by id and gets a key listener that drops it once it is emptied.
 */
package itop.mobile.xsimplenote;

import android.graphics.Bitmap;
import android.view.View;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileStorage;

class NewNoteAttachMenuListener
        implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
    private final int index;
    private final View view;

    NewNoteAttachMenuListener(EJ_NewNoteActivity act, int i, View view) {
        activity = act;
        this.index = i;
        this.view = view;
    }

    @Override
    public void onItemSelected(int which) {
        AlkNoteEditText editor = null;
        if (which == 0) {
            // Checking index - 1 keeps a second text editor from being stacked directly above the
            // item.
            if (!activity.isTextEditorAt(index - 1)) {
                editor = activity.addEditorAt(index);
            }
        } else if (which == 2) {
            if (activity.textNoteEditors != null) {
                activity.editorContainer.removeView(view);
            }

            // The font entry is only looked up when the focused editor's id is a key; the lookup
            // itself uses the current text note's id.
            if ((activity.sketchFonts != null)
                    && activity.sketchFonts
                            .containsKey(activity.focusedEditor.getId())) {
                FontsInfo font = activity.sketchFonts
                        .get(activity.currentTextNote.getId());
                if (font != null) {
                    activity.sketchFonts.remove(font);
                }
            }

            activity.mergeAdjacentEditors();
        } else if (which == 1) { // for handwrite
            if (activity.currentTextNote != null) {
                activity.handwriteView.setVisibility(View.VISIBLE);
                // The sketch view inserts at the note's selection start, so handwriting goes where
                // the cursor is.
                activity.sketchView.setInsertIndex(activity.currentTextNote
                        .getSelectionStart());
                activity.currentTextNote.setFocusable(true);
                activity.currentTextNote.setFocusableInTouchMode(true);
                activity.currentTextNote.requestFocus();
                activity.currentTextNote.requestFocusFromTouch();
                // Records the current text note's id as the active one while the handwriting panel
                // is open.
                activity.activeTextNoteId = activity.currentTextNote.getId();
                if ((activity.sketchFonts != null)
                        && activity.sketchFonts
                                .containsKey(activity.focusedEditor.getId())) {
                    FontsInfo font = activity.sketchFonts
                            .get(activity.currentTextNote.getId());
                    if (font != null) {
                        activity.sketchView.loadFontsInfo(font);
                    }
                }
            }
        } else if (which == 3) {
            Bitmap pic = activity.renderTextToBitmap(activity.currentTextNote);
            if (pic != null) {
                ShareData share = new ShareData();
                // The image is always written to the same sketch_share.jpg under the app root, so
                // each share overwrites the last one.
                String imageFile = new StringBuilder(
                        String.valueOf(FileStorage.getAppRootPath()))
                        .append("sketch_share").append(".jpg").toString();
                BitmapUtils.saveJpeg(imageFile, pic);
                share.imagePath = imageFile;
                ShareHelper.shareNoteWithDefaults(share, activity);
            }
        }

        // Only choice 0 can set editor; every other branch leaves it null.
        if (editor != null) {
            activity.focusedEditor = editor;
            editor.requestFocus();
            activity.alkEditors.put(editor.getId(), editor);
            editor.setOnKeyListener(new NewNoteAttachKeyListener(this));
        }
    }
}
