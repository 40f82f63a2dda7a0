/*
 * Runs the note editor: a vertical container holds the note as an ordered stack of blocks, namely
 * typed text boxes, handwriting blocks drawn through a shared sketch view, and picture, recording
 * and audio views. Maps keyed by each block's random view id tie views to their stroke data and
 * stored NoteItemInfo records. Saving walks the container's children in order, so on-screen order
 * becomes stored order. onCreate builds the views, loads an existing note's item file into blocks,
 * then binds listeners; saving goes through createNote when there is no NoteInfo and
 * applyThemeSchedule otherwise.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valritor.note.data.EJ_LabelContentData;
import valritor.note.data.EJ_NoteBgData;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.EJ_AddTagDlg;
import valritor.note.view.EJ_FontView;
import valritor.note.view.EJ_GraffitiColorToolbar;
import valritor.note.view.EJ_HandwriteView;
import valritor.note.view.EJ_MenuView;
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.EJ_ReNameDlg;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.EJ_SetDirDlg;
import valritor.note.view.EJ_SetNoteBgDlg;
import valritor.note.view.EJ_StartRecordView;
import valritor.note.view.MenuItem;
import valritor.note.view.OperActionDialog;
import valritor.note.view.PopMenuPopup;

import itop.mobile.xsimplenote.EJ_NoteShowInfoActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.ThemesActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.util.AppContexts;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import itop.mobile.xsimplenote.view.SketchView;
import itop.mobile.xsimplenote.view.TextNoteEditText;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AlkNoteEditActivity extends ThemesActivity {
	/**
	 * Request codes for startActivityForResult. onActivityResult matches the gallery, camera and
	 * note-edit results by the literals 2, 3 and 4 rather than by these fields, so those three
	 * values must not change without updating that method.
	 */
	private final int galleryRequest = 2;
	private final int cameraRequest = 3;
	private final int noteEditRequest = 4;
	private final int videoRequest = 5;
	private final int bgRequest = 1000;
	private final int tagRequest = 1001;
	private final int dirRequest = 1002;
	private final int renameRequest = 1003;
	private final int remindRequest = 1004;
	/**
	 * Receives the note background chosen in settings or the background dialog; applyBgSettings
	 * and applyBgIntent set it, and the theme methods only touch it while bgModel is still -1.
	 */
	private LinearLayout noteBgLayout = null;// 背景层
	/**
	 * Holds every block in display order. createNote and applyThemeSchedule iterate its children
	 * by index, so the child order here is the order of items written to the note file.
	 */
	LinearLayout contentContainer = null;// 滚动内容区
	private String cameraPicPath = null;
	/**
	 * Handwriting blocks keyed by view id. insertSketchImage and focusTextById look blocks up here
	 * through focusedViewId; a block missing from this map cannot receive sketch images.
	 */
	Map<Integer, TextNoteEditText> textEditsById = null;
	/**
	 * Typed text boxes keyed by view id. isTextChildAt, the save builders, the colour and size
	 * setters and collectEditText all rely on membership here, so a text box added to the
	 * container without an entry is skipped on save and by those helpers.
	 */
	Map<Integer, AlkNoteEditText> alkEditsById = null;
	/**
	 * View id of the handwriting block that last took focus; 0 is treated as no block by
	 * insertSketchImage and focusTextById.
	 */
	Integer focusedViewId = Integer.valueOf(0);
	/**
	 * Stroke data per handwriting block, keyed by view id. hideSketchView stores the sketch view's
	 * finished strokes here and loadSketchItem fills it from saved XML; the save builders write
	 * each entry back out as XML.
	 */
	Map<Integer, FontsInfo> fontsInfoById = null;
	/**
	 * Maps a block's view id to a pair whose second element is the NoteItemInfo behind it; only
	 * the second element is read. An entry means the block already has a stored item, which makes
	 * buildTextItem and buildSketchItem update rather than insert.
	 */
	private Map<Integer, Pair<Integer, NoteItemInfo>> itemPairsById = null;
	/**
	 * Keys of the form noteId + "/" + viewId. buildViewItem calls saveItemFile only when add
	 * returns true, so each attachment is copied and inserted once per note while this activity
	 * lives, even across repeated saves.
	 */
	private Set<String> savedItemKeys = new HashSet<String>();
	EJ_HandwriteView handwriteView = null;
	SketchView sketchView = null;
	EJ_PicShowView picShowView = null;
	LinearLayout reminderLayout;
	private TextView reminderCloseView;
	private TextView reminderTimeView;
	TextNoteEditText focusedTextEdit = null;
	/**
	 * Random name chosen before a camera or video capture; onActivityResult rebuilds the same file
	 * path from it, so it must stay unchanged until the result arrives.
	 */
	private String tempFileId = null;
	ImageView toolButton = null;
	LinearLayout toolLayout = null;
	private ImageView toolSketchButton = null;
	private LinearLayout toolFontButton = null;
	private LinearLayout toolColorButton = null;
	private LinearLayout toolTimeButton = null;
	private LinearLayout toolClipButton = null;
	private LinearLayout toolShareButton = null;
	private LinearLayout toolSearchButton = null;
	View tempView = null;
	private EJ_GraffitiColorToolbar colorToolbar = null;
	/**
	 * Colour for new text boxes; applyBgSettings and the theme methods replace this default, and a
	 * value of 0 makes the add methods fall back to black.
	 */
	int textColor = Color.rgb(0, 0, 0);
	private EJ_FontView fontView = null;
	/**
	 * Text size for new text boxes, replaced from settings by applyBgSettings; 0 in settings keeps
	 * 16.
	 */
	int textSize = 16;
	private ImageView backButton = null;
	private ImageView saveButton = null;
	ImageView menuButton = null;
	ImageView propsButton = null;
	private EditText titleEdit = null;
	private ImageView titleDropButton;
	LinearLayout titleLayout;
	EJ_MenuView menuView = null;
	LinearLayout topTitleLayout = null;
	EJ_StartRecordView recordView = null;
	PopMenuPopup popMenu = null;
	EJ_NoteDB noteDb = null;
	private Bitmap bgBitmap = null;
	private List<NoteLabel> noteLabels = null;
	NoteDirInfo dirInfo = null;
	TextView dirButton;
	/**
	 * Holds decoded pictures and background bitmaps keyed by file path; releaseBitmaps clears it
	 * in onDestroy.
	 */
	private LruCache<String, Bitmap> bitmapCache = null;
	// 滚动区域
	private LinearLayout scrollView = null;
	/**
	 * Background model read from settings: 0 colour, 1 drawable resource, 2 picture file. It stays
	 * -1 when settings hold no background data, and only then do applyDayTheme and applyNightTheme
	 * install their default backgrounds.
	 */
	private int bgModel = -1;
	boolean colorPanelShown = false;
	boolean fontPanelShown = false;
	private double screenScale = 1.0F;
	/**
	 * Text size given to new handwriting blocks in addTextBlock; initViews multiplies it by the
	 * whole-number screen scale.
	 */
	private int sketchBaseSize = 40;
	/**
	 * Directory id and bound user id of the note as loaded. createNote uses them to locate source
	 * files when items loaded from this note are copied into a new note.
	 */
	private String originalDirId = null;
	private String bindUserId = null;
	/**
	 * Day-mode text colour used whenever the settings text colour equals -123.
	 */
	private final String defaultHighlightColor = "#616709";
	// 菜单按钮
	private View.OnClickListener actionClickListener = new NoteEditClickListener(this);

	// 工具栏按钮
	private View.OnClickListener toolClickListener = new ToolbarClickListener(this);
	private OperActionDialog editItemDialog = null;// 编辑项模态框
	private OperActionDialog picItemDialog = null;// 编辑项模态框
	private OperActionDialog sketchItemDialog = null;// 编辑项模态框
	private EJ_PicShowView pendingPicView = null;
	/**
	 * Handwriting text box that receives sketch images and newlines; insertSketchImage refreshes
	 * it from focusedViewId before inserting.
	 */
	EditText lastEdit = null;
	/**
	 * Plain text gathered during a save for the title and the 100-character summary. The save
	 * builders append to it while it is under 100 characters, so it can run past 100 before being
	 * truncated.
	 */
	private String plainContent = "";
	/**
	 * Null means the note has no stored record yet, which sends saving to createNote. applyTitle
	 * sets it back to null so the next save creates a separate copy.
	 */
	NoteInfo noteInfo = null;
	/**
	 * Reminder item (type 6) shown in reminderLayout. A new reminder result deletes the old row at
	 * once and builds a fresh item that is written on the next save.
	 */
	NoteItemInfo remindItem;
	private AlkNoteEditText currentTextEdit;
	private final int defaultTextColor = Color.rgb(0, 0, 0);
	/**
	 * Set by edits, attachments, directory and reminder changes; the back key saves only when it
	 * is true.
	 */
	boolean dirty = false;
	/**
	 * Guards reminder writing so the pending reminder is written once; onActivityResult clears it
	 * when a new reminder is picked.
	 */
	private boolean saved;
	boolean remindChanged;
	// 编辑框监听
	TextWatcher textWatcher = new NoteTextWatcher(this);
	private OperActionDialog shareItemDialog = null;
	Handler uiHandler = new GuideHandler(this);

	/**
	 * Order matters: initViews finds views and creates the maps that loadNote fills, and listeners
	 * are bound last so loading does not trigger them.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long fSize = NoteUtils.getAvailaleSize(ValritorApplication.getInstance().getSdcardPath());
		// Closes the editor with a toast when the available size reported for the app storage path
		// is below 50 × 1024 = 51200.
		if (fSize < 50L * 1024) {
			AppUtils.showToast(getString(R.string.alk_no_space), this);
			finish();
		}
		setContentView(R.layout.ej_noteedit_activity);
		// Published as a shared context; onDestroy clears it only if it still points at this
		// activity, so a newer editor's value is kept.
		AppContexts.applicationContext = this;
		initViews();
		loadNote();
		bindListeners();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		// maxMemory is in bytes, so dividing by 1024 gives kilobytes; a 64 MB heap gives 65536,
		// and an eighth of that, 8192, becomes the cache's maximum size.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = memClass / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize);
		noteBgLayout = ((LinearLayout) findViewById(R.id.note_linearlayout_id));
		contentContainer = (LinearLayout) findViewById(R.id.container_id);
		handwriteView = (EJ_HandwriteView) findViewById(R.id.sketch_linearlayout_id);
		sketchView = handwriteView.getSketchView();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm != null) {
			// Integer division of the screen height by 800 sets the scale used for pen width and
			// handwriting size, never below 1. A 1280 px screen gives 1, 1920 gives 2, and any
			// height under 800 gives 1.
			screenScale = Math.max(1, (int) (dm.heightPixels / 800.0D));
			// Pen width is ten times the scale: 10 at scale 1, 20 at scale 2.
			sketchView.setPenWidth((float) (int) (screenScale * 10.0D));
			// Multiplies the base size of 40 by the whole-number scale: 40 on a 1280 px screen, 80
			// on a 1920 px screen, 40 below 800 px.
			sketchBaseSize *= (int) screenScale;
		}
		scrollView = (LinearLayout) findViewById(R.id.scrollview_id);
		toolButton = (ImageView) findViewById(R.id.tool_btn_id);
		toolLayout = (LinearLayout) findViewById(R.id.tool_view_id);
		toolSketchButton = (ImageView) findViewById(R.id.tool_sketch_btn);
		// 8 is View.GONE; the sketch tool button starts hidden.
		toolSketchButton.setVisibility(8);
		toolFontButton = (LinearLayout) findViewById(R.id.tool_font_btn);
		toolColorButton = (LinearLayout) findViewById(R.id.tool_color_btn);
		toolTimeButton = (LinearLayout) findViewById(R.id.tool_time_btn);
		toolClipButton = (LinearLayout) findViewById(R.id.tool_clip_btn);
		toolShareButton = (LinearLayout) findViewById(R.id.tool_share_btn);
		toolSearchButton = (LinearLayout) findViewById(R.id.tool_net_search_btn);
		tempView = findViewById(R.id.temp_view_id);
		colorToolbar = (EJ_GraffitiColorToolbar) findViewById(R.id.tool_color_select_view_id);
		fontView = (EJ_FontView) findViewById(R.id.tool_font_select_view_id);
		reminderLayout = (LinearLayout) findViewById(R.id.reminder_layout);
		reminderCloseView = (TextView) findViewById(R.id.reminder_close);
		reminderTimeView = (TextView) findViewById(R.id.reminder_time);
		backButton = (ImageView) findViewById(R.id.back_btn_id);
		dirButton = (TextView) findViewById(R.id.dir_btn_id);
		saveButton = (ImageView) findViewById(R.id.save_btn_id);
		menuButton = (ImageView) findViewById(R.id.menu_btn_id);
		propsButton = (ImageView) findViewById(R.id.props_btn_id);
		menuView = (EJ_MenuView) findViewById(R.id.menu_view_id);

		titleEdit = (EditText) findViewById(R.id.title_edit_id);
		titleDropButton = (ImageView) findViewById(R.id.title_drop_btn_id);
		titleLayout = (LinearLayout) findViewById(R.id.title_linearlayout_id);
		// The title row starts hidden (View.GONE) and is revealed by menu item 0.
		titleLayout.setVisibility(8);
		topTitleLayout = (LinearLayout) findViewById(R.id.top_title_linearlayout_id);
		recordView = (EJ_StartRecordView) findViewById(R.id.play_record_view_id);
		// 弹出菜单
		popMenu = new PopMenuPopup(this, -2, -2);
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_raname_label)));
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_setbg_label)));
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_sum_label)));
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_resave_label)));
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_addlabel_label)));
		popMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_dropsave_label)));
		// 数据库对象
		noteDb = ValritorApplication.getInstance().getNoteDb();
		alkEditsById = new HashMap<Integer, AlkNoteEditText>();
		// When the setting flag gui3First equals 1, message 0 is posted to the UI handler after
		// 200 ms.
		if (isGuideShown()) {
			uiHandler.sendEmptyMessageDelayed(0, 200L);
		}
	}

	private boolean isGuideShown() {
		EJ_SettingInfo setting = ValritorApplication.getInstance().getSettingInfo();
		return setting.gui3First == 1;
	}

	/**
	 * Closes the handwriting pad. For the focused handwriting block it stores the sketch view's
	 * finished stroke data under the block's id, replacing earlier data, then resets the sketch
	 * view and makes the block non-focusable again.
	 */
	final void hideSketchView() {
		if (focusedTextEdit != null) {
			if (fontsInfoById == null) fontsInfoById = new HashMap<Integer, FontsInfo>();
			fontsInfoById.put(Integer.valueOf(focusedTextEdit.getId()), sketchView.finishFont());
			sketchView.resetAll();
			focusedTextEdit.setFocusable(false);
			focusedTextEdit.setFocusableInTouchMode(false);
		}
		handwriteView.setVisibility(8);
	}

	/**
	 * Deletes the character just before the cursor of the focused handwriting block and removes
	 * the matching stroke entry at that index from the sketch view. With the cursor at 3 the range
	 * 2 to 3 is deleted; at 0 nothing happens.
	 */
	final void deleteCharBeforeCursor() {
		if (focusedTextEdit != null) {
			Editable editable = focusedTextEdit.getText();
			int index = focusedTextEdit.getSelectionStart();
			if (index > 0) {
				if ((editable != null) && (editable.length() >= index)) {
					editable.delete(index - 1, index);
				}
				focusedTextEdit.invalidate();
				sketchView.deleteFontAt(index);
			}
		}
	}

	/**
	 * Records special marker 0 at the cursor in the sketch view, then commits the current drawing
	 * as an image with the insert index updated and the canvas cleared.
	 */
	final void recordSketchErase() {
		sketchView.insertSpechar(0, focusedTextEdit.getSelectionStart());
		insertSketchImage(false);
	}

	/**
	 * Records special marker 1 at the cursor, inserts a newline at lastEdit's cursor, moves the
	 * cursor one place past it and tells the sketch view the new insert index so the next image
	 * lands after the break.
	 */
	final void insertNewline() {
		sketchView.insertSpechar(1, focusedTextEdit.getSelectionStart());
		if (focusedTextEdit != null) {
			int pos = lastEdit.getSelectionStart();
			Editable editable = lastEdit.getText();
			editable.insert(pos, "\n");
			lastEdit.setText(editable);
			lastEdit.setSelection(pos + 1);
			sketchView.setInsertIndex(lastEdit.getSelectionStart());
		}
	}

	/**
	 * Appends a handwriting block: non-focusable so taps do not open the keyboard, full width and
	 * wrap-content height, with a fresh id derived from a random UUID that serves as its key in
	 * the maps. Callers register it themselves.
	 */
	private TextNoteEditText addTextNoteEdit() {
		TextNoteEditText editText = new TextNoteEditText(this);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setTextColor(textColor);
		editText.setTextSize(textSize);
		editText.setId(UUID.randomUUID().hashCode());
		editText.setOnFocusChangeListener(new FocusIdTracker(this));
		contentContainer.addView(editText, new LinearLayout.LayoutParams(-1, -2));
		return editText;
	}

	/**
	 * Appends a text box with a fixed height in pixels, truncating the float; a text colour of 0
	 * falls back to black. The new box requests focus.
	 */
	private AlkNoteEditText addAlkEditWithHeight(float h) {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (textColor != 0) {
			editText.setTextColor(textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}
		editText.setTextSize(textSize);
		editText.setId(UUID.randomUUID().hashCode());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) h);
		contentContainer.addView(editText, params);
		editText.requestFocus();
		return editText;
	}

	/**
	 * Appends a text box with MATCH_PARENT height and weight 1 so it fills the space left in the
	 * container; loadNote uses it when the note has no items.
	 */
	private AlkNoteEditText addWeightedAlkEdit() {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (textColor != 0) {
			editText.setTextColor(textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}
		editText.setTextSize(textSize);
		editText.setId(UUID.randomUUID().hashCode());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.weight = 1.0F;
		contentContainer.addView(editText, params);
		// In day mode, a settings text colour of -123 overrides the colour set above with the
		// highlight colour.
		if (!isNightMode()) {
			if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
				editText.setTextColor(Color.parseColor(defaultHighlightColor));
			}
		}
		return editText;
	}

	/**
	 * Appends a wrap-content text box with the current size and colour (black when textColor is
	 * 0). Callers register it in alkEditsById and adjust weights.
	 */
	private AlkNoteEditText addAlkEdit() {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}
		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		contentContainer.addView(editText, params);
		if (!isNightMode()) {
			if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
				editText.setTextColor(Color.parseColor(defaultHighlightColor));
			}
		}
		return editText;
	}

	/**
	 * Inserts a text box at the given child index instead of appending. Unlike the other add
	 * methods it applies textColor with no fallback for 0.
	 */
	AlkNoteEditText addAlkEditAt(int index) {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		editText.setTextColor(this.textColor);
		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		contentContainer.addView(editText, index, params);
		if (!isNightMode()) {
			if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
				editText.setTextColor(Color.parseColor(defaultHighlightColor));
			}
		}
		return editText;
	}

	/**
	 * Every tool button shares one listener and every header button shares another, so those
	 * listeners must tell buttons apart themselves.
	 */
	private void bindListeners() {
		toolButton.setOnClickListener(toolClickListener);
		toolSketchButton.setOnClickListener(toolClickListener);
		toolFontButton.setOnClickListener(toolClickListener);
		toolColorButton.setOnClickListener(toolClickListener);
		toolTimeButton.setOnClickListener(toolClickListener);
		toolClipButton.setOnClickListener(toolClickListener);
		toolShareButton.setOnClickListener(toolClickListener);
		toolSearchButton.setOnClickListener(toolClickListener);
		backButton.setOnClickListener(actionClickListener);
		saveButton.setOnClickListener(actionClickListener);
		menuButton.setOnClickListener(actionClickListener);
		propsButton.setOnClickListener(actionClickListener);
		titleDropButton.setOnClickListener(actionClickListener);
		titleEdit.setOnFocusChangeListener(new HideOnFocusLostListener(this));
		reminderLayout.setOnClickListener(new ReminderEditClickListener(this));
		colorToolbar.setColorSelectListener(new TextColorChangeListener(this));
		fontView.setFontSizeListener(new FontSizeChangeListener(this));
		reminderCloseView.setOnClickListener(new DeleteNoteClickListener(this));
		menuView.setMenuListener(new NoteEditMenuListener(this));
		popMenu.setListener(new NoteEditItemSelectedListener(this));
		recordView.setRecordListener(new RecordListener(this));
	}

	/**
	 * Builds a text box preset with the given text, cursor at its end, with the same colour rules
	 * as addAlkEdit, and appends it; it is not registered in alkEditsById here.
	 */
	private AlkNoteEditText parseTime(String text) {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		editText.setText(text);
		editText.setSelection(text.length());
		if (textColor != 0) {
			editText.setTextColor(textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}
		editText.setTextSize(textSize);
		editText.setId(UUID.randomUUID().hashCode());
		if (!isNightMode()) {
			if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
				editText.setTextColor(Color.parseColor(defaultHighlightColor));
			}
		}
		contentContainer.addView(editText, new LinearLayout.LayoutParams(-1, -2));
		return editText;
	}

	/**
	 * Runs the pop-up menu action at the given index; see the item order built in initViews.
	 */
	void onToolMenuItem(int item) {
		switch (item) {
		case 6:
			// Flips the line-display setting in the shared settings object, applies it to every
			// text box and swaps the item label between hide and show.
			boolean shown = !ValritorApplication.getInstance().getSettingInfo().isShowLine;
			ValritorApplication.getInstance().getSettingInfo().isShowLine = shown;
			setLinesVisible(shown);
			if (shown) {
				popMenu.getItem(item).label = getText(R.string.ej_popmenu_hide_line);
			} else {
				popMenu.getItem(item).label = getText(R.string.ej_popmenu_show_line);
			}
			popMenu.refreshList();
			break;
		case 5:
			showDropSaveDialog();
			break;
		case 4:
			showLabelDialog();
			break;
		case 1:
			Intent intent = new Intent(this, EJ_SetNoteBgDlg.class);
			startActivityForResult(intent, bgRequest);
			break;
		case 0:
			// Shows the title row only when it is hidden (View.GONE is 8, View.VISIBLE is 0) and
			// moves focus to the title field.
			if (titleLayout.getVisibility() == 8) {
				titleLayout.setVisibility(0);
				titleEdit.requestFocus();
				titleEdit.setFocusable(true);
			}
			break;
		case 3:
			// The save-as name dialog returns through renameRequest to applySaveAsIntent, which
			// sets the title and clears noteInfo.
			intent = new Intent(this, EJ_ReNameDlg.class);
			intent.putExtra("title", getString(R.string.sava_as_title));
			startActivityForResult(intent, renameRequest);
			break;
		case 2:
			showWordCount();
		}
	}

	/**
	 * Applies line display to typed text boxes only; handwriting blocks and attachments are
	 * skipped.
	 */
	private void setLinesVisible(boolean visible) {
		for (int i = 0; i < this.contentContainer.getChildCount(); i++) {
			if (!(this.contentContainer.getChildAt(i) instanceof AlkNoteEditText)) continue;
			AlkNoteEditText editText = (AlkNoteEditText) this.contentContainer.getChildAt(i);
			editText.setShowLine(visible);
			editText.invalidate();
		}
	}

	/**
	 * OK is wired to DismissExitDialogListener and Cancel to ExitNoteEditConfirmListener; both
	 * receive the dialog.
	 */
	private void showDropSaveDialog() {
		CustomAlertDialog alertDialog = new CustomAlertDialog(this);
		alertDialog.setTitle(getString(R.string.ej_popmenu_dropsave_label));
		alertDialog.setMessage(getString(R.string.save_content_dialog_message));
		alertDialog.setOkButton(getString(R.string.ok_string), new DismissExitDialogListener(this, alertDialog));
		alertDialog.setCancelButton(getString(R.string.cancel_string), new ExitNoteEditConfirmListener(this, alertDialog));
		alertDialog.show();
	}

	private void showLabelDialog() {
		if (noteDb == null) {
			noteDb = ValritorApplication.getInstance().getNoteDb();
		}
		// Labels are read fresh from the database each time; with none defined a toast is shown
		// and no dialog opens.
		List<NoteLabel> labelList = noteDb.noteLabel_GetAll();
		if ((labelList == null) || (labelList.isEmpty())) {
			AppUtils.showToast(getString(R.string.ej_note_label_toast), this);
			return;
		}
		// Labels already linked to the note are pre-checked. A note not yet saved has none.
		List<NoteLabel> selectedLabels = (noteInfo == null) ? null : noteDb.onGetNoteLabel(noteInfo.noteId);
		if ((selectedLabels != null) && (!selectedLabels.isEmpty())) {
			for (NoteLabel si : selectedLabels) {
				if (si == null) continue;
				for (NoteLabel ai : labelList) {
					// Pre-checks each label already linked to this note, matched by label id.
					if ((ai == null) || (!TextUtils.equals(ai.labelId, si.labelId))) continue;
					ai.isChecked = true;
				}
			}
		}
		Intent intent = new Intent(this, EJ_AddTagDlg.class);
		// The chosen list comes back through tagRequest into applyTagIntent and is applied to the
		// database only when the note is saved.
		intent.putExtra("data", (Serializable) labelList);
		startActivityForResult(intent, tagRequest);
	}

	/**
	 * Lists all directories for the move dialog and switches the directory icon to its active
	 * form; applyDirIntent restores it when a directory is chosen.
	 */
	final void showDirDialog() {
		if (this.noteDb == null) {
			this.noteDb = ValritorApplication.getInstance().getNoteDb();
		}
		List<NoteDirInfo> dirList = this.noteDb.noteDir_GetAllDir();
		if ((dirList == null) || (dirList.isEmpty())) return;
		for (NoteDirInfo item : dirList) {
			// The current directory, if any, is pre-checked in the dialog.
			if ((item == null) || (this.dirInfo == null) || (!TextUtils.equals(item.dirId, this.dirInfo.dirId))) continue;
			item.isChecked = true;
		}
		// Drops the first directory of type 3 from the choices. The break directly after the
		// removal is required: continuing a for-each over a list changed this way makes the next
		// step throw ConcurrentModificationException.
		for (NoteDirInfo dir : dirList) {
			if (dir.type.intValue() != 3) continue;
			dirList.remove(dir);
			break;
		}
		Intent intent = new Intent(this, EJ_SetDirDlg.class);
		intent.putExtra("data", (Serializable) dirList);
		startActivityForResult(intent, dirRequest);
		((ImageView) findViewById(R.id.dir_btn_icon_id)).setBackgroundResource(R.drawable.alk_main_dir_icon_after);
	}

	/**
	 * Closes whichever tool panel is open and returns true if one was. If the colour panel was
	 * open and the font button was pressed, the font panel is then toggled, and likewise the other
	 * way round, so one tap switches panels.
	 */
	boolean handleToolPanels(int btnId) {
		boolean isToolPanelShown = false;
		if (colorToolbar.getVisibility() == View.VISIBLE) {
			colorPanelShown = false;
			colorToolbar.setVisibility(View.GONE);
			if (btnId == R.id.tool_font_btn) {
				toggleFontPanel();
			}
			isToolPanelShown = true;
		} else if (this.fontView.getVisibility() == View.VISIBLE) {
			this.fontPanelShown = false;
			this.fontView.setVisibility(View.GONE);
			if (btnId == R.id.tool_color_btn) {
				toggleColorPanel();
			}
			isToolPanelShown = true;
		}
		return isToolPanelShown;
	}

	/**
	 * Inserts the current time, formatted as yyyy-MM-dd HH:mm:ss, at the cursor of the focused
	 * text field.
	 */
	final void insertCurrentTime() {
		long now = System.currentTimeMillis();
		String title = DateUtils.formatDate(new Date(now), "yyyy-MM-dd HH:mm:ss");
		insertTextAtFocus(title);
	}

	/**
	 * Pastes clipboard text at the focused field; null or empty clipboard text does nothing.
	 */
	final void pasteClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (clipboard != null) {
			CharSequence text = clipboard.getText();
			if ((text != null) && (!TextUtils.isEmpty(text.toString()))) {
				insertTextAtFocus(text.toString());
			}
		}
	}

	/**
	 * Inserts at the cursor of every typed text box that reports focus, then at the title cursor
	 * if the title is focused. Empty text does nothing.
	 */
	private void insertTextAtFocus(String text) {
		if (!TextUtils.isEmpty(text)) {
			if ((alkEditsById != null) && (!alkEditsById.isEmpty())) {
				for (Integer key : alkEditsById.keySet()) {
					if (key == null) continue;
					AlkNoteEditText editText = (AlkNoteEditText) alkEditsById.get(key);
					if ((editText == null) || (!editText.isFocused())) continue;
					editText.getText().insert(editText.getSelectionStart(), text);
				}
			}
			if (titleEdit.isFocused()) titleEdit.getText().insert(titleEdit.getSelectionStart(), text);
		}
	}

	/**
	 * The flag tracks visibility; code that hides the panel elsewhere resets the flag too, so the
	 * next toggle shows it.
	 */
	final void toggleColorPanel() {
		colorPanelShown = (!colorPanelShown);
		if (colorPanelShown) {
			colorToolbar.setVisibility(View.VISIBLE);
		} else {
			colorToolbar.setVisibility(View.GONE);
		}
	}

	final void toggleFontPanel() {
		fontPanelShown = (!fontPanelShown);
		if (!fontPanelShown) {
			fontView.setVisibility(View.GONE);
		} else {
			fontView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts a handwriting block: creates and registers it with the handwriting size, makes it the
	 * focused block, resets the sketch canvas, hides the keyboard and shows the handwriting pad. A
	 * trailing text box is then added after it, and message 3 is posted after 500 ms.
	 */
	final void addTextBlock() {
		if (textEditsById == null) textEditsById = new HashMap<Integer, TextNoteEditText>();
		if (fontsInfoById == null) fontsInfoById = new HashMap<Integer, FontsInfo>();
		TextNoteEditText noteEdit = addTextNoteEdit();
		if (noteEdit != null) {
			noteEdit.setBackgroundResource(R.drawable.ej_note_bg_select);
			noteEdit.setSingleLine(false);
			noteEdit.setTextSize(sketchBaseSize);
			textEditsById.put(Integer.valueOf(noteEdit.getId()), noteEdit);
			noteEdit.requestFocus();
			sketchView.resetAll();
			focusedTextEdit = noteEdit;
			hideKeyboard();
			focusedViewId = Integer.valueOf(noteEdit.getId());
			noteEdit.setOnClickListener(new EditTextFocusListener(this, noteEdit));
			noteEdit.addTextChangedListener(textWatcher);
			handwriteView.setVisibility(View.VISIBLE);
			dirty = true;
			addTextAfterFocus();
			uiHandler.sendEmptyMessageDelayed(3, 500L);
		}
	}

	final void takePhoto() {
		// Runs only while external storage reports "mounted". An empty file is created first and
		// its URI passed as the capture output, so the camera writes to a path this activity can
		// rebuild from tempFileId.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			tempFileId = UUID.randomUUID().toString();
			String path = createCameraFile(this, tempFileId + ".jpg");
			Uri uri = Uri.fromFile(new File(path));
			captureIntent.putExtra("output", uri);
			startActivityForResult(captureIntent, cameraRequest);
		}
	}

	/**
	 * Same as takePhoto but captures video into a .3gp file; the result arrives under
	 * videoRequest.
	 */
	private void recordVideo() {
		if ("mounted".equals(Environment.getExternalStorageState())) {
			Intent captureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
			tempFileId = UUID.randomUUID().toString();
			String path = createCameraFile(this, tempFileId + ".3gp");
			Uri uri = Uri.fromFile(new File(path));
			captureIntent.putExtra("output", uri);
			startActivityForResult(captureIntent, this.videoRequest);
		}
	}

	/**
	 * Builds the path external storage/data/<package>/camera/<fileName>, creates the folder and
	 * file if missing and sets mode 755 on both through a shell chmod. Failures are only printed,
	 * and the path is returned either way. Calling it again with the same name returns the same
	 * path and leaves an existing file untouched, which is how results find the captured file.
	 */
	private String createCameraFile(Context context, String fileName) {
		String path = Environment.getExternalStorageDirectory().toString() + "/data/" + getPackageName() + "/camera";
		String pathName = path + "/" + fileName;
		File fileDir = new File(path);
		File file = new File(pathName);
		if (!fileDir.exists()) fileDir.mkdirs();
		Runtime rt = Runtime.getRuntime();
		try {
			rt.exec("chmod 755 " + path);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		if (!file.exists()) try {
			file.createNewFile();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		try {
			rt.exec("chmod 755 " + pathName);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return pathName;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 16 with RESULT_OK (-1) copies a picture into the folder chosen in savePath. The
		// toast names the folder relative to the app data path: for data path /a/b and savePath
		// /a/b/pics the substring after length + 1 gives pics, and savePath equal to the data path
		// uses the root label.
		if ((requestCode == 16) && (resultCode == -1)) {
			String PATH = FileStorage.getAppDataPath();
			String savePath = data.getStringExtra("savePath");
			String parameter;
			if (savePath.equals(PATH)) {
				parameter = "根目录";
			} else {
				parameter = savePath.substring(PATH.length() + 1) + "文件夹";
			}
			// The copy always goes to a file named EasyNote_pic.jpg inside the chosen folder.
			savePath = savePath + "/EasyNote_pic.jpg";
			String fileName = data.getStringExtra("fileName");
			NoteUtils.CopySingleFile(fileName, savePath);
			this.showToast("该图片已保存到" + parameter + ",文件名: " + "EasyNote_pic.jpg", this);
		} else if ((requestCode == 2) && (resultCode == -1)) {
			Uri uri = data.getData();
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			if (c == null) {
				return;
			}
			c.moveToFirst();
			// Reads the file path from the first row's data column.
			String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			c.close();
			addPictureFile(path, false);
		} else if ((requestCode == 3) && (resultCode == -1)) {
			// Camera result: the capture path is rebuilt from tempFileId; true marks the picture
			// as coming from a temporary file.
			cameraPicPath = createCameraFile(this, tempFileId + ".jpg");
			addPictureFile(cameraPicPath, true);
		} else if ((requestCode == 4) && (resultCode == -1)) {
			if (data != null) {
				// Edited-picture result: the item arrives serialized under easyNoteData and is
				// shown by addPictureItem.
				NoteItemInfo item = (NoteItemInfo) data.getSerializableExtra("easyNoteData");
				addPictureItem(item);
			}
		} else if ((requestCode == videoRequest) && (resultCode == -1)) {
			// Video result: the capture path is rebuilt from tempFileId and added as a type 5
			// item.
			addRecordFile(createCameraFile(this, tempFileId + ".3gp"));
		} else if ((requestCode == bgRequest) && (resultCode == -1)) {
			applyBgIntent(data);
		} else if ((requestCode == tagRequest) && (resultCode == -1)) {
			applyTagIntent(data);
		} else if ((requestCode == dirRequest) && (resultCode == -1)) {
			applyDirIntent(data);
		} else if ((requestCode == renameRequest) && (resultCode == -1)) {
			applySaveAsIntent(data);
		} else if ((requestCode == remindRequest) && (resultCode == -1)) {
			// Reminder result: the previous reminder row is deleted at once and a new type 6 item
			// with state 0 is built. remindChanged true and saved false make the next save write
			// it. The bar shows the time as yyyy-MM-dd HH:mm, then the lunar date, then the
			// weekday.
			NoteItemInfo item = (NoteItemInfo) data.getSerializableExtra("remind");
			dirty = true;
			remindChanged = true;
			saved = false;
			if (remindItem != null) noteDb.noteItem_Delete(remindItem);
			remindItem = new NoteItemInfo();
			remindItem.type = Integer.valueOf(6);
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			remindItem.remindTime = item.remindTime;
			remindItem.remindState = 0;
			Date currentDate = new Date(Long.valueOf(item.remindTime).longValue());
			reminderTimeView.setText(localSimpleDateFormat.format(currentDate) + " ");
			LunarCalendar dateTransfer = new LunarCalendar(currentDate);
			reminderTimeView.append(dateTransfer.getLunarDate() + " ");
			reminderTimeView.append(weekdayName(currentDate));
			reminderLayout.setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps Date.getDay, 0 for Sunday through 6 for Saturday, to a localized weekday string; any
	 * other value returns an empty string.
	 */
	public String weekdayName(Date currentDate) {
		SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String week = "";
		switch (currentDate.getDay()) {
		case 0:
			week = getString(R.string.prompt_sun);
			break;
		case 1:
			week = getString(R.string.prompt_mon);
			break;
		case 2:
			week = getString(R.string.prompt_tue);
			break;
		case 3:
			week = getString(R.string.prompt_wen);
			break;
		case 4:
			week = getString(R.string.prompt_thi);
			break;
		case 5:
			week = getString(R.string.prompt_fri);
			break;
		case 6:
			week = getString(R.string.prompt_sar);
		}
		return week;
	}

	/**
	 * Adds a type 4 picture item only when the file exists. The item keeps the source path in
	 * picTempPath and a fresh id; the file is copied into the note directory only on save, by
	 * saveItemFile. A trailing text box is added so typing can continue below the picture.
	 */
	private void addPictureFile(String filePath, boolean existsTempFile) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				EJ_PicShowView view = addPicView(filePath);
				if (view != null) {
					view.setName(file.getName());
					NoteItemInfo note = new NoteItemInfo();
					note.type = Integer.valueOf(4);
					note.fileName = file.getName();
					note.id = NoteUtils.onCreateUUID();
					note.modifyTime = String.valueOf(System.currentTimeMillis());
					note.picTempPath = filePath;
					note.fileSize = file.length();
					view.setSize(MediaUtils.formatFileSize(note.fileSize));
					Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
					if (itemPairsById == null) {
						itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
					}
					itemPairsById.put(Integer.valueOf(view.getId()), notePair);
					view.setOnClickListener(new PicShowClickListener(this, view, note, existsTempFile));
					dirty = true;
					addTrailingText();
				}
			}
		}
	}

	@SuppressWarnings("deprecation") private void showPicItemMenu(View view, final NoteItemInfo item) {
		// The view's current child index is captured for the action listener; a view no longer in
		// the container (index -1) opens nothing.
		if ((view == null) || (item == null)) return;
		final int index = contentContainer.indexOfChild(view);
		if (index == -1) return;
		editItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.add_txt_array),
				getString(R.string.ej_edit_oper),
				new AttachmentActionListener(this, index, item, view));
		editItemDialog.show();
	}

	/**
	 * 手写文本的操作菜单
	 */
	@SuppressWarnings("deprecation") void showTextItemMenu(final View view) {
		// The view must be a handwriting block, since it is cast to TextNoteEditText and made the
		// focused block before the menu opens.
		if (view == null) {
			return;
		}
		focusedTextEdit = ((TextNoteEditText) view);
		final int index = contentContainer.indexOfChild(view);
		if (index == -1) {
			return;
		}
		sketchItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.sketch_txt_array),
				getString(R.string.ej_edit_oper), new SketchMenuListener(this, index, view));
		sketchItemDialog.show();
	}

	/**
	 * Lays out the block's text at the sketch view's width with 1.1 line spacing and draws it onto
	 * an RGB_565 bitmap as tall as the block, shifted 10 px right and down over the day-mode
	 * sketch background. Returns null when the block or sketch view is null.
	 */
	public Bitmap renderTextBitmap(TextNoteEditText te) {
		Bitmap bitmap = null;
		if ((te != null) && (sketchView != null)) {
			StaticLayout layout = new StaticLayout(te.getText(), te.getPaint(), sketchView.getViewWidth(),
					Layout.Alignment.ALIGN_NORMAL, 1.1F, 0.0F, true);
			bitmap = Bitmap.createBitmap(sketchView.getViewWidth(), te.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(10.0F, 10.0F);
			int bgColor = getResources().getColor(R.color.sketch_day_model_bg);
			canvas.drawColor(bgColor);
			layout.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Opens the doodle action menu for a stored item view; the listener gets the index the view
	 * had when the menu opened.
	 */
	void showSketchItemMenu(View view, NoteItemInfo item) {
		if ((view == null) || (item == null)) return;
		int index = contentContainer.indexOfChild(view);
		if (index == -1) return;
		sketchItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.doodle_txt_array),
				getString(R.string.ej_edit_oper),
				new ImageMenuListener(this, index, item, view));
		sketchItemDialog.show();
	}

	/**
	 * Opens the picture action menu; existsTempFile is passed through so the listener knows
	 * whether the file is still a temporary copy.
	 */
	void showImageItemMenu(View view, NoteItemInfo item, boolean existsTempFile) {
		if ((view == null) || (item == null)) return;
		int index = contentContainer.indexOfChild(view);
		if (index == -1) return;
		picItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.pic_txt_array),
				getString(R.string.ej_edit_oper),
				new AttachmentMenuListener(this, index, item, existsTempFile, view));
		picItemDialog.show();
	}

	/**
	 * True only when the child at the index is a registered typed text box; an index out of range
	 * yields a null child and false.
	 */
	boolean isTextChildAt(int index) {
		View innerView = contentContainer.getChildAt(index);
		if (innerView == null) {
			return false;
		}
		return this.alkEditsById.containsKey(Integer.valueOf(innerView.getId()));
	}

	/**
	 * Shows an item returned from the picture editor, reusing picShowView when set and otherwise
	 * appending a new view. A fresh id is assigned so the item is stored as new rather than
	 * overwriting the one it came from.
	 */
	private void addPictureItem(NoteItemInfo note) {
		if (note != null) {
			if (picShowView == null) {
				pendingPicView = addPicView(note.picTempPath);
			} else {
				pendingPicView = picShowView;
				pendingPicView.setBitmap(MediaUtils.decodeScreenBitmap(note.picTempPath, this));
			}
			String picPath = note.picTempPath;
			if (pendingPicView != null) {
				pendingPicView.setName(note.fileName);
				pendingPicView.setSize(MediaUtils.formatFileSize(note.fileSize));
				note.id = NoteUtils.onCreateUUID();
				Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
				if (itemPairsById == null) {
					itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
				}
				itemPairsById.put(Integer.valueOf(pendingPicView.getId()), notePair);

				pendingPicView.setOnLongClickListener(new PicShowLongClickListener(this, pendingPicView, note));

				pendingPicView.setOnClickListener(new PicShowClickListener2(this, pendingPicView, note));
				dirty = true;
				addTrailingText();
			}
		}
	}

	/**
	 * Decodes a screen-sized bitmap and caches it under its path. The view is appended and
	 * returned even when decoding fails, leaving it without a bitmap.
	 */
	private EJ_PicShowView addPicView(String picPath) {
		EJ_PicShowView viewShow = new EJ_PicShowView(this);
		viewShow.setId(UUID.randomUUID().hashCode());
		Bitmap bmp = MediaUtils.decodeScreenBitmap(picPath, this);
		if (bmp != null) {
			viewShow.setBitmap(bmp);
			bitmapCache.put(picPath, bmp);
		}
		contentContainer.addView(viewShow, new LinearLayout.LayoutParams(-1, -2));
		return viewShow;
	}

	private EJ_RecordShowView addRecordView() {
		EJ_RecordShowView view = new EJ_RecordShowView(this);
		view.setId(UUID.randomUUID().hashCode());
		contentContainer.addView(view, new LinearLayout.LayoutParams(-1, -2));
		return view;
	}

	/**
	 * Shows a recording item: its type is forced to 3 and a fresh id assigned before it is
	 * registered, so the file is copied and inserted on save.
	 */
	void addRecordItem(NoteItemInfo note) {
		if (note != null) {
			EJ_RecordShowView view = addRecordView();
			if (view != null) {
				view.setName(note.fileName);
				note.type = Integer.valueOf(3);
				note.id = NoteUtils.onCreateUUID();
				view.setSize(MediaUtils.formatFileSize(note.fileSize));
				Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
				if (itemPairsById == null) {
					itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
				}
				itemPairsById.put(Integer.valueOf(view.getId()), notePair);
				view.setListener(new RecordPreviewCallback(this, note));
				view.setOnClickListener(new RecordClickListener(this, view, note));
				dirty = true;
				addTrailingText();
			}
		}
	}

	/**
	 * Adds a type 5 item for a captured video file when it exists, taking size and modify time
	 * from the file. Tapping plays through VideoPlayCallback and a long press opens the item menu.
	 */
	void addRecordFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				EJ_RecordShowView view = addRecordView();
				if (view != null) {
					view.setIcon(R.drawable.ej_audio_icon);
					view.setName(file.getName());
					view.setSize(MediaUtils.formatFileSize(file.length()));
					DateUtils.formatDate(Long.valueOf(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
					NoteItemInfo note = new NoteItemInfo();
					note.type = Integer.valueOf(5);
					note.fileName = file.getName();
					note.modifyTime = (file.lastModified() + "");
					note.fileSize = file.length();
					note.picTempPath = filePath;
					note.id = NoteUtils.onCreateUUID();
					Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
					if (itemPairsById == null) {
						itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
					}
					itemPairsById.put(Integer.valueOf(view.getId()), notePair);
					view.setListener(new VideoPlayCallback(this, filePath));
					view.setOnLongClickListener(new RecordLongClickListener(this, view, note));
					addTrailingText();
				}
			}
		}
	}

	/**
	 * 把手绘画布的内容作为图片插入当前的手写文本
	 * 
	 * @param afterDelete 为 true 时不更新插入位置，也不清空画布
	 */
	@SuppressWarnings("deprecation") void insertSketchImage(boolean afterDelete) {
		// The image travels inside a one-character string whose single character carries an
		// ImageSpan; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
		SpannableString imageSpan = new SpannableString("1");
		Bitmap bitmap = sketchView.getBitmap();
		if (bitmap != null) {
			int layoutWidth = sketchView.getViewWidth();
			int layoutHeight = sketchView.getViewHeight();
			// Cropping is limited to the bitmap's own size so createBitmap is not asked for a
			// region larger than the bitmap.
			if (layoutWidth > bitmap.getWidth()) layoutWidth = bitmap.getWidth();
			if (layoutHeight > bitmap.getHeight()) layoutHeight = bitmap.getHeight();
			try {
				Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, layoutWidth, layoutHeight);
				int defaultWidth = MediaUtils.dipToPx(this, 45);
				int width = (int) (defaultWidth * screenScale);
				// Width is 45 dp times the scale and height keeps the crop's aspect ratio. At
				// density 2 and scale 1, 45 dp is 90 px, so a 600 × 300 crop becomes 90 × 45.
				int height = (int) ((double) layoutHeight / layoutWidth * defaultWidth * screenScale);
				Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, false);
				if (!cropped.isRecycled()) cropped.recycle();
				imageSpan.setSpan(new ImageSpan(scaled), imageSpan.length() - 1, imageSpan.length(), 33);
			} catch (OutOfMemoryError oome) {
				System.gc();
			}
			// When a handwriting block id is set, the target is that block; otherwise the previous
			// lastEdit is reused.
			if ((focusedViewId.intValue() != 0) && (textEditsById != null) && (!textEditsById.isEmpty())) lastEdit = textEditsById.get(focusedViewId);
			if (lastEdit != null) {
				int pos = lastEdit.getSelectionStart();
				Editable editable = lastEdit.getText();
				editable.insert(pos, imageSpan);
				lastEdit.setText(editable);
				// The cursor moves past the single inserted image character so consecutive images
				// append in order.
				lastEdit.setSelection(pos + 1);
				lastEdit.setLineSpacing(10.0F, 1.0F);
				lastEdit.invalidate();

				if (!afterDelete) {
					sketchView.setInsertIndex(lastEdit.getSelectionStart());
					sketchView.clearDrawing();
				}
			}
		}
	}

	/**
	 * Runs only when the decor view is attached to a window. Flag 2 means HIDE_NOT_ALWAYS for the
	 * hide call and SHOW_FORCED for the show call.
	 */
	private void hideKeyboard() {
		View view = getWindow().peekDecorView();
		if ((view != null) && (view.getWindowToken() != null)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			imm.showSoftInput(view, 2);
		}
	}

	private void showKeyboard(EditText view) {
		if (view != null) {
			InputMethodManager localInputManager = (InputMethodManager) getSystemService("input_method");
			localInputManager.showSoftInput((EditText) view, 2);
		}
	}

	/**
	 * Shows a short (0) toast centred on screen (17 is Gravity.CENTER); empty text or a null
	 * context shows nothing.
	 */
	public static void showToast(String str, Context context) {
		if ((!TextUtils.isEmpty(str)) && (context != null)) {
			Toast toast = Toast.makeText(context, str, 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		}
	}

	/**
	 * An id of 0 does nothing. A registered handwriting id makes that block focused, restores its
	 * stroke data into the sketch view, shows the pad and hides the keyboard; any other id hides
	 * the pad.
	 */
	private void focusTextById(int id) {
		if (id != 0) {
			if ((textEditsById != null) && (!textEditsById.isEmpty())) {
				TextNoteEditText te = (TextNoteEditText) textEditsById.get(Integer.valueOf(id));
				if (te != null) {
					focusedTextEdit = te;
					if ((fontsInfoById != null) && (fontsInfoById.containsKey(Integer.valueOf(te.getId())))) {
						FontsInfo fInfo = (FontsInfo) fontsInfoById.get(Integer.valueOf(te.getId()));
						if (fInfo != null) sketchView.setFontsInfo(fInfo);
					}
					handwriteView.setVisibility(View.VISIBLE);
					hideKeyboard();
					return;
				}
			}
			handwriteView.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves an existing note in place, or hands a note without a record to createNote. No
	 * directory means no save.
	 */
	public void applyThemeSchedule() {
		if (dirInfo == null) return;
		// Cleared so the summary and derived title are rebuilt from this save's text only.
		plainContent = "";
		if (noteInfo == null) {
			createNote();
			return;
		}
		String noteId = NoteUtils.onCreateUUID();
		if (noteInfo != null) {
			noteId = noteInfo.noteId;
		}
		String noteDir;
		if (!TextUtils.isEmpty(noteInfo.bindUserId)) {
			noteDir = NoteUtils.onCreateDir(noteInfo.bindUserId, dirInfo.dirId, noteId);
		} else {
			noteDir = NoteUtils.onCreateDir(dirInfo.dirId, noteId);
		}
		// The pending reminder is written once into the note directory and database, then two
		// broadcasts announce the change.
		if ((remindChanged) && (!saved)) {
			saved = true;
			remindItem.id = String.valueOf(System.currentTimeMillis());
			remindItem.modifyTime = String.valueOf(System.currentTimeMillis());
			remindItem.noteId = noteId;
			remindItem.type = Integer.valueOf(6);
			saveItemFile(remindItem, noteDir);
			sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
			sendBroadcast(new Intent("remind_num_change"));
		}
		List<NoteItemInfo> items = new ArrayList<NoteItemInfo>();
		String thumPicName = null;
		int childCount = contentContainer.getChildCount();
		// Builds one item per child in order; the first item of type 2 or 4 names the thumbnail.
		for (int i = 0; i < childCount; i++) {
			View childAt = (View) contentContainer.getChildAt(i);
			NoteItemInfo noteItem = buildViewItem(childAt, noteId, noteDir);
			if ((noteItem != null)) {
				if ((TextUtils.isEmpty(thumPicName))
						&& ((noteItem.type.intValue() == 2) || (noteItem.type.intValue() == 4))) {
					thumPicName = noteItem.id;
				}
				items.add(noteItem);
			}
		}
		// Provisional title: the first 10 characters of the title field, cut at the first newline
		// when that newline is not the first character.
		noteInfo.noteTitle = TextUtil.substringSafe(titleEdit.getText().toString(), 10);
		if (noteInfo.noteTitle.indexOf("\n") > 0) noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("\n"));
		String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		// A typed title loses its newlines and leading spaces: "  Shop\n list" becomes "Shop
		// list". A title made only of spaces shows a toast and ends the save before anything is
		// written.
		if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
			noteInfo.noteTitle = titleEdit.getText().toString();
			noteInfo.noteTitle = noteInfo.noteTitle.replace("\n", "");
			int i = 0;
			while (i < noteInfo.noteTitle.length()) {
				if ((noteInfo.noteTitle.charAt(i) != ' ') && (noteInfo.noteTitle.charAt(i) != '\n')) {
					noteInfo.noteTitle = noteInfo.noteTitle.substring(i,
							noteInfo.noteTitle.length());
					break;
				}
				if (i == noteInfo.noteTitle.length() - 1) {
					this.showToast(this.getString(R.string.ej_note_title_empty_toast), this);
					return;
				}
				i++;
			}
			noteInfo.noteTitle = noteInfo.noteTitle.trim();
			TextUtil.truncateToLength(noteInfo.noteTitle, 15);
		} else {
			// Without a typed title, the title comes from the gathered text: leading blanks
			// skipped, then cut at the first newline, full-width comma or full-width full stop,
			// then limited to 15 characters. "Buy milk，eggs" gives "Buy milk". All-blank text
			// again ends the save with a toast.
			if (!TextUtils.isEmpty(plainContent)) {
				noteInfo.noteTitle = plainContent;
				noteInfo.noteTitle = noteInfo.noteTitle.trim();
				int i = 0;
				while (i < noteInfo.noteTitle.length()) {
					if ((noteInfo.noteTitle.charAt(i) != ' ') && (noteInfo.noteTitle.charAt(i) != '\n')) {
						noteInfo.noteTitle = noteInfo.noteTitle.substring(i, noteInfo.noteTitle.length());
						break;
					}
					if (i == noteInfo.noteTitle.length() - 1) {
						this.showToast(this.getString(R.string.ej_note_title_empty_toast), this);
						return;
					}
					i++;
				}
				if (noteInfo.noteTitle.indexOf("\n") > 0) {
					noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("\n"));
				}
				if (noteInfo.noteTitle.indexOf("，") > 0) {
					noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("，"));
				}
				if (noteInfo.noteTitle.indexOf("。") > 0) {
					noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("。"));
				}
				noteInfo.noteTitle = TextUtil.truncateToLength(noteInfo.noteTitle, 15);
			} else {
				// With neither title nor text, the current date and time string becomes the title.
				noteInfo.noteTitle = date;
			}
		}
		// The modify time is kept later than the last sync time: with now at 1000 and sync at 2000
		// it becomes 2010; otherwise it is now.
		long modifyTimeAlarm = System.currentTimeMillis();
		if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
			long syncTime = Long.parseLong(noteInfo.noteSyncTime.trim());
			if (syncTime > modifyTimeAlarm) {
				modifyTimeAlarm = syncTime + 10L;
			}
		}
		noteInfo.noteModifyTime = String.valueOf(modifyTimeAlarm);
		noteInfo.noteToastTime = noteInfo.noteModifyTime;
		noteInfo.noteContent = TextUtil.truncateToLength(plainContent, 100);
		if (dirInfo != null) {
			noteInfo.noteDirId = dirInfo.dirId;
		}
		noteInfo.noteThumPicName = thumPicName;
		// Writes the ordered item list to a file named after the note id inside the note
		// directory, then stores the directory size and the note row.
		NoteUtils.saveNoteInfoToFileII(items, noteDir + noteInfo.noteId);
		noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
		noteDb.noteInfo_Insert(noteInfo);
		// Checked labels are linked to the note and unchecked ones unlinked if linked; when the
		// label dialog was never used, noteLabels is null and links are left as they are.
		if ((noteLabels != null) && (!noteLabels.isEmpty())) {
			for (NoteLabel lbl : noteLabels) {
				if ((lbl == null) || (TextUtils.isEmpty(lbl.labelId))) continue;
				if (lbl.isChecked) {
					noteDb.labelId_NoteId_Insert(lbl.labelId, noteInfo.noteId);
					continue;
				}
				if (noteDb.labelId_NoteId_Exist(lbl.labelId, noteInfo.noteId)) noteDb.labelId_noteId_Delete(lbl.labelId, noteInfo.noteId);
			}
		}
		AppUtils.showToast(this.getString(R.string.save_content_success_toast),
				getApplication().getApplicationContext());
		sendRefreshBroadcast();
	}

	/**
	 * Creates a new note record and directory, bound to the signed-in account when a registration
	 * id exists, and copies every block into it as new items. It also serves save-as, since
	 * applyTitle clears noteInfo while the loaded items keep bFromEditFlag.
	 */
	private void createNote() {
		if (dirInfo == null) {
			AppUtils.showToast(getString(R.string.ej_note_save_dir_toast), this);
			return;
		}
		int tempId;
		String noteId = NoteUtils.onCreateUUID();
		noteInfo = new NoteInfo();
		String noteDir;
		AccountInfo ai = ValritorApplication.getInstance().getSettingsHolder();
		if ((ai != null) && (!TextUtils.isEmpty(ai.registId))) {
			noteDir = NoteUtils.onCreateDir(ai.registId, dirInfo.dirId, noteId);
			noteInfo.bindUserId = ai.registId;
		} else {
			noteDir = NoteUtils.onCreateDir(dirInfo.dirId, noteId);
		}
		if ((remindChanged) && (!saved)) {
			saved = true;
			remindItem.id = String.valueOf(System.currentTimeMillis());
			remindItem.modifyTime = String.valueOf(System.currentTimeMillis());
			remindItem.noteId = noteId;
			remindItem.type = Integer.valueOf(6);
			saveItemFile(remindItem, noteDir);
			sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
			sendBroadcast(new Intent("remind_num_change"));
		}
		List<NoteItemInfo> selectedItems = new ArrayList<NoteItemInfo>();

		String thumPicName = null;
		int childCount = contentContainer.getChildCount();
		// Each child is matched against text boxes, then handwriting data, then attachments; the
		// first match produces the item and continue moves on. Empty text boxes produce nothing.
		for (int i = 0; i < childCount; i++) {
			View view = contentContainer.getChildAt(i);
			tempId = view.getId();
			AlkNoteEditText te = null;
			String text = "";
			if ((alkEditsById != null) && (!alkEditsById.isEmpty()) && (alkEditsById.containsKey(Integer.valueOf(tempId)))) {
				te = alkEditsById.get(Integer.valueOf(tempId));
				if (te != null) {
					text = te.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						NoteItemInfo noteItem = new NoteItemInfo();
						noteItem.type = 0;
						noteItem.content = text;
						noteItem.noteId = noteId;
						noteItem.id = NoteUtils.onCreateUUID();
						// Text is appended to the summary while it is under 100 characters.
						if (plainContent.length() < 100) plainContent = (plainContent + noteItem.content);
						selectedItems.add(noteItem);
						continue;
					}
				}
			}
			// Handwriting data is written to <newId>.xml in the new directory and inserted as a
			// type 1 item.
			if ((fontsInfoById != null) && (!fontsInfoById.isEmpty()) && (fontsInfoById.containsKey(Integer.valueOf(tempId)))) {
				FontsInfo font = fontsInfoById.get(Integer.valueOf(tempId));
				if (font != null) {
					String modifyTime = String.valueOf(System.currentTimeMillis());
					NoteItemInfo sketchItem = new NoteItemInfo();
					sketchItem.type = 1;
					sketchItem.modifyTime = modifyTime;
					sketchItem.id = NoteUtils.onCreateUUID();
					sketchItem.noteId = noteId;
					sketchItem.fileName = (sketchItem.id + ".xml");
					sketchItem.version = 0;
					font.saveXml(noteDir + sketchItem.fileName);
					noteDb.noteItem_Insert(sketchItem);
					selectedItems.add(sketchItem);
					continue;
				}
			}
			if ((itemPairsById != null) && (!itemPairsById.isEmpty()) && (itemPairsById.containsKey(Integer.valueOf(view.getId())))) {
				Pair<Integer, NoteItemInfo> notePair = itemPairsById.get(Integer.valueOf(view.getId()));
				NoteItemInfo note = notePair.second;
				if (note == null) {
					continue;
				}
				// Items loaded from an existing note have files in the original directory, found
				// from originalDirId, bindUserId and the item's old note id. They are copied under
				// the new item id with the same extension; type 2 copies both its XML and its
				// <id>.jpg picture.
				if (note.bFromEditFlag) {
					NoteItemInfo newItem = new NoteItemInfo();
					newItem.id = NoteUtils.onCreateUUID();
					newItem.fileName = note.fileName;
					newItem.fileSize = note.fileSize;
					newItem.type = note.type;
					newItem.modifyTime = String.valueOf(System.currentTimeMillis());
					newItem.version = 1;
					newItem.noteId = noteId;
					int type = note.type.intValue();
					switch (type) {
					default:
						break;
					case 4:
					case 5:
					case 3:
						String extension = FileStorage.getFileExtension(note.fileName);
						if (!TextUtils.isEmpty(extension)) {
							newItem.fileName = (newItem.id + "." + extension);
							String srcPath = noteDir + newItem.fileName;
							String dir = NoteUtils.onGetNoteDir(originalDirId, note.noteId);
							if (!TextUtils.isEmpty(bindUserId)) {
								dir = NoteUtils.onGetNoteDir(bindUserId, originalDirId, note.noteId);
							}
							FileStorage.copyFile(dir + note.fileName, srcPath);
							if (type == 4) {
								thumPicName = newItem.id;
							}
						}
						break;
					case 2:
						newItem.fileName = (newItem.id + ".xml");
						String xmlPath = noteDir + newItem.fileName;
						String dir = NoteUtils.onGetNoteDir(originalDirId, note.noteId);
						if (!TextUtils.isEmpty(bindUserId)) {
							dir = NoteUtils.onGetNoteDir(bindUserId, originalDirId, note.noteId);
						}
						FileStorage.copyFile(dir + note.fileName, xmlPath);
						String jpgPath = noteDir + newItem.id + ".jpg";
						dir = NoteUtils.onGetNoteDir(originalDirId, note.noteId);
						if (!TextUtils.isEmpty(bindUserId)) {
							dir = NoteUtils.onGetNoteDir(bindUserId, originalDirId, note.noteId);
						}
						FileStorage.copyFile(dir + note.id + ".jpg", jpgPath);
						if ((thumPicName == null)) {
							thumPicName = newItem.id;
						}
						break;
					}
					noteDb.noteItem_Insert(newItem);
					selectedItems.add(newItem);
					continue;
				}
				// Attachments added in this session are copied from their temporary paths, each
				// case checking that the source exists; a missing file leaves the item with its
				// old file name and no copy.
				NoteItemInfo newItem = new NoteItemInfo();
				newItem.id = NoteUtils.onCreateUUID();
				newItem.fileName = note.fileName;
				newItem.fileSize = note.fileSize;
				newItem.type = note.type;
				newItem.modifyTime = String.valueOf(System.currentTimeMillis());
				newItem.version = 1;
				newItem.noteId = noteId;
				int type = note.type.intValue();
				// The first picture or doodle item becomes the thumbnail.
				if ((TextUtils.isEmpty(thumPicName)) && ((type == 4) || (type == 2))) {
					thumPicName = newItem.id;
				}
				String srcPath;
				String destPath;
				switch (type) {
				case 2:
					if (FileStorage.fileExists(note.doodleTempPath)) {
						newItem.fileName = (newItem.id + ".xml");
						srcPath = note.doodleTempPath;
						destPath = noteDir + newItem.fileName;
						FileStorage.copyFile(srcPath, destPath);
						destPath = noteDir + newItem.id + ".jpg";
						FileStorage.copyFile(note.picTempPath, destPath);
					}
					break;
				case 3:
					if (FileStorage.fileExists(note.picTempPath)) {
						destPath = noteDir + newItem.fileName;
						FileStorage.copyFile(note.picTempPath, destPath);
					}
					break;
				case 4:
				case 5:
					if (!FileStorage.fileExists(note.picTempPath)) {
						break;
					}
					String extension = FileStorage.getExistingFileExtension(note.picTempPath);
					if (!TextUtils.isEmpty(extension)) {
						newItem.fileName = (newItem.id + "." + extension);
						destPath = noteDir + newItem.fileName;
						FileStorage.copyFile(note.picTempPath, destPath);
					}
				}
				noteDb.noteItem_Insert(newItem);
				selectedItems.add(newItem);
			}
		}
		// Title: the typed title, else the gathered text, limited to 20 characters; with neither
		// it stays the current date and time string.
		String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		if (!TextUtils.isEmpty(titleEdit.getText().toString()))
			date = TextUtil.truncateToLength(titleEdit.getText().toString(), 20);
		else if (!TextUtils.isEmpty(plainContent)) {
			date = TextUtil.truncateToLength(plainContent, 20);
		}
		noteInfo.noteTitle = date;
		noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
		noteInfo.noteModifyTime = noteInfo.noteCreateTime;
		noteInfo.noteToastTime = noteInfo.noteModifyTime;
		noteInfo.noteId = noteId;
		if (!TextUtils.isEmpty(thumPicName)) noteInfo.noteThumPicName = thumPicName;
		noteInfo.noteContent = TextUtil.truncateToLength(plainContent, 100);
		if (dirInfo != null) {
			noteInfo.noteDirId = dirInfo.dirId;
		}
		// Writes the item list and the note row; creation, modify and alarm times share one
		// timestamp.
		NoteUtils.saveNoteInfoToFile(selectedItems, noteDir + noteInfo.noteId);
		noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
		noteDb.noteInfo_Insert(noteInfo);
		if ((noteLabels != null) && (!noteLabels.isEmpty())) {
			for (NoteLabel label : noteLabels) {
				if ((label == null) || (TextUtils.isEmpty(label.labelId))) continue;
				if (label.isChecked) {
					noteDb.labelId_NoteId_Insert(label.labelId, noteInfo.noteId);
					continue;
				}
				if (noteDb.labelId_NoteId_Exist(label.labelId, noteInfo.noteId)) noteDb.labelId_noteId_Delete(label.labelId, noteInfo.noteId);
			}
		}
		AppUtils.showToast(getString(R.string.save_content_success_toast),
				this);
	}

	/**
	 * Returns the item for one child, trying text, then handwriting, then attachments; the first
	 * non-null result wins, and null means the child is not part of the note.
	 */
	private NoteItemInfo buildViewItem(View view, String noteId, String noteDir) {
		NoteItemInfo noteItem = null;
		if ((view == null) || (TextUtils.isEmpty(noteId))) {
			return null;
		}
		int viewId = view.getId();
		noteItem = buildTextItem(viewId, noteId, noteDir);
		if (noteItem != null) {
			return noteItem;
		}
		noteItem = buildSketchItem(viewId, noteId, noteDir);
		if (noteItem != null) {
			return noteItem;
		}
		// Attachments are copied into the note directory and inserted by saveItemFile on the
		// first save of each note that reaches them.
		if ((itemPairsById != null) && (!itemPairsById.isEmpty()) && ((itemPairsById.containsKey(Integer.valueOf(viewId))))) {
			noteItem = itemPairsById.get(Integer.valueOf(viewId)).second;
			if (noteItem != null) {
				noteItem.noteId = noteId;
				if (savedItemKeys.add(noteId + "/" + viewId)) saveItemFile(noteItem, noteDir);
			}
			return noteItem;
		}
		return null;
	}

	/**
	 * Returns null for views that are not registered text boxes. A box already backed by an item
	 * updates it; otherwise a non-empty box gets a new type 0 item.
	 */
	private NoteItemInfo buildTextItem(int viewId, String noteId, String noteDir) {
		NoteItemInfo noteItem = null;
		AlkNoteEditText te = null;
		String text = "";
		if ((alkEditsById == null) || (alkEditsById.isEmpty()) || (!alkEditsById.containsKey(Integer.valueOf(viewId)))) {
			return null;
		}
		te = alkEditsById.get(Integer.valueOf(viewId));
		if (te == null) {
			return null;
		}
		if ((itemPairsById != null) && (!itemPairsById.isEmpty()) && (itemPairsById.containsKey(Integer.valueOf(viewId)))) {
			noteItem = itemPairsById.get(Integer.valueOf(viewId)).second;
			if (noteItem != null) {
				text = te.getText().toString();
				// Text over 2000 characters is written to a file named by the item id with
				// contentSaveType 1, and the summary becomes its first 100 characters. Shorter
				// text stays inline in content with an empty file name.
				if ((!TextUtils.isEmpty(text)) && (text.length() > 2000)) {
					noteItem.modifyTime = (System.currentTimeMillis() + "");
					noteItem.contentSaveType = 1;
					noteItem.fileName = noteItem.id;
					TextUtil.writeTextFile(noteDir + noteItem.fileName, text);
					noteDb.noteItem_Update(noteItem);
					this.plainContent = TextUtil.substringSafe(text, 100);
				} else {
					noteItem.contentSaveType = 0;
					noteItem.fileName = "";
					noteItem.content = text;
				}
				// Appends while the summary is under 100 characters: 80 characters plus a
				// 50-character item gives 130, later cut to 100 when noteContent is set.
				if (this.plainContent.length() < 100) {
					this.plainContent = (this.plainContent + noteItem.content);
				}
			}
		} else if (!TextUtils.isEmpty(te.getText().toString())) {
			noteItem = new NoteItemInfo();
			noteItem.id = NoteUtils.onCreateUUID();
			noteItem.type = 0;
			noteItem.modifyTime = (System.currentTimeMillis() + "");
			noteItem.noteId = noteId;
			text = te.getText().toString();
			// Long new text goes to a file and a database insert; short new text is placed in
			// content and no database call is made for it here.
			if ((!TextUtils.isEmpty(text)) && (text.length() > 2000)) {
				noteItem.contentSaveType = 1;
				noteItem.fileName = noteItem.id;
				TextUtil.writeTextFile(noteDir + noteItem.fileName, text);
				noteDb.noteItem_Insert(noteItem);
				this.plainContent = TextUtil.substringSafe(text, 100);
			} else {
				noteItem.contentSaveType = 0;
				noteItem.fileName = "";
				noteItem.content = text;
			}
			if (this.plainContent.length() < 100) {
				this.plainContent = (this.plainContent + noteItem.content);
			}
		}
		return noteItem;
	}

	/**
	 * Returns null unless the view has stroke data. A stored block rewrites <id>.xml and updates
	 * its row; a new block gets a type 1 item and XML file, is inserted, and is registered so
	 * later saves update it instead of inserting again.
	 */
	private NoteItemInfo buildSketchItem(int viewId, String noteId, String noteDir) {
		NoteItemInfo noteItem = null;
		if ((this.fontsInfoById == null) || (this.fontsInfoById.isEmpty()) || (!this.fontsInfoById.containsKey(Integer.valueOf(viewId)))) {
			return null;
		}
		FontsInfo fontInfo = this.fontsInfoById.get(Integer.valueOf(viewId));
		if (fontInfo == null) {
			return null;
		}
		if ((this.itemPairsById != null) && (!this.itemPairsById.isEmpty()) && (this.itemPairsById.containsKey(Integer.valueOf(viewId)))) {
			noteItem = this.itemPairsById.get(Integer.valueOf(viewId)).second;
			if (noteItem != null) {
				noteItem.modifyTime = (System.currentTimeMillis() + "");
				noteItem.fileName = (noteItem.id + ".xml");
				fontInfo.saveXml(noteDir + noteItem.fileName);
				noteDb.noteItem_Update(noteItem);
			}
		} else {
			String modifyTime = System.currentTimeMillis() + "";
			noteItem = new NoteItemInfo();
			noteItem.type = 1;
			noteItem.modifyTime = modifyTime;
			noteItem.id = NoteUtils.onCreateUUID();
			noteItem.noteId = noteId;
			noteItem.version = 0;
			noteItem.fileName = (noteItem.id + ".xml");
			fontInfo.saveXml(noteDir + noteItem.fileName);
			noteDb.noteItem_Insert(noteItem);
			if (this.itemPairsById == null) {
				this.itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			this.itemPairsById.put(Integer.valueOf(viewId), new Pair<Integer, NoteItemInfo>(Integer.valueOf(viewId), noteItem));
		}
		return noteItem;
	}

	/**
	 * Copies an attachment from its temporary location into the note directory and inserts its
	 * row. Types 4 and 5 rename to <id>.<extension> when the extension can be read; type 3 and
	 * type 2 delete their temporary files after copying; type 6 is inserted with no file. Other
	 * types, a null item or an empty directory do nothing.
	 */
	private void saveItemFile(NoteItemInfo note, String noteDir) {
		if (note == null) return;
		if (TextUtils.isEmpty(noteDir)) return;
		int type = note.type.intValue();
		switch (type) {
		case 4:
		case 5:
			if (!TextUtils.isEmpty(note.picTempPath)) {
				String extension = FileStorage.getExistingFileExtension(note.picTempPath);
				if (!TextUtils.isEmpty(extension)) {
					note.fileName = (note.id + "." + extension);
				}
				String destPath = noteDir + note.fileName;
				FileStorage.copyFile(note.picTempPath, destPath);
				noteDb.noteItem_Insert(note);
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(note.picTempPath)) {
				String srcPath = note.picTempPath;
				String destPath = noteDir + note.fileName;
				FileStorage.copyFile(srcPath, destPath);
				FileStorage.deleteFile(note.picTempPath);
				noteDb.noteItem_Insert(note);
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(note.doodleTempPath)) {
				note.fileName = (note.id + ".xml");
				String srcPath = note.doodleTempPath;
				String destPath = noteDir + note.fileName;
				FileStorage.copyFile(srcPath, destPath);
				FileStorage.deleteFile(note.doodleTempPath);
				srcPath = note.picTempPath;
				destPath = noteDir + note.id + ".jpg";
				FileStorage.copyFile(srcPath, destPath);
				FileStorage.deleteFile(note.picTempPath);
				noteDb.noteItem_Insert(note);
			}
			break;
		case 6:
			noteDb.noteItem_Insert(note);
			break;
		}
	}

	/**
	 * Applies to typed text boxes only; handwriting blocks keep their own colour.
	 */
	final void setAllTextColor(int color) {
		if ((alkEditsById == null) || (alkEditsById.isEmpty())) return;
		for (Integer key : alkEditsById.keySet()) {
			if (key == null) continue;
			AlkNoteEditText editText = (AlkNoteEditText) alkEditsById.get(key);
			if (editText == null) continue;
			editText.setTextColor(color);
		}
	}

	/**
	 * Applies to typed text boxes only; handwriting blocks keep the size set in addTextBlock.
	 */
	final void setAllTextSize(int size) {
		if ((alkEditsById == null) || (alkEditsById.isEmpty())) return;
		for (Integer key : alkEditsById.keySet()) {
			if (key == null) continue;
			AlkNoteEditText editText = (AlkNoteEditText) alkEditsById.get(key);
			if (editText == null) continue;
			editText.setTextSize(size);
		}
	}

	/**
	 * After a handwriting block is added, removes the last text box if it is empty, appends a
	 * fresh one, clears focus from both and gives the new box the filling weight before
	 * registering it.
	 */
	private void addTextAfterFocus() {
		Rect rect = new Rect();
		scrollView.getGlobalVisibleRect(rect);
		int scrollHeight = scrollView.getHeight();
		int totalHeight = 0;
		AlkNoteEditText lastEdit = null;
		for (int i = 0; i < contentContainer.getChildCount(); i++) {
			if (contentContainer.getChildAt(i) instanceof AlkNoteEditText) lastEdit = (AlkNoteEditText) contentContainer.getChildAt(i);
		}
		if (TextUtils.isEmpty(lastEdit.getText().toString())) {
			contentContainer.removeView(lastEdit);
		}
		AlkNoteEditText zoomEdit;
		if (totalHeight >= scrollHeight) {
			zoomEdit = addAlkEdit();
		} else {
			zoomEdit = addAlkEdit();
		}
		if (lastEdit != null) {
			lastEdit.clearFocus();
		}
		if (zoomEdit != null) {
			zoomEdit.clearFocus();
		}
		swapEditWeights(lastEdit, zoomEdit);
		alkEditsById.put(Integer.valueOf(zoomEdit.getId()), zoomEdit);
	}

	/**
	 * Keeps a text box after each new attachment so typing can continue below it. An empty last
	 * text box is removed first so blank boxes do not pile up; the new box takes the filling
	 * weight and focus, gets the shared text watcher and is registered, and message 2 is posted
	 * after 500 ms.
	 */
	private void addTrailingText() {
		Rect rect = new Rect();
		scrollView.getGlobalVisibleRect(rect);
		int scrollHeight = scrollView.getHeight();
		int totalHeight = 0;
		AlkNoteEditText lastEdit = null;
		for (int i = 0; i < contentContainer.getChildCount(); i++) {
			totalHeight = totalHeight + contentContainer.getChildAt(i).getHeight();
			if (contentContainer.getChildAt(i) instanceof AlkNoteEditText) lastEdit = (AlkNoteEditText) contentContainer.getChildAt(i);
		}
		if ((lastEdit != null) && (TextUtils.isEmpty(lastEdit.getText()))) {
			contentContainer.removeView(lastEdit);
		}
		AlkNoteEditText zoomEdit;
		if (totalHeight >= scrollHeight) {
			zoomEdit = addAlkEdit();
		} else {
			zoomEdit = addAlkEdit();
		}
		swapEditWeights(lastEdit, zoomEdit);
		zoomEdit.requestFocus();
		uiHandler.sendEmptyMessageDelayed(2, 500L);
		zoomEdit.addTextChangedListener(textWatcher);
		alkEditsById.put(Integer.valueOf(zoomEdit.getId()), zoomEdit);
	}

	/**
	 * Makes the last text box fill the remaining height with weight 1 and sets every earlier one
	 * to wrap content with weight 0.
	 */
	private void updateEditWeights() {
		Rect rect = new Rect();
		this.scrollView.getGlobalVisibleRect(rect);
		List<AlkNoteEditText> editTextList = new ArrayList<AlkNoteEditText>();
		for (int j = 0; j < this.contentContainer.getChildCount(); j++)
			if (this.contentContainer.getChildAt(j) instanceof AlkNoteEditText) editTextList.add((AlkNoteEditText) this.contentContainer.getChildAt(j));
		for (int i = 0; i < editTextList.size(); i++) {
			LinearLayout.LayoutParams params;
			if (i == editTextList.size() - 1) {
				params = (LinearLayout.LayoutParams) ((AlkNoteEditText) editTextList.get(i)).getLayoutParams();
				params.weight = 1.0F;
				params.height = -1;
				((AlkNoteEditText) editTextList.get(i)).setLayoutParams(params);
			} else {
				params = (LinearLayout.LayoutParams) ((AlkNoteEditText) editTextList.get(i)).getLayoutParams();
				params.weight = 0.0F;
				params.height = -2;
				((AlkNoteEditText) editTextList.get(i)).setLayoutParams(params);
			}
		}
	}

	/**
	 * Joins the first pair of adjacent text boxes into one, text of the first, a newline, then
	 * text of the second: "A" and "B" give "A\nB". When the second box is the filler (weight 1) it
	 * keeps the text and the first is removed; otherwise the first keeps it and the second is
	 * removed. The kept box gets focus, the cursor at its end and the keyboard.
	 */
	final void mergeAdjacentTexts() {
		AlkNoteEditText firstEdit = null;
		AlkNoteEditText secondEdit = null;
		boolean found = false;
		for (int i = 0; i < this.contentContainer.getChildCount() - 1; i++) {
			if ((!(this.contentContainer.getChildAt(i) instanceof AlkNoteEditText)) || (!(this.contentContainer.getChildAt(i + 1) instanceof AlkNoteEditText))) continue;
			firstEdit = (AlkNoteEditText) this.contentContainer.getChildAt(i);
			secondEdit = (AlkNoteEditText) this.contentContainer.getChildAt(i + 1);
			found = true;
			break;
		}
		if (!found) return;
		// firstEdit2 被移除，secondEdit2 保留合并后的文本
		AlkNoteEditText firstEdit2 = secondEdit;
		AlkNoteEditText secondEdit2 = secondEdit;
		if (((LinearLayout.LayoutParams) secondEdit.getLayoutParams()).weight == 1.0F) {
			firstEdit2 = firstEdit;
		} else {
			secondEdit2 = firstEdit;
		}
		if (secondEdit2.equals(firstEdit)) {
			secondEdit2.append("\n" + firstEdit2.getText());
		} else {
			secondEdit2.setText(firstEdit.getText().toString() + "\n" + secondEdit2.getText().toString());
		}
		secondEdit2.setSelection(secondEdit2.getText().length());
		this.contentContainer.removeView(firstEdit2);
		secondEdit2.requestFocus();
		showKeyboard(secondEdit2);
	}

	/**
	 * Passes the filling role: the old box wraps its content with weight 0 and the new one matches
	 * the parent with weight 1. Either argument may be null.
	 */
	private void swapEditWeights(AlkNoteEditText lastEdit, AlkNoteEditText zoomEdit) {
		LinearLayout.LayoutParams params;
		if (lastEdit != null) {
			params = (LinearLayout.LayoutParams) lastEdit.getLayoutParams();
			params.height = -2;
			params.weight = 0.0F;
			lastEdit.setLayoutParams(params);
		}
		if (zoomEdit != null) {
			params = (LinearLayout.LayoutParams) zoomEdit.getLayoutParams();
			params.height = -1;
			params.weight = 1.0F;
			zoomEdit.setLayoutParams(params);
		}
	}

	/**
	 * Shows counts from the joined text. The total is length minus the "char" and "space" counts,
	 * so 20 characters with 3 and 2 gives 15; non-Chinese is length minus the "ch" count, and the
	 * line count is always shown as 0.
	 */
	private void showWordCount() {
		String text = collectEditText();
		if (TextUtils.isEmpty(text)) {
			this.showToast(this.getString(R.string.ej_note_word_count_toast), this);
			return;
		}
		Map<String, Integer> countMap = AppUtils.countCharacters(text);
		if ((countMap == null) || (countMap.isEmpty())) {
			return;
		}
		List<EJ_LabelContentData> data = new ArrayList<EJ_LabelContentData>();
		data.add(new EJ_LabelContentData(getString(R.string.count_total_lable), String.valueOf(text.length() - countMap.get("char").intValue() - countMap.get("space").intValue())));
		data.add(new EJ_LabelContentData(getString(R.string.count_block_lable), String.valueOf(countMap.get("block"))));
		data.add(new EJ_LabelContentData(getString(R.string.count_line_lable), String.valueOf(0)));
		data.add(new EJ_LabelContentData(getString(R.string.count_ch_lable), String.valueOf(countMap.get("ch"))));
		data.add(new EJ_LabelContentData(getString(R.string.count_no_ch_lable), String.valueOf(text.length() - countMap.get("ch").intValue())));
		Intent intent = new Intent(this, EJ_NoteShowInfoActivity.class);
		intent.putExtra("title", getString(R.string.count_title));
		intent.putExtra("data", (Serializable) data);
		startActivity(intent);
	}

	/**
	 * Searches the web for the first 100 characters of the note text with the engine from
	 * settings; empty text or no network shows a toast instead.
	 */
	final void searchNote() {
		String text = collectEditText();
		text = TextUtil.substringSafe(text, 100);
		if (TextUtils.isEmpty(text)) {
			this.showToast(this.getString(R.string.ej_can_not_be_searched), this);
			return;
		}
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			AppUtils.showToast(this.getString(R.string.toast_network_shut_str), this);
			return;
		}
		String engineName = AppUtils.getSearchEngine(this);
		AppUtils.searchWeb(this, text, engineName);
	}

	/**
	 * Joins the non-empty text of every typed text box, each followed by a newline. Order follows
	 * HashMap key iteration, not on-screen order. Returns null with no text boxes and "" when all
	 * are empty.
	 */
	private String collectEditText() {
		if ((alkEditsById == null) || (alkEditsById.isEmpty())) {
			return null;
		}
		String text = "";
		for (Integer key : alkEditsById.keySet()) {
			if (key == null) continue;
			AlkNoteEditText editText = (AlkNoteEditText) alkEditsById.get(key);
			if (editText == null) continue;
			String temp = editText.getText().toString();
			if (TextUtils.isEmpty(temp)) continue;
			text = text + temp + "\n";
		}
		return text;
	}

	/**
	 * Applies the background dialog's result and stores it in settings for later notes. Flag 0
	 * sets a colour (0 is ignored), 1 a drawable resource id, 2 a picture file that is decoded and
	 * cached; line display is applied when SHOW_FLAG is present.
	 */
	private void applyBgIntent(Intent data) {
		if (data == null) return;
		if (data.hasExtra("SHOW_FLAG")) {
			setLinesVisible(data.getBooleanExtra("SHOW_FLAG_VALUE", true));
		}
		if (data.hasExtra("note_bg_flag")) {
			EJ_NoteBgData bgData = new EJ_NoteBgData();
			int noteBgFlag = data.getIntExtra("note_bg_flag", -1);
			bgData.setNoteBgModel(noteBgFlag);
			int noteBgColor;
			String errorName;
			if (noteBgFlag == 0) {
				noteBgColor = data.getIntExtra("note_bg_color", 0);
				if (noteBgColor != 0) {
					bgData.setNoteBgColor(noteBgColor);
					noteBgLayout.setBackgroundResource(0);
					noteBgLayout.setBackgroundColor(noteBgColor);
				}
			} else if (1 == noteBgFlag) {
				noteBgColor = data.getIntExtra("note_bg_in_pic", 0);
				if (noteBgColor != 0) {
					noteBgLayout.setBackgroundResource(noteBgColor);
					bgData.setNoteBgPicId(noteBgColor);
				}
			} else if (2 == noteBgFlag) {
				errorName = data.getStringExtra("note_bg_pic");
				if (!TextUtils.isEmpty(errorName)) {
					bgData.setNoteBgPicPath(errorName);
					bgBitmap = MediaUtils.decodeBitmap(errorName);
					if (bgBitmap != null) {
						noteBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
						bitmapCache.put(errorName, bgBitmap);
					}
				}
			}
			EJ_SettingInfo setting = ValritorApplication.getInstance().getSettingInfo();
			if (setting != null) {
				setting.setNoteBgData(bgData);
				ValritorApplication.getInstance().saveSettings(setting);
			}
		}
	}

	private void applyTagIntent(Intent data) {
		if (data != null) {
			// Stores the label choices; they reach the database only on save.
			this.noteLabels = ((List<NoteLabel>) data.getSerializableExtra("data"));
		}
	}

	/**
	 * Takes the chosen directory and marks the note dirty so leaving the editor saves it there.
	 */
	private void applyDirIntent(Intent data) {
		if (data != null) {
			dirty = true;
			dirInfo = ((NoteDirInfo) data.getSerializableExtra("data"));
			if (dirInfo != null) dirButton.setText(dirInfo.dirName);
			((ImageView) findViewById(R.id.dir_btn_icon_id)).setBackgroundResource(R.drawable.alk_main_dir_icon);
		}
	}

	private void applySaveAsIntent(Intent data) {
		if (data == null) {
			AppUtils.showToast(getString(R.string.ej_note_title_empty_toast),
					this);
			return;
		}
		String title = data.getStringExtra("data");
		if (!TextUtils.isEmpty(title)) {
			applyTitle(title);
		} else {
			AppUtils.showToast(getString(R.string.ej_note_title_empty_toast),
					this);
		}
	}

	/**
	 * Sets the new title and clears noteInfo, so the next save runs createNote and stores a
	 * separate copy, copying the loaded items' files from the original directory.
	 */
	private void applyTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			AppUtils.showToast(getString(R.string.sava_as_title), this);
			return;
		}
		titleEdit.setText(title);
		noteInfo = null;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		if (equals(AppContexts.applicationContext)) {
			AppContexts.applicationContext = null;
		}
		releaseBitmaps();
	}

	/**
	 * evictAll drops the cache's references; the bitmaps are not recycled here.
	 */
	private void releaseBitmaps() {
		if (bitmapCache != null) {
			bitmapCache.evictAll();
		}
	}

	/**
	 * Background and text settings are applied first, so they also hold for a new note. Without a
	 * note in the intent, or with an empty note id, nothing else is loaded.
	 */
	private void loadNote() {
		applyBgSettings();
		noteInfo = (NoteInfo) getIntent().getSerializableExtra("data");
		if ((this.noteInfo == null) || (TextUtils.isEmpty(this.noteInfo.noteId))) {
			return;
		}
		if (this.noteDb == null) {
			this.noteDb = ValritorApplication.getInstance().getNoteDb();
		}

		this.dirInfo = this.noteDb.noteDir_Search(this.noteInfo.noteDirId);
		if (this.dirInfo != null) {
			this.dirButton.setText(this.dirInfo.dirName);
		}

		this.titleEdit.setText(this.noteInfo.noteTitle);
		this.titleEdit.setSelection(this.titleEdit.getText().length());
		String noteDir = null;
		if (TextUtils.isEmpty(this.noteInfo.bindUserId)) {
			noteDir = NoteUtils.onGetNoteDir(this.noteInfo.noteDirId, this.noteInfo.noteId);
		} else {
			noteDir = NoteUtils.onGetNoteDir(this.noteInfo.bindUserId, this.noteInfo.noteDirId, this.noteInfo.noteId);
		}

		// If a <noteId>.txt file exists it is renamed to <noteId>; if the rename fails the .txt
		// file is read instead.
		String path = noteDir + this.noteInfo.noteId;
		String tempPath = noteDir + this.noteInfo.noteId + ".txt";
		File file = new File(tempPath);
		if (file.exists() && !file.renameTo(new File(noteDir + this.noteInfo.noteId))) {
			path = tempPath;
		}

		// Kept so createNote can find this note's files if the content is later saved as a new
		// note.
		this.originalDirId = this.noteInfo.noteDirId;
		this.bindUserId = this.noteInfo.bindUserId;
		if (TextUtils.isEmpty(path)) return;
		NoteItemInfo currentEditItem = null;

		this.handwriteView.setHandwriteListener(new HandwriteCallback(this));

		List<NoteItemInfo> noteItems = NoteUtils.getNoteInfoFromFile(path);
		// A note without items gets one filling text box.
		if ((noteItems == null) || (noteItems.isEmpty())) {
			AlkNoteEditText alkEdit = addWeightedAlkEdit();
			if (this.alkEditsById == null) {
				this.alkEditsById = new HashMap<Integer, AlkNoteEditText>();
			}
			this.alkEditsById.put(Integer.valueOf(alkEdit.getId()), alkEdit);
		} else {
			for (NoteItemInfo item : noteItems) {
				if (item == null) continue;
				// Every loaded item is flagged bFromEditFlag, which makes createNote copy its
				// files from the original directory. Items are rebuilt in stored order, and
				// currentEditItem ends as the last non-null one.
				item.bFromEditFlag = true;
				int type = item.type.intValue();
				switch (type) {
				case 5:
					loadAudioItem(item, noteDir);
					currentEditItem = item;
					break;
				case 4:
					loadPicFileItem(item, noteDir);
					currentEditItem = item;
					break;
				case 3:
					loadRecordItem(item, noteDir);
					currentEditItem = item;
					break;
				case 2:
					loadPicItem(item, noteDir);
					currentEditItem = item;
					break;
				case 1:
					loadSketchItem(item, noteDir);
					currentEditItem = item;
					break;
				case 0:
					loadTextItem(item, noteDir);
					currentEditItem = item;
					break;
				default:
					currentEditItem = item;
				}
			}
			// If the last item is text, or nothing was loaded, the last text box is made to fill
			// the remaining space; otherwise a trailing text box is appended after the final
			// attachment.
			if ((currentEditItem == null) || (currentEditItem.type.intValue() == 0)) {
				for (int i = contentContainer.getChildCount() - 1; i >= 0; i--) {
					if (contentContainer.getChildAt(i) instanceof AlkNoteEditText) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentContainer.getChildAt(i).getLayoutParams();
						params.weight = 1.0F;
						params.height = -1;
						contentContainer.getChildAt(i).setLayoutParams(params);
						break;
					}
				}
			} else {
				addTrailingText();
			}
		}
		// A stored reminder with a time is shown in the reminder bar in the same format used by
		// onActivityResult.
		this.remindItem = this.noteDb.noteItem_SearchRemind(noteInfo.noteId);
		if (this.remindItem != null) {
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (!TextUtils.isEmpty(this.remindItem.remindTime)) {
				Date currentDate = new Date(Long.valueOf(this.remindItem.remindTime).longValue());
				this.reminderTimeView.setText(localSimpleDateFormat.format(currentDate) + " ");
				LunarCalendar dateTransfer = new LunarCalendar(currentDate);
				this.reminderTimeView.append(dateTransfer.getLunarDate() + " ");
				this.reminderTimeView.append(weekdayName(currentDate));
				this.reminderLayout.setVisibility(0);
			}
		}
		// Message 1 is posted to the UI handler 2000 ms after loading.
		this.uiHandler.sendEmptyMessageDelayed(1, 2000L);
	}

	/**
	 * Toggles the soft keyboard with hide flag 2 (HIDE_NOT_ALWAYS) through the application
	 * context.
	 */
	final void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 2);
	}

	/**
	 * Attaches the shared watcher to the title, every text box and every handwriting block; each
	 * call adds another registration.
	 */
	final void addTextWatchers() {
		if (this.titleEdit != null) {
			this.titleEdit.addTextChangedListener(this.textWatcher);
		}
		if ((this.alkEditsById != null) && (!this.alkEditsById.isEmpty())) {
			for (Integer key : this.alkEditsById.keySet()) {
				if (key == null) continue;
				AlkNoteEditText te = (AlkNoteEditText) this.alkEditsById.get(key);
				if (te == null) continue;
				te.addTextChangedListener(this.textWatcher);
			}
		}
		if ((this.textEditsById != null) && (!this.textEditsById.isEmpty())) {
			for (Integer key : this.textEditsById.keySet()) {
				if (key == null) continue;
				TextNoteEditText te = (TextNoteEditText) this.textEditsById.get(key);
				if (te == null) continue;
				te.addTextChangedListener(this.textWatcher);
			}
		}
	}

	/**
	 * Background model 0 sets a colour, 1 a drawable resource, 2 a decoded picture file that is
	 * also cached. A stored text size of 0 means 16 and a stored colour of 0 means opaque black
	 * (-16777216 is 0xFF000000); both tool panels are synced to the result.
	 */
	private void applyBgSettings() {
		EJ_NoteBgData noteBgData = ValritorApplication.getInstance().getSettingInfo().getNoteBgData();
		if (noteBgData != null) {
			bgModel = noteBgData.getNoteBgModel();
			if (bgModel == 0) {
				noteBgLayout.setBackgroundResource(0);
				noteBgLayout.setBackgroundColor(noteBgData.getNoteBgColor());
			} else if (1 == bgModel) {
				noteBgLayout.setBackgroundResource(noteBgData.getNoteBgPicId());
			} else if (2 == bgModel) {
				bgBitmap = MediaUtils.decodeBitmap(noteBgData.getNoteBgPicPath());
				if (bgBitmap != null) {
					noteBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
					bitmapCache.put(noteBgData.getNoteBgPicPath(), bgBitmap);
				}
			}
		}
		EJ_SettingInfo sInfo = ValritorApplication.getInstance().getSettingInfo();
		if (sInfo != null) {
			if (sInfo.mNoteTextFontSize == 0) {
				this.textSize = 16;
			} else {
				this.textSize = sInfo.mNoteTextFontSize;
			}
			if (sInfo.mNoteTextColor == 0) {
				this.textColor = -16777216;
			} else {
				this.textColor = sInfo.mNoteTextColor;
			}
			colorToolbar.selectColor(this.textColor);
			fontView.setFontSize(this.textSize);
		}
	}

	/**
	 * Restores one text item. With contentSaveType 1 the text is read from the file named by the
	 * item id in the note directory, falling back to the stored content if that file is missing.
	 * The box is registered in both maps so the next save updates this item.
	 */
	private void loadTextItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		AlkNoteEditText alkEdit = addAlkEdit();
		if (alkEdit != null) {
			currentTextEdit = alkEdit;
			String value = note.content;
			if (note.contentSaveType.intValue() == 1) {
				String filePath = currentPath + note.id;
				if (TextUtils.isEmpty(filePath)) return;
				File file = new File(filePath);
				if (file.exists()) {
					value = AppUtils.readFileContent(file.getAbsolutePath());
				}
			}

			if (this.textColor != 0) {
				alkEdit.setTextColor(this.textColor);
			} else {
				alkEdit.setTextColor(Color.BLACK);
			}
			alkEdit.setTextDeferred(value);
			alkEdit.setFocusable(true);
			alkEdit.requestFocus();
			alkEdit.setSelection(alkEdit.getText().length());
			if (alkEditsById == null) alkEditsById = new HashMap<Integer, AlkNoteEditText>();
			alkEditsById.put(Integer.valueOf(alkEdit.getId()), alkEdit);
			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (this.itemPairsById == null) {
				this.itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			this.itemPairsById.put(Integer.valueOf(alkEdit.getId()), notePair);
		}
	}

	/**
	 * Restores a handwriting block from <id>.xml; when the stroke data cannot be loaded no block
	 * is added. The block is registered in all three maps and becomes the focused block, so after
	 * loading, focusedViewId points at the last handwriting block.
	 */
	private void loadSketchItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		String path = currentPath + note.id + ".xml";
		if (TextUtils.isEmpty(path)) {
			return;
		}
		FontsInfo fInfo = sketchView.loadFont(path);
		if (fInfo == null) return;
		TextNoteEditText sketchText = addTextNoteEdit();
		if (sketchText != null) {
			sketchText.setBackgroundResource(R.drawable.ej_note_bg_select);
			focusedViewId = Integer.valueOf(sketchText.getId());
			if (textEditsById == null) textEditsById = new HashMap<Integer, TextNoteEditText>();
			textEditsById.put(Integer.valueOf(sketchText.getId()), sketchText);

			sketchView.resetCanvas();
			sketchView.loadFontsInfo(fInfo);
			sketchText.setFocusable(false);
			sketchText.setFocusableInTouchMode(false);
			focusedTextEdit = sketchText;

			if (fontsInfoById == null) fontsInfoById = new HashMap<Integer, FontsInfo>();
			fontsInfoById.put(Integer.valueOf(sketchText.getId()), fInfo);

			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (itemPairsById == null) {
				itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			itemPairsById.put(Integer.valueOf(sketchText.getId()), notePair);

			sketchText.setOnLongClickListener(new TextLongClickListener(this, sketchText));
		}
	}

	/**
	 * Shows a type 2 item's picture from <id>.jpg in the note directory.
	 */
	private void loadPicItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		String path = currentPath + note.id + ".jpg";
		if (TextUtils.isEmpty(path)) return;

		EJ_PicShowView picShow = addPicView(path);
		if (picShow != null) {
			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (itemPairsById == null) {
				itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			this.itemPairsById.put(Integer.valueOf(picShow.getId()), notePair);
			picShow.setName(MediaUtils.getFileName(path));
			picShow.setSize(MediaUtils.formatFileSize(note.fileSize));
			picShow.setOnLongClickListener(new NotePicLongClickListener(this, note));
		}
	}

	/**
	 * Shows a type 3 recording from its stored file name; tapping it is handled by
	 * RecordClickHandler.
	 */
	private void loadRecordItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		String path = currentPath + note.fileName;
		if (TextUtils.isEmpty(path)) return;

		EJ_RecordShowView record = addRecordView();
		if (record != null) {
			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (itemPairsById == null) {
				itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			this.itemPairsById.put(Integer.valueOf(record.getId()), notePair);
			record.setName(MediaUtils.getFileName(path));
			record.setSize(MediaUtils.formatFileSize(note.fileSize));
			record.setListener(new FilePreviewCallback(this, path));
			record.setOnClickListener(new RecordClickHandler(this, record, note));
		}
	}

	/**
	 * Shows a type 4 picture from its stored file name, with long-press and click listeners.
	 */
	private void loadPicFileItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		String path = currentPath + note.fileName;
		if (TextUtils.isEmpty(path)) return;
		EJ_PicShowView picShow = addPicView(path);
		if (picShow != null) {
			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (itemPairsById == null) {
				itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
			}
			this.itemPairsById.put(Integer.valueOf(picShow.getId()), notePair);
			picShow.setName(note.fileName);
			picShow.setSize(MediaUtils.formatFileSize(note.fileSize));
			picShow.setOnLongClickListener(new PicShowLongClickListener(this, picShow, note));
			picShow.setOnClickListener(new PicShowClickListener2(this, picShow, note));
		}
	}

	/**
	 * Shows a type 5 video entry with the audio icon; the listener opens the stored file and a
	 * long press shows its menu.
	 */
	private void loadAudioItem(NoteItemInfo note, String currentPath) {
		if (note == null) return;
		String path = currentPath + note.fileName;
		if (TextUtils.isEmpty(path)) return;
		EJ_RecordShowView record = addRecordView();
		if (record != null) {
			Pair<Integer, NoteItemInfo> notePair = new Pair<Integer, NoteItemInfo>(note.type, note);
			if (itemPairsById == null) itemPairsById = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();

			this.itemPairsById.put(Integer.valueOf(record.getId()), notePair);
			record.setIcon(R.drawable.ej_audio_icon);
			record.setName(note.fileName);
			record.setSize(MediaUtils.formatFileSize(note.fileSize));
			record.setListener(new VideoOpenCallback(this, path));
			record.setOnLongClickListener(new RecordLongClickHandler(this, record, note));
		}
	}

	public void sendRefreshBroadcast() {
		sendBroadcast(new Intent("refresh"));
	}

	/**
	 * Back first closes the handwriting pad, then the menu; otherwise the note is saved when dirty
	 * and the editor closes. Other keys get default handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (handwriteView.getVisibility() == View.VISIBLE) {
				hideSketchView();
			} else {
				if (menuView.getVisibility() == View.VISIBLE) {
					menuView.setVisibility(View.GONE);
					return flag;
				}
				if (!dirty) {
					finish();
				} else {
					applyThemeSchedule();
					finish();
				}
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	public boolean isDirty() {
		return dirty;
	}

	@Override public void applyDayTheme() {
		topTitleLayout.setBackgroundResource(R.drawable.alk_main_title_bg);
		toolLayout.setBackgroundResource(R.drawable.ej_tool_bg);
		toolSketchButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolFontButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolColorButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolTimeButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolClipButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolShareButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		toolSearchButton.setBackgroundResource(R.drawable.ej_tool_item_select);
		scrollView.setBackgroundResource(R.drawable.look_bg);
		dirButton.setTextColor(Color.rgb(255, 255, 255));
		TextView font_tv = (TextView) findViewById(R.id.tool_font_text);
		font_tv.setTextColor(Color.rgb(255, 255, 255));
		TextView color_tv = (TextView) findViewById(R.id.tool_color_text);
		color_tv.setTextColor(Color.rgb(255, 255, 255));
		TextView share_tv = (TextView) findViewById(R.id.tool_share_text);
		share_tv.setTextColor(Color.rgb(255, 255, 255));
		TextView search_tv = (TextView) findViewById(R.id.tool_search_text);
		search_tv.setTextColor(Color.rgb(255, 255, 255));
		TextView clip_tv = (TextView) findViewById(R.id.tool_clip_text);
		clip_tv.setTextColor(Color.rgb(255, 255, 255));
		TextView timer_tv = (TextView) findViewById(R.id.tool_time_text);
		timer_tv.setTextColor(Color.rgb(255, 255, 255));
		// Installs the default day background only when no background model was read from
		// settings.
		if (bgModel == -1) noteBgLayout.setBackgroundResource(R.drawable.ej_show_bg);
		EJ_SettingInfo eJ_SettingInfo = ValritorApplication.getInstance().getSettingInfo();
		if (eJ_SettingInfo != null) {
			// A settings colour of -123 resets text to the default black here; any other value is
			// used as stored.
			if (eJ_SettingInfo.mNoteTextColor != -123) {
				this.textColor = eJ_SettingInfo.mNoteTextColor;
			} else {
				this.textColor = defaultTextColor;
			}
		}
		setAllTextColor(this.textColor);
	}

	/**
	 * Opens the recording action menu with the view's current index; a view no longer in the
	 * container opens nothing.
	 */
	void showRecordItemMenu(View view, NoteItemInfo item) {
		if ((view == null) || (item == null)) return;
		final int index = contentContainer.indexOfChild(view);
		if (index == -1) return;
		editItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.record_txt_array),
				getString(R.string.ej_edit_oper),
				new NoteEditItemMenuListener(this, index, item, view));
		editItemDialog.show();
	}

	@Override public void applyNightTheme() {
		topTitleLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotilan);
		toolLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_xinjiangongjulan);
		toolSketchButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolFontButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolColorButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolTimeButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolClipButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolShareButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		toolSearchButton.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		scrollView.setBackgroundResource(R.drawable.ej_heiyemoshilook_bg);
		dirButton.setTextColor(Color.rgb(103, 103, 103));
		TextView font_tv = (TextView) findViewById(R.id.tool_font_text);
		font_tv.setTextColor(Color.rgb(103, 103, 103));
		TextView color_tv = (TextView) findViewById(R.id.tool_color_text);
		color_tv.setTextColor(Color.rgb(103, 103, 103));
		TextView share_tv = (TextView) findViewById(R.id.tool_share_text);
		share_tv.setTextColor(Color.rgb(103, 103, 103));
		TextView search_tv = (TextView) findViewById(R.id.tool_search_text);
		search_tv.setTextColor(Color.rgb(103, 103, 103));
		TextView clip_tv = (TextView) findViewById(R.id.tool_clip_text);
		clip_tv.setTextColor(Color.rgb(103, 103, 103));
		TextView timer_tv = (TextView) findViewById(R.id.tool_time_text);
		timer_tv.setTextColor(Color.rgb(103, 103, 103));
		if (bgModel == -1) noteBgLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_bg);
		EJ_SettingInfo eJ_SettingInfo = ValritorApplication.getInstance().getSettingInfo();
		// In night mode a settings colour of -123 switches text to the theme colour; any other
		// value keeps the current colour.
		if (eJ_SettingInfo.mNoteTextColor == -123) this.textColor = this.themeColor;
		setAllTextColor(this.textColor);
	}

	/**
	 * On ACTION_DOWN (0) closes any open panel, resetting the flags the toggles rely on. This runs
	 * only for touches no child view consumed.
	 */
	@Override public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == 0) {
			if (menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE);
			}
			if (colorToolbar.getVisibility() == View.VISIBLE) {
				colorPanelShown = false;
				colorToolbar.setVisibility(View.GONE);
			}
			if (fontView.getVisibility() == View.VISIBLE) {
				fontPanelShown = false;
				fontView.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		// On ACTION_DOWN, a touch outside an open panel closes it and returns true without
		// dispatching, so the tap does not reach the view underneath. Panels are checked font,
		// colour, then menu, and at most one closes per touch.
		if (ev.getAction() == 0) {
			Rect localRect1 = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect1);
			int i = localRect1.top;
			Rect localRect2 = new Rect();
			Rect localRect3 = new Rect();
			int j = (int) ev.getX();
			int k = (int) ev.getY();
			if (fontView.getVisibility() == View.VISIBLE) {
				fontView.getGlobalVisibleRect(localRect3);
				if (!localRect3.contains(j, k)) {
					fontPanelShown = false;
					fontView.setVisibility(View.GONE);
					return flag;
				}
			}
			if (colorToolbar.getVisibility() == View.VISIBLE) {
				colorToolbar.getGlobalVisibleRect(localRect3);
				if (!localRect3.contains(j, k)) {
					colorPanelShown = false;
					colorToolbar.setVisibility(View.GONE);
					return flag;
				}
			}
			if (menuView.getVisibility() == View.VISIBLE) {
				menuView.getGlobalVisibleRect(localRect3);
				if (!localRect3.contains(j, k)) {
					menuView.setVisibility(View.GONE);
					return flag;
				}
			}
		}
		flag = super.dispatchTouchEvent(ev);
		return flag;
	}

	/**
	 * Opens the share dialog for the first focused typed text box. If none is focused it checks
	 * the first child and shares it only when it is a focused text box.
	 */
	final void shareFocusedText() {
		if ((alkEditsById == null) || (alkEditsById.isEmpty())) {
			return;
		}
		for (Integer key : this.alkEditsById.keySet()) {
			if (key == null) continue;
			AlkNoteEditText editText = (AlkNoteEditText) this.alkEditsById.get(key);
			if ((editText == null) || (!editText.isFocused())) continue;
			showShareDialog(editText);
			return;
		}
		if (contentContainer.getChildCount() > 0) {
			View theView = contentContainer.getChildAt(0);
			if (this.alkEditsById.containsKey(theView.getId())) {
				AlkNoteEditText editText2 = (AlkNoteEditText) this.alkEditsById.get(Integer.valueOf(theView.getId()));
				if ((editText2 != null) && (editText2.isFocused())) showShareDialog(editText2);
			}
		}
	}

	@SuppressWarnings("deprecation") void showShareDialog(final AlkNoteEditText text) {
		if (text == null) 
			return;
		// The dialog and its listener are built for the text box passed in.
		shareItemDialog = new OperActionDialog(this,
				getResources().getStringArray(R.array.text_share_model_item),
				getString(R.string.ej_opr_dlg_title),
				new TextNoteMenuListener(this, text));
		// Kept in a field so the dialog object stays reachable while shown.
		this.shareItemDialog.show();
	}

	/**
	 * Renders up to the first 3000 characters at the box's width and paint into a bitmap, saves it
	 * as share_txt.jpg under the app root and shares that image; empty text does nothing.
	 */
	private void shareTextAsImage(AlkNoteEditText text) {
		if ((text == null) || (TextUtils.isEmpty(text.getText().toString()))) {
			return;
		}
		String value = TextUtil.substringSafe(text.getText().toString(), 3000);
		Bitmap bitmap = AppUtils.createTextBitmap(value, this, text.getWidth(), text.getPaint());
		if (bitmap != null) {
			String path = FileStorage.getAppRootPath() + "share_txt" + ".jpg";
			BitmapUtils.saveJpeg(path, bitmap);
			ShareData shareData = new ShareData();
			shareData.imagePath = path;
			ShareHelper.shareNoteWithDefaults(shareData, this);
		}
	}

	/**
	 * Toggles the soft keyboard through this activity's input method service with hide flag 2
	 * (HIDE_NOT_ALWAYS).
	 */
	final void toggleKeyboardPanel() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 2);
	}
}
