/*
 * Acts on the menu for a selected handwriting block: add text before it (0), edit it with the
 * handwriting panel (1), delete it (2), or share it rendered as a JPEG (3). Edit and share act on
 * the activity's focused text edit, not on the view passed in. A new text block also becomes the
 * activity's last edit before being registered as in the other menus.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.graphics.Bitmap;
import android.view.View;

import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileStorage;

/**
 * 涂鸦选中菜单点击事件
 */
class SketchMenuListener implements OperActionDialog.OnActionSelectedListener {
	/**
	 * 当前的AlkNoteEditActivity
	 */
	final AlkNoteEditActivity activity;

	private final View view;
	private final int textIndex;

	SketchMenuListener(AlkNoteEditActivity activity, final int textIndex, final View sketchView) {
		this.activity = activity;
		this.textIndex = textIndex;
		view = sketchView;
	}

	@Override
	public void onItemSelected(int item) {
		AlkNoteEditText newTextView = null;

		if (item == 0) { // 0 = Add Text
			if (!activity.isTextChildAt(textIndex - 1)) {
				newTextView = activity.addAlkEditAt(textIndex);
			}
		} else if (item == 2) { // 2 = Delete
			// The view is removed only when the text edit map exists.
			if (activity.textEditsById != null) {
				activity.contentContainer.removeView(view);

			}
			// The presence check uses lastEdit's id, while the lookup uses focusedTextEdit's id.
			if (activity.fontsInfoById != null && activity.fontsInfoById.containsKey(activity.lastEdit.getId())) {
				FontsInfo feInfo = activity.fontsInfoById.get(activity.focusedTextEdit.getId());
				if (feInfo != null) {
					activity.fontsInfoById.remove(feInfo);
				}
			}
			activity.mergeAdjacentTexts();
			activity.dirty = true;
		} else if (item == 1) { // 1 = Edit

			// Editing needs a focused text edit; without one nothing happens.
			if (activity.focusedTextEdit != null) {
				activity.handwriteView.setVisibility(View.VISIBLE);
				// The sketch view's insertion point is set to the focused edit's cursor, and that
				// edit is made focusable and focused again.
				activity.sketchView.setInsertIndex(activity.focusedTextEdit.getSelectionStart());
				activity.focusedTextEdit.setFocusable(true);
				activity.focusedTextEdit.setFocusableInTouchMode(true);
				activity.focusedTextEdit.requestFocus();
				activity.focusedTextEdit.requestFocusFromTouch();
				activity.focusedViewId = activity.focusedTextEdit.getId();

				// Font settings found for the focused edit are passed to the sketch view.
				if (activity.fontsInfoById != null && activity.fontsInfoById.containsKey(activity.lastEdit.getId())) {
					FontsInfo feInfo = activity.fontsInfoById.get(activity.focusedTextEdit.getId());
					if (feInfo != null) {
						activity.sketchView.setFontsInfo(feInfo);
					}
				}
			} 
		} else if (item == 3) { // share
			// The focused edit is rendered to a bitmap; if the result is null, nothing is shared.
			Bitmap b = activity.renderTextBitmap(activity.focusedTextEdit);
			if(b != null){
				ShareData shareData = new ShareData();
				// Each share writes the same file, sketch_share.jpg, under the app's root path,
				// replacing the previous one.
				String shareJpgPath = FileStorage.getAppRootPath() + "sketch_share" + ".jpg";
				BitmapUtils.saveJpeg(shareJpgPath,b);
				shareData.imagePath = shareJpgPath;
				ShareHelper.shareNoteWithDefaults(shareData, activity);
			}
		}

		if (newTextView != null) {
			// Only this menu also sets lastEdit to the new block.
			activity.lastEdit = newTextView;
			newTextView.requestFocus();
			newTextView.addTextChangedListener(activity.textWatcher);
			activity.alkEditsById.put(newTextView.getId(), newTextView);
		}
	}

}
