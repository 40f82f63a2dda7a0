/*
 * Lets the user draw on a ScrawlView, optionally starting from a drawing passed in the intent, and
 * returns the result to the caller as a NoteItemInfo. onCreate finishes at once when external
 * storage isn't mounted; otherwise it finds the views, attaches one shared click listener to the
 * tool buttons and loads the incoming note. exitEditor either cancels or calls saveDoodle, which
 * writes a JPEG snapshot and an XML of the drawing, records both paths on the item and finishes
 * with RESULT_OK. noteItem is the shared state: null means a new doodle whose item is created at
 * save time.
 */
package itop.mobile.xsimplenote;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.ColorPickerDialog;
import itop.mobile.xsimplenote.view.ColorPickerDialog2;
import itop.mobile.xsimplenote.view.ScrawlView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EJ_NoteScawlActivity extends ThemesActivity {

	ScrawlView scrawlView = null;
	/**
	 * Guards restoreDoodle so a drawing is loaded at most once per activity instance.
	 */
	private boolean pendingLoad = true;
	/**
	 * Null unless the intent carried a note or saveDoodle created one; exitEditor cancels only
	 * while this is null and nothing has been drawn.
	 */
	private NoteItemInfo noteItem = null;
	private ImageView saveButton = null;
	private ImageView cancelButton = null;
	private TextView titleText = null;
	private ImageView colorButton = null;
	private ImageView lineButton = null;
	private ImageView penButton = null;
	private ImageView eraseButton = null;

	private ImageView undoButton = null;
	private ImageView redoButton = null;

	private ImageView deleteAllButton = null;

	ImageView gridButton = null;


	private LinearLayout titleBar = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ej_scrawl_activity);

		if (!FileStorage.isExternalStorageMounted()) {
			AppUtils.showToast(getString(R.string.sdcard_invalid_str), this);
			this.finish();
			return;
		} else {
			initViews();
			bindListeners();

			loadNoteFromIntent();
		}

	}

	private void initViews() {

		titleBar = (LinearLayout) this.findViewById(R.id.title_view_id);

		saveButton = (ImageView) this.findViewById(R.id.doodle_ok_btn_id);
		saveButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_doodle_save_d, R.drawable.ej_doodle_save_h));

		cancelButton = (ImageView) this.findViewById(R.id.doodle_cancel_btn_id);
		cancelButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_doodle_drop_d, R.drawable.ej_doodle_drop_h));
		titleText = (TextView) this.findViewById(R.id.title_id);
		colorButton = (ImageView) this.findViewById(R.id.doodle_color_btn_id);
		colorButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_doodle_item_h));

		lineButton = (ImageView) this.findViewById(R.id.doodle_line_btn_id);

		lineButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_doodle_item_h));
		penButton = (ImageView) this.findViewById(R.id.doodle_pen_btn_id);

		eraseButton = (ImageView) this.findViewById(R.id.doodle_erase_btn_id);

		scrawlView = (ScrawlView) findViewById(R.id.new_scraw_view_id);

		undoButton = (ImageView) this.findViewById(R.id.doodle_undu_btn_id);
		undoButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_tool_item_bg));

		redoButton = (ImageView) this.findViewById(R.id.doodle_redu_btn_id);
		redoButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_tool_item_bg));

		deleteAllButton = (ImageView) this.findViewById(R.id.doodle_deleteall_btn_id);
		deleteAllButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_tool_item_bg));

		gridButton = (ImageView) this.findViewById(R.id.doodle_grid_btn_id);
		gridButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.translate_drawable, R.drawable.ej_tool_item_bg));

		// The pen tool starts out highlighted.
		this.selectPenTool(true);

	}

	/**
	 * Swaps only the pen and eraser icons to show which tool is active; the drawing mode itself is
	 * not changed here.
	 */
	void selectPenTool(boolean pen) {
		if (pen) {
			penButton.setImageResource(R.drawable.ej_doodle_pen_h);
			eraseButton.setImageResource(R.drawable.ej_doodle_erase_d);
		} else {
			penButton.setImageResource(R.drawable.ej_doodle_pen_d);
			eraseButton.setImageResource(R.drawable.ej_doodle_erase_h);
		}
	}

	private void bindListeners() {

		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		colorButton.setOnClickListener(clickListener);
		lineButton.setOnClickListener(clickListener);
		penButton.setOnClickListener(clickListener);
		eraseButton.setOnClickListener(clickListener);
		undoButton.setOnClickListener(clickListener);
		redoButton.setOnClickListener(clickListener);
		deleteAllButton.setOnClickListener(clickListener);
		gridButton.setOnClickListener(clickListener);

	}

	/**
	 * Called only from restoreDoodle, after a drawing has been loaded.
	 */
	private void enableScrawlView() {
		scrawlView.setEnabled(true);
		scrawlView.setMode(1);
	}

	/**
	 * One instance serves all ten tool buttons bound in bindListeners.
	 */
	private View.OnClickListener clickListener = new DoodleToolClickListener(this);

	/**
	 * ClearSketchDialogListener is on the button labelled OK, which sits in the negative slot. The
	 * button labelled cancel has no listener, so it only closes the dialog.
	 */
	final void showClearConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_common_title);
		builder.setIcon(R.drawable.dlg_icon);
		builder.setMessage(R.string.dialog_all_delete_tip_str);
		builder.setNegativeButton(R.string.ok_string, new ClearSketchDialogListener(this));
		builder.setPositiveButton(R.string.cancel_string, null);
		builder.create().show();
	}

	final void showColorDialog() {
		ColorPickerDialog dialog = new ColorPickerDialog(this, R.style.transparent, new SketchWidthListener(this));

		// The picker starts from the current stroke colour and pen width; the width is cast to
		// int, so 4.7 becomes 4.
		dialog.setColorAndWidth(scrawlView.getStrokeColor(), (int) scrawlView.getPenWidth());

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	final void showPenWidthDialog() {

		// This picker gets the current stroke colour and an empty string, and reports back through
		// SketchSliderListener.
		ColorPickerDialog2 dialog2 = new ColorPickerDialog2(this, scrawlView.getStrokeColor(), "", R.style.transparent,
				new SketchSliderListener(this));

		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();    
		
	}


	/**
	 * 保存填写的信息
	 */
	@TargetApi(12)
	private void saveDoodle() {

		// Runs before the bitmap and the XML are written.
		scrawlView.addLastFont();
		
		System.out.println("onSaveDoodleData mScrawlNoteModel.mScrawlNoteModel = " + noteItem);
		// A new doodle gets a fresh id, type 2 and a file name from the current time; a time of
		// "1234" gives "1234.jpg". An existing item only gets a new modifyTime.
		if (noteItem == null) {

			String time = System.currentTimeMillis() + "";

			noteItem = new NoteItemInfo();

			noteItem.id = NoteUtils.onCreateUUID();

			noteItem.fileName = new StringBuilder(String.valueOf(time)).append(".jpg").toString();

			System.out.println("onSaveDoodleData mScrawlNoteModel.fileName = " + noteItem.fileName);

			noteItem.modifyTime = time;

			noteItem.type = 2;

		} else
			noteItem.modifyTime = System.currentTimeMillis() + "";

		File file = new File(FileStorage.getAppRootPath());

		if (!file.exists())
			file.mkdirs();

		// Temporary names include modifyTime, so each save writes new files: modifyTime "1234"
		// gives "<app root>/doodle_temp_pic1234.jpg" and, below, "<fonts
		// path>/doodle_temp_xml1234.xml".
		String mDoodlePic = file.getPath() + "/" + "doodle_temp_pic" + noteItem.modifyTime + ".jpg";

		savePicture(mDoodlePic);

		File file2 = new File(FileStorage.getDoodlesFontsPath());

		if (!file2.exists())
			file2.mkdirs();

		String mDoodleXml = file2.getPath() + "/" + "doodle_temp_xml" + noteItem.modifyTime + ".xml";

		saveDoodleXml(mDoodleXml);

		noteItem.doodleTempPath = mDoodleXml;

		noteItem.picTempPath = mDoodlePic;

		File note = new File(noteItem.doodleTempPath);

		// The recorded size is the XML file's length, not the JPEG's; File.length gives 0 if the
		// file was not written.
		noteItem.fileSize = note.length();

		Intent data = new Intent();
		// The caller reads the item under "easyNoteData".
		data.putExtra("easyNoteData", noteItem);
		this.setResult(RESULT_OK, data);

		finish();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// scrawlView is null when onCreate returned early because storage was missing, since
		// initViews never ran.
		if (scrawlView != null) {

			scrawlView.resetCanvas();
			scrawlView.setHasDrawn(false);
			scrawlView.release();
		}
	}

	/**
	 * Back and home run exitEditor, but result stays false, so the default key handling also runs
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			exitEditor();
			break;
		}

		result = result ? result : super.onKeyDown(keyCode, event);

		return result;
	}

	/**
	 * 退出编辑
	 */

	final void exitEditor() {

		// Cancels only when nothing was drawn and no note came in. A note opened from the intent
		// is saved again on exit even if unchanged.
		if (!scrawlView.hasDrawn() && noteItem == null) {

			this.setResult(RESULT_CANCELED);

			finish();
		}

		else {

			saveDoodle();
			// Cleared after saving so that onDestroy and later checks see no pending drawing.
			scrawlView.setHasDrawn(false);
		}

	}

	/**
	 * 获取需要加载的涂鸦数据XML
	 */
	private void loadNoteFromIntent() {
		// Reads the note from "easy_note_model_data". If the database already holds the item, its
		// XML is at root + noteId + "/" + id + ".xml"; root "/r/", noteId "n1" and id "d1" give
		// "/r/n1/d1.xml". Otherwise the temporary XML from an earlier save is used. An empty root
		// loads nothing and leaves the view as the layout set it.
		Intent intent = this.getIntent();
		if (intent != null) {
			noteItem = (NoteItemInfo) intent.getSerializableExtra("easy_note_model_data");
			if (noteItem == null) {
				return;
			} else {
				EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
				if (noteDB != null) {
					String rootPath = intent.getStringExtra("easy_note_dir_root");
					String filePath = null;
					if (!TextUtils.isEmpty(rootPath)) {
						if (noteDB.noteItem_exist(noteItem.id)) {
							filePath = new StringBuilder(rootPath).append(noteItem.noteId).append("/")
									.append(noteItem.id).append(".xml").toString();
						} else {
							filePath = noteItem.doodleTempPath;
						}
						this.restoreDoodle(filePath);
					}
				}
			}
		}
	}

	/**
	 * 重置上一次编辑状态的涂鸦数据
	 */
	private void restoreDoodle(String filePath) {

		// If the file yields no data, the canvas is left untouched but the load still counts as
		// done and the view is enabled.
		if (!TextUtils.isEmpty(filePath) && pendingLoad) {
			FontsInfo data = scrawlView.loadFromFile(filePath);
			if (data != null) {
				scrawlView.resetCanvas();
				scrawlView.setFontsInfo(data);
			}
			pendingLoad = false;
			enableScrawlView();
		}
	}

	/**
	 * 保存涂鸦XMl数据
	 * 
	 */

	private void saveDoodleXml(String doodle) {

		scrawlView.saveToFile(doodle);

	}

	/**
	 * 生成原始图片
	 */
	private void savePicture(String path) {

		// Writes the current bitmap as a JPEG at quality 100, creating the file first. I/O errors
		// are printed and swallowed, so saveDoodle goes on and records the path anyway.
		if (!TextUtils.isEmpty(path)) {

			Bitmap bmp = scrawlView.getCurrentBitmap();

			if (bmp != null) {

				File file2 = new File(path);

				if (!file2.exists()) {

					try {
						file2.createNewFile();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}

				FileOutputStream out;
				try {
					out = new FileOutputStream(path);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void applyDayTheme() {

	}

	@Override
	public void applyNightTheme() {

	}

	public void applyTheme() {
		// ThemesActivity has no applyTheme of its own; the day and night variants above do the work.
		applyDayTheme();
	}

}
