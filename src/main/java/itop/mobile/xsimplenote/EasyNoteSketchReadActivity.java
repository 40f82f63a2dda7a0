/*
 * Shows a saved sketch note read-only and offers menu actions to delete it, rename it, share it as
 * an image or open it for editing. onCreate checks storage, scales sizes from the screen height
 * against an 800-pixel baseline, wires the views and menu, then takes the note from the intent
 * extra and replays its XML fonts data into the sketch view before locking the text field. The
 * static helpers take the activity as their first argument and hold the menu, share, rename and
 * delete logic; the activity's fields are their shared state. insertSketchImage crops the sketch
 * bitmap, fits it to a fixed-height frame and inserts it into the text as an inline image.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.constants.FontSizes;
import itop.mobile.xsimplenote.constants.IntentKeys;
import itop.mobile.xsimplenote.account.AppInfo;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.NoteFileUtils;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.utils.StatisticsUtils;
import itop.mobile.xsimplenote.view.EasyNoteMenuView;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.NoteTextLayout;
import itop.mobile.xsimplenote.view.RenameDialog;
import itop.mobile.xsimplenote.view.ShareDialog;
import itop.mobile.xsimplenote.view.ShareType;
import itop.mobile.xsimplenote.view.SketchView;
import itop.mobile.xsimplenote.view.TextNoteEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EasyNoteSketchReadActivity extends ThemesActivity {
	LinearLayout rootLayout = null;// 根节点
	private EasynoteTitleBtn backButton = null;// 返回按钮
	TextView titleView = null;
	TextNoteEditText noteEditText = null;
	private LinearLayout sketchLayout = null;
	SketchView sketchView = null;
	EasyNoteModel noteModel = null; // 便签model数据
	/**
	 * Height in pixels for an 800-pixel-tall screen; onCreate rescales it before any image is
	 * inserted.
	 */
	private int scaleHeight = 115; // 插入到文字中的画图高度，根据屏幕高度调整
	private int textSize = FontSizes.DEFAULT_TEXT_SIZE; // 随手记字体大小
	/**
	 * Baseline for an 800-pixel screen; onCreate recomputes it as heightPixels / 800 * 10, e.g.
	 * 1280 gives 16.
	 */
	private int strokeWidth = 10; // 正常画笔大小
	DisplayMetrics displayMetrics = null;
	EasyNoteMenuView menuView = null;

	LinearLayout titleLayout = null;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setType(2004);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_sketch_read);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Notes live as files under the note paths, so the activity closes at once when the card
		// cannot be used.
		boolean cardIsAvailable = NotePathUtils.isSdCardAvailable();
		if (!cardIsAvailable) {
			CommonUtils.showToast(getString(R.string.sdcard_invalid_str),
					EasyNoteSketchReadActivity.this);
			finish();
			return;
		}

		displayMetrics = AppInfo.getDisplayMetrics(this);
		if (displayMetrics != null) {
			// Proportional scaling, e.g. a 1280-pixel screen gives 1280 / 800 * 115 = 184.
			scaleHeight = (int) ((double) displayMetrics.heightPixels
					/ 800.0 * (double) scaleHeight);

			strokeWidth = (int) ((double) displayMetrics.heightPixels
					/ 800.0 * 10.0);

			// Short screens also shrink the text, and the image height is fixed at 45, replacing
			// the proportional value; e.g. at 480 pixels the text becomes 0.6 of the default size.
			if (displayMetrics.heightPixels < 800) {
				textSize = (int) ((double) displayMetrics.heightPixels
						/ 800.0 * (double) FontSizes.DEFAULT_TEXT_SIZE.intValue());
				scaleHeight = 45;
			}

			if (displayMetrics.heightPixels == 1280
					&& displayMetrics.widthPixels == 720) {
				// The compound assignment narrows back to int, so 184 becomes 202.
				scaleHeight *= 1.1;
			}
		}

		rootLayout = (LinearLayout) findViewById(R.id.linearlayout_id);
		titleLayout = (LinearLayout) findViewById(R.id.title_linearlayout_id);
		backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);

		backButton.setIcon(R.drawable.easynote_back_icon);
		titleView = (TextView) findViewById(R.id.easynote_title_id);
		noteEditText = (TextNoteEditText) findViewById(R.id.sketch_note_edittext_id);
		noteEditText.setLineColor(
				getResources().getColor(R.color.sketch_note_line_color));
		noteEditText.setTextSize(textSize);
		noteEditText.setRowHeight(FontSizes.ROW_HEIGHT);

		sketchLayout = (LinearLayout) findViewById(R.id.sketch_layout_id);
		sketchView = (SketchView) findViewById(R.id.sketch_view_id);
		sketchView.setStrokeWidth((float) strokeWidth);

		menuView = (EasyNoteMenuView) this.findViewById(R.id.menu_id);
		int[] normalIcons = { R.drawable.menu_center, R.drawable.menu_del,
				R.drawable.menu_rename, R.drawable.menu_share,
				R.drawable.menu_edit };
		int[] highLightIcons = { R.drawable.menu_center_h,
				R.drawable.menu_del_h, R.drawable.menu_rename_h,
				R.drawable.menu_share_h, R.drawable.menu_edit_h };
		menuView.setIcons(normalIcons, highLightIcons);

		// The menu is a square of getMenuSize() pinned to the bottom-right corner.
		RelativeLayout.LayoutParams menuViewLayoutParams = new RelativeLayout.LayoutParams(
				menuView.getMenuSize(), menuView.getMenuSize());
		menuViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuView.setLayoutParams(menuViewLayoutParams);
		menuView.setOnMenuClickListener(new EasynoteMenuViewOnClick(this));

		backButton.setOnClickListener(backClickListener);

		Intent intent = getIntent();
		Serializable modelSerializable = intent
				.getSerializableExtra("easy_note_model_data");
		EasyNoteModel note = null;
		// A missing extra leaves noteModel null, so the title and content stay empty and the
		// delete and rename actions do nothing.
		if (modelSerializable != null) {
			note = (EasyNoteModel) modelSerializable;
		}
		if (note != null) {
			noteModel = note;
			titleView.setText(note.easyNoteTitle);

			if (noteModel != null && !TextUtils.isEmpty(noteModel.easyNoteTitle)) {
				// The note's drawing data is read from XML_PATH/<title>.xml; when it cannot be
				// loaded the sketch view keeps its blank state.
				String path = NotePathUtils.XML_PATH + noteModel.easyNoteTitle + ".xml";
				FontsInfo fontsInfo = SketchView.loadFontsInfo(path);
				if (fontsInfo != null) {
					noteEditText.setText(null);
					noteEditText.requestFocus();
					noteEditText.setCursorVisible(true);

					sketchView.clear();
					sketchView.drawFontsInfo(fontsInfo);

				}
			}

			noteEditText.getKeyListener();

			// These steps make the text field read-only: no key input, focus, cursor or long-press
			// menu, while the sketch view stays hidden.
			noteEditText.setKeyListener(null);
			sketchView.setVisibility(View.GONE);

			noteEditText.setFocusable(false);
			noteEditText.setCursorVisible(false);

			noteEditText.setFocusableInTouchMode(false);
			noteEditText.setLongClickable(false);
		}

		// Applied after the note is drawn, so it sets the paint for later strokes, not for the
		// replayed content.
		sketchColor = CommonUtils.getSketchColor(this);
		sketchView.setPaintColor(sketchColor);

	}

	Handler handler = new SketchReadHandler(this);

	@Override
	public void onSketchStart() {
		if (handler != null) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onSketchEnd() {
		if (handler != null) {
			handler.sendEmptyMessage(3);
		}
	}

	// 画笔颜色
	private Integer sketchColor;

	/**
	 * Held in a field so the same listener instance is attached in onCreate.
	 */
	private View.OnClickListener backClickListener = new SketchReadBackClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 删除画布和图片
		if (sketchView != null) {
			sketchView.release();
		}

		if (sketchLayout != null) {
			sketchLayout.removeAllViews();
			sketchLayout.invalidate();
			sketchLayout = null;
		}
		if (menuView != null) {
			menuView.release();
		}
	}

	// 发送刷新广播
	final void sendRefreshBroadcast() {
		Intent intent = new Intent("refresh");
		// Type 2 is the same value renameNote and the share action use for sketch notes.
		intent.putExtra(IntentKeys.NOTE_TYPE, 2);
		this.sendBroadcast(intent);
	}

	/**
	 * Canvas size cached on the first insert; CommonUtils values come first and the sketch view's
	 * own size fills any that are still zero.
	 */
	private int canvasWidth = 0;
	private int canvasHeight = 0;

	/**
	 * cutParams holds left, top, right and bottom, in that order. Negative left and top are
	 * clamped to 0, but width and height come from the unclamped values, e.g. [-10, 0, 100, 50]
	 * gives left 0 and width 110, and both are then cut back to fit the frame. A zero or negative
	 * width or height inserts nothing.
	 */
	public final void insertSketchImage(ArrayList<Integer> cutParams) {
		if (cutParams == null || cutParams.isEmpty()) {
			return;
		}

		if (canvasWidth == 0 || canvasHeight == 0) {
			canvasWidth = CommonUtils.getSketchWidth(this);
			canvasHeight = CommonUtils.getSketchHeight(this);
		}

		if (canvasWidth == 0) {
			canvasWidth = sketchView.getCanvasWidth();
		}

		if (canvasHeight == 0) {
			canvasHeight = sketchView.getCanvasHeight();
		}

		// A one-character string carries the ImageSpan, so the image takes the place of that
		// character in the text.
		SpannableString imageText = new SpannableString("1");

		ImageSpan sketchImageSpan = null;

		Bitmap sketchBitmap = sketchView.getBitmap();
		if (sketchBitmap != null) {
			int frameWidth = canvasWidth;
			int frameHeight = canvasHeight;

			int cutLeft = cutParams.get(0).intValue();
			int cutTop = cutParams.get(1).intValue();

			if (cutLeft < 0) {
				cutLeft = 0;
			}

			if (cutTop < 0) {
				cutTop = 0;
			}

			int cutWidth = cutParams.get(2).intValue()
					- cutParams.get(0).intValue();
			if (cutWidth <= 0) {
				return;
			}
			if (cutWidth + cutLeft > frameWidth) {
				cutWidth = frameWidth - cutLeft;
			}

			int cutHeight = cutParams.get(3).intValue()
					- cutParams.get(1).intValue();
			if (cutHeight <= 0) {
				return;
			}

			if (cutHeight + cutTop > frameHeight) {
				cutHeight = frameHeight - cutTop;
			}

			try {
				Bitmap croppedbitmap = Bitmap.createBitmap(sketchBitmap,
						cutLeft, cutTop, cutWidth, cutHeight);
				Bitmap bgBitmap = null;
				try {
					bgBitmap = Bitmap.createBitmap(frameWidth, frameHeight,
							Bitmap.Config.ARGB_8888);
				} catch (IllegalArgumentException e1) {
					return;
				}
				// The crop is centred on a blank frame-sized bitmap, so every inserted image keeps
				// the canvas aspect ratio whatever the crop.
				Canvas canvas = new Canvas(bgBitmap);
				canvas.drawBitmap(croppedbitmap,
						(frameWidth - cutWidth) / 2,
						(frameHeight - cutHeight) / 2, null);
				// Scaled so the height equals scaleHeight, e.g. a 480x800 frame with scaleHeight
				// 115 gives ratio 6.96 and width 69.
				float source2TargetRatio = (float) frameHeight
						/ (float) scaleHeight;
				int drawImageWidth = (int) ((float) frameWidth / source2TargetRatio);
				Bitmap showBitmap = Bitmap.createScaledBitmap(bgBitmap,
						drawImageWidth, scaleHeight, false);
				if (!bgBitmap.isRecycled()) {
					bgBitmap.recycle();
				}
				if (!croppedbitmap.isRecycled()) {
					croppedbitmap.recycle();
				}
				sketchImageSpan = new ImageSpan(showBitmap);
				imageText.setSpan(sketchImageSpan, imageText.length() - 1,
						imageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (OutOfMemoryError e) {
				System.gc();
				return;
			}

			if (noteEditText != null) {
				// Inserts at the cursor and moves the cursor just past the image.
				int index = noteEditText.getSelectionStart();
				Editable editable = noteEditText.getText();
				editable.insert(index, imageText);
				noteEditText.setText(editable);
				noteEditText.setSelection(index + imageText.length());
			}

			noteEditText.setLineSpacing(10, 1);
			noteEditText.invalidate();

		}

	}

	/**
	 * Cuts the square from (0,0) to (480,480), which insertSketchImage then clamps to the canvas
	 * size.
	 */
	public final void insertDefaultSketch() {
		ArrayList<Integer> cutParams = new ArrayList<Integer>();
		cutParams.add(Integer.valueOf(0));
		cutParams.add(Integer.valueOf(0));
		cutParams.add(Integer.valueOf(480));
		cutParams.add(Integer.valueOf(480));
		insertSketchImage(cutParams);
	}

	public final void appendNewLine() {
		Editable editable = noteEditText.getText();
		editable.append("\n");
	}

	// 菜单项点击处理
	static void onMenuItemClick(EasyNoteSketchReadActivity activity, int id) {
		switch (id) {
		case R.drawable.menu_center:
			// The centre icon toggles the menu between collapsed and expanded.
			if (activity.menuView.isExpanded()) {
				activity.menuView.collapse();
				break;
			}
			activity.menuView.expand();
			break;
		case R.drawable.menu_del: {
			EasyNoteModel model = activity.noteModel;
			if (model != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.record_save_dialog_title);
				builder.setIcon(R.drawable.dlg_icon);
				builder.setMessage(R.string.dialog_title_del_str);
				// The cancel label sits on the positive button with no action; the deleting
				// listener is on the negative button, labelled OK.
				builder.setPositiveButton(R.string.cancel_string, null);
				builder.setNegativeButton(R.string.ok_string,
						new SketchReadDeleteListener(activity, model));
				builder.create().show();
			}
			break;
		}
		case R.drawable.menu_edit: {
			// Editing hands the same model to the sketch editor and closes this screen, so
			// returning does not come back to the read view.
			Intent intent = new Intent(activity, EasyNoteSketchActivity.class);
			intent.putExtra("easy_note_model_data", activity.noteModel);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		case R.drawable.menu_rename: {
			EasyNoteModel model = activity.noteModel;
			if (model != null) {
				RenameDialog renameDialog = new RenameDialog(activity);
				renameDialog.setDefaultName(model.easyNoteTitle);
				renameDialog.setOnRenameListener(new SketchReadRenameListener(activity, model));
				renameDialog.show();
			}
			break;
		}
		case R.drawable.menu_share: {
			// Sharing always writes to a fixed temp_sketch name under IMAGE_PATH, so each share
			// overwrites the last image.
			activity.sketchView.finishDrawing();
			EasyNoteModel model = new EasyNoteModel();
			model.easyNoteTitle = "temp_sketch";
			model.easyNoteType = 2;
			File dir = new File(NotePathUtils.IMAGE_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = dir.getPath() + "/" + model.easyNoteTitle + ".sketch";
			// 把文字内容绘制成分享用的图片
			NoteTextLayout textLayout = new NoteTextLayout(activity.noteEditText.getText(),
					activity.noteEditText.getPaint(), activity.displayMetrics.widthPixels - 40,
					Layout.Alignment.ALIGN_NORMAL);
			Bitmap bitmap = Bitmap.createBitmap(textLayout.getWidth() + 20,
					textLayout.getHeight() + 20, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(10.0F, 10.0F);
			canvas.drawColor(-1);
			textLayout.draw(canvas);
			Bitmap shareBitmap = CommonUtils.decorateShareBitmap(bitmap, activity);
			// Write failures are only printed, so the share dialog still opens even if the image
			// was not saved.
			if (!TextUtils.isEmpty(path) && shareBitmap != null) {
				File file = new File(path);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					FileOutputStream stream = new FileOutputStream(path);
					shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Created lazily and kept on the activity, because onShareSelected uses this same
			// helper when a target is chosen.
			if (activity.shareHelper == null) {
				activity.shareHelper = new ShareHelper(activity);
			}
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.setOnShareListener(new SketchReadShareListener(activity, model));
			shareDialog.show();
			break;
		}
		default:
			break;
		}
	}

	// 按分享方式分享
	static void onShareSelected(EasyNoteSketchReadActivity activity, ShareType shareType,
			EasyNoteModel model) {
		// Three of the direct targets also record a share statistic; SHARE_OTHER does not. Every
		// other type first goes through an authorization check, which is handed a callback with
		// the model and type.
		if (shareType != null && model != null) {
			if (shareType == ShareType.SHARE_WEIXINFRIEND) {
				activity.shareHelper.shareToWeixinFriends(model);
				StatisticsUtils.recordShare("5", model.easyNoteType);
			} else if (shareType == ShareType.SHARE_WEIXIN) {
				activity.shareHelper.shareToWeixin(model);
				StatisticsUtils.recordShare("4", model.easyNoteType);
			} else if (shareType == ShareType.SHARE_OTHER) {
				activity.shareHelper.shareToOther(model);
			} else if (shareType == ShareType.SHARE_MAIL) {
				activity.shareHelper.shareByMail(model);
				StatisticsUtils.recordShare("6", model.easyNoteType);
			} else {
				CommonUtils.checkAuthorization(activity,
						new SketchReadShareCallback(activity, model, shareType));
			}
		}
	}

	static void showMessage(EasyNoteSketchReadActivity activity, String message) {
		if (!TextUtils.isEmpty(message)) {
			CommonUtils.showToast(message, activity);
		}
	}

	// 重命名便签及其文件
	static void renameNote(EasyNoteSketchReadActivity activity, String easyNoteTitle,
			EasyNoteModel model) {
		if (!TextUtils.isEmpty(easyNoteTitle) && model != null) {
			// Only sketch notes (type 2) have files to rename: the sketch, image and XML files
			// share the title as their base name. The model, database row, visible title and
			// refresh broadcast are updated for any type.
			if (model.easyNoteType == 2) {
				NotePathUtils.renameFile(NotePathUtils.SKETCH_PATH + model.easyNoteTitle + ".sketch",
						NotePathUtils.SKETCH_PATH + easyNoteTitle + ".sketch");
				NotePathUtils.renameFile(NotePathUtils.IMAGE_PATH + model.easyNoteTitle + ".sketch",
						NotePathUtils.IMAGE_PATH + easyNoteTitle + ".sketch");
				NotePathUtils.renameFile(NotePathUtils.XML_PATH + model.easyNoteTitle + ".xml",
						NotePathUtils.XML_PATH + easyNoteTitle + ".xml");
			}
			model.easyNoteTitle = easyNoteTitle;
			NoteApplication.getInstance().getNoteDao().update(model);
			activity.titleView.setText(easyNoteTitle);
			activity.sendRefreshBroadcast();
		}
	}

	// 同类型便签中是否已有此标题（忽略大小写）
	static boolean isTitleExists(String title, int type) {
		if (TextUtils.isEmpty(title)) {
			return false;
		}
		ArrayList<EasyNoteModel> list = (ArrayList<EasyNoteModel>) NoteApplication.getInstance()
				.getNoteDao().query("EASYNOTE_TITLE = " + DatabaseUtils.sqlEscapeString(title)
						+ " AND EASYNOTE_TYPE = " + type, (String) null);
		for (int index = 0; index < list.size(); index++) {
			if (list.get(index).easyNoteTitle.equalsIgnoreCase(title)) {
				return true;
			}
		}
		return false;
	}

	static void deleteNote(EasyNoteModel model) {
		if (model != null) {
			// Wraps the one model in a list because NoteFileUtils.deleteNotes takes a list.
			List<EasyNoteModel> list = new ArrayList<EasyNoteModel>(1);
			list.add(model);
			NoteFileUtils.deleteNotes(list);
		}
	}

	ShareHelper shareHelper = null;

}
