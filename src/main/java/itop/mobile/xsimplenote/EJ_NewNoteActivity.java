/*
 * Runs the screen for writing a new note as a vertical stack of blocks inside editorContainer:
 * typed text editors, handwriting blocks written on a sketch pad, pictures, recordings, plus an
 * optional reminder. Each block is a child view whose id, taken from a random UUID hash, keys the
 * maps that hold its data: alkEditors for typed text, textNoteEditors and sketchFonts for
 * handwriting, and mediaItems for the NoteItemInfo of attached files. Listener objects are built
 * with a reference to this activity and attached to the toolbar, header, menus and dialogs.
 * Results of launched pickers come back through onActivityResult and are added as new blocks.
 * saveNote walks the children in layout order, turns each into a NoteItemInfo, copies files into
 * the note's folder, and writes the note, its item list and its labels through EJ_NoteDB and
 * NoteUtils.
 */
package itop.mobile.xsimplenote;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.EJ_SetDirDlg;
import valritor.note.view.EJ_SetNoteBgDlg;
import valritor.note.view.EJ_StartRecordView;
import valritor.note.view.MenuItem;
import valritor.note.view.OperActionDialog;
import valritor.note.view.PopMenuPopup;

import itop.mobile.xsimplenote.alkactivity.AlkNoteEditActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The maps declared below share one key space: the view id of a block in editorContainer.
 * buildItemInfo tries the typed-text map, then the handwriting map, then mediaItems, and drops a
 * child none of them claims. A new block must therefore be registered in the right map when it is
 * added, or saveNote will skip it.
 */
public class EJ_NewNoteActivity extends ThemesActivity {

	LinearLayout reminderLayout;
	private TextView reminderCloseText, reminderTimeText;
	/**
	 * reminderSet turns true when the reminder picker returns a reminder. reminderSaved then keeps
	 * saveNote from storing the same reminder twice when the note is saved again. A newly picked
	 * reminder sets it back to false.
	 */
	boolean reminderSet;
	private boolean reminderSaved;
	NoteItemInfo reminderItem;

	/**
	 * Positions in the header pop-up menu handled by onPopMenuAction. Positions 0 and 1 are
	 * matched there by literal numbers, and 2 to 4 must match the order in which items are added
	 * to popupMenu during setup.
	 */
	private final int MENU_WORD_COUNT = 2;
	private final int MENU_LABEL = 3;
	private final int MENU_DROP_SAVE = 4;
	private final int MENU_SHOW_LINE = 5;

	/**
	 * Request codes for startActivityForResult. onActivityResult also matches the literal codes 2,
	 * 3, 4, 5 and 16, so new codes must not reuse those values.
	 */
	private final int REQUEST_NOTE_BG = 1000;
	private final int REQUEST_LABEL = 1001;
	private final int REQUEST_DIR = 1002;
	private final int REQUEST_SPARE = 1003;
	/**
	 * Applied to new typed editors outside night mode when the text colour setting holds -123.
	 */
	private final int greenTextColor = Color.rgb(0x61, 0x67, 0x09);
	private final int REQUEST_REMIND = 1004;

	private LinearLayout noteLayout = null;
	/**
	 * Stays -1 unless loadNoteSettings finds a saved background. The day and night theme methods
	 * set their default background only while it is still -1, so a saved colour or picture is left
	 * in place.
	 */
	private int noteBgModel = -1;

	LinearLayout editorContainer = null;
	private String pendingPicPath = null;

	/**
	 * Handwriting blocks keyed by their view id. buildSketchItem reads their stroke data from
	 * sketchFonts under the same id.
	 */
	Map<Integer, TextNoteEditText> textNoteEditors = null;
	/**
	 * Typed text blocks keyed by view id. Text is inserted, recoloured, resized, collected and
	 * saved only for editors registered here, so an editor added to the layout without being put
	 * here is ignored by all of those.
	 */
	Map<Integer, AlkNoteEditText> alkEditors = null;
	/**
	 * Id of the handwriting block created most recently, 0 while none exists. insertSketchSpan
	 * uses it to choose the block that receives the handwriting image.
	 */
	Integer activeTextNoteId = 0;
	/**
	 * Stroke data per handwriting block id. hideSketch writes an entry when the pad closes,
	 * selectTextNote reads it back into the pad, and buildSketchItem saves it as XML.
	 */
	Map<Integer, FontsInfo> sketchFonts = null;
	/**
	 * View id mapped to a pair whose second element is the block's NoteItemInfo. Pictures,
	 * recordings and already-saved handwriting are found here at save time.
	 */
	private Map<Integer, Pair<Integer, NoteItemInfo>> mediaItems = null;

	EJ_HandwriteView handwriteView = null;
	SketchView sketchView = null;
	/**
	 * When non-null, addPictureFromInfo puts the returned picture into this existing view instead
	 * of adding a new block. The shortcut paths in initFromIntent set it to null first.
	 */
	EJ_PicShowView pendingPicView = null;
	/**
	 * Handwriting block that the sketch pad currently writes into. hideSketch saves its stroke
	 * data, and selectTextNote and showSketchMenu switch it.
	 */
	TextNoteEditText currentTextNote = null;

	/**
	 * Random file name chosen before the camera or video recorder is launched. onActivityResult
	 * rebuilds the same path from it, so it must not change between the launch and the result.
	 */
	private String mediaFileId = null;

	// 给工具栏钮赋加事件
	ImageView toolButton = null;
	LinearLayout toolLayout = null;
	private ImageView sketchToolButton = null;
	private LinearLayout fontToolButton, colorToolButton, timeToolButton,
			clipToolButton, shareToolButton, searchToolButton;
	View tempView = null;
	private EJ_GraffitiColorToolbar colorToolbar = null;
	int textColor = Color.BLACK;
	private EJ_FontView fontView = null;
	int textSize = 16;

	// 给头部的一些钮赋加事件
	private ImageView backButton, saveButton;
	private LinearLayout dirSetLayout = null;
	ImageView menuButton = null;
	ImageView propsButton;
	private EditText titleEdit = null;
	TextView dirText = null;
	private ImageView titleDropButton = null;
	LinearLayout titleLayout = null, topTitleLayout = null;

	EJ_MenuView popupMenuView;

	EJ_StartRecordView playRecordView = null;

	PopMenuPopup popupMenu = null;

	EJ_NoteDB noteDb = null;
	private Bitmap backgroundBitmap = null;

	private List<NoteLabel> selectedLabels = null;

	NoteDirInfo currentDir = null;

	private LinearLayout scrollLayout = null;
	private boolean fromShortcut = false;
	boolean colorToolbarShown = false;
	boolean fontToolbarShown = false;
	/**
	 * Set from the screen height during setup. It multiplies the pen width and the width of
	 * handwriting images inserted into text.
	 */
	private double screenScale = 1;
	private int thumbnailSize = 40;

	/**
	 * Decoded bitmaps keyed by file path. createPicView and both background loaders fill it, and
	 * onDestroy evicts it.
	 */
	private LruCache<String, Bitmap> bitmapCache = null;

	/**
	 * onCreate posts message 0 to it after 200 ms, and addEditorAndFocus posts message 2 after 500
	 * ms.
	 */
	Handler handler = new NewNoteGuideHandler(this);

	private View.OnClickListener headerClickListener = new NewNoteToolbarListener(
			this);

	private View.OnClickListener toolClickListener = new ToolbarClickListener(
			this);

	private OperActionDialog editDialog = null, picDialog = null,
			sketchDialog = null, shareDialog = null;

	private EJ_PicShowView tempPicView = null;

	private AlkNoteEditText shareDialogEditor = null;

	/**
	 * Target of insertNewLine and insertSketchSpan. insertSketchSpan first replaces it with the
	 * handwriting block under activeTextNoteId when that map is filled.
	 */
	EditText focusedEditor = null;
	/**
	 * Short text gathered while saveNote builds items. It is reset at the start of each save, then
	 * serves as the fallback title source and as noteContent.
	 */
	private String pendingText = "";
	/**
	 * Null until the first save. Later saves reuse this object and its noteId as the folder name,
	 * so saving again writes into the same folder.
	 */
	private NoteInfo currentNote = null;

	/** 当前主题模式:1为白天,2为黑夜,-1为无效值 */
	private int themeMode = -1;
	/**
	 * Text colour applyDayTheme falls back to when the colour setting holds -123.
	 */
	private final int nightTextColor = Color.rgb(0x0, 0x0, 0x0);

	/**
	 * setContentView must come first because every view lookup during setup reads that layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ej_notenew_activity);

		// Only one editing activity is kept alive. An open AlkNoteEditActivity is finished, and
		// this activity takes over the shared applicationContext slot. If that note has unsaved
		// changes it is saved and the refresh broadcast is sent before it closes.
		if (null != AppContexts.applicationContext
				&& AppContexts.applicationContext instanceof AlkNoteEditActivity) {
			// If the other editor has unsaved changes, it sends its refresh broadcasts before it
			// is finished.
			if (((AlkNoteEditActivity) AppContexts.applicationContext)
					.isDirty()) {
				((AlkNoteEditActivity) AppContexts.applicationContext)
						.applyThemeSchedule();
				((AlkNoteEditActivity) AppContexts.applicationContext)
						.sendRefreshBroadcast();
			}
			((AlkNoteEditActivity) AppContexts.applicationContext).finish();
			AppContexts.applicationContext = null;
		}

		// The slot is claimed before views are set up. onDestroy releases it only while it still
		// points to this activity, so a newer editor that replaced it is left alone.
		AppContexts.applicationContext = EJ_NewNoteActivity.this;

		// Builds the cache, looks up every view, sets up the pop-up menu and reads the shortcut
		// flag. bindListeners and initFromIntent both read the fields set here, so this call has
		// to run before them.
		unregisterDayNightReceiver();

		this.bindListeners();

		// Needs the views found above and fromShortcut, because loadNoteSettings checks that flag
		// when choosing the folder.
		this.initFromIntent();

		if (this.registerDayNightReceiver()) {
			handler.sendEmptyMessageDelayed(0, 200);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Registers nothing itself. It returns true only when the gui3First setting equals 1, which
	 * makes onCreate post message 0.
	 */
	private boolean registerDayNightReceiver() {
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		return settingInfo.gui3First == 1;
	}

	/**
	 * Sets up the whole screen state: the bitmap cache, every view reference, the pen width, the
	 * header pop-up menu, the database handle and the shortcut flag.
	 */
	private void unregisterDayNightReceiver() {

		/** 初始化图片缓存 **/
		final int maxMem = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The limit is one eighth of the maximum heap counted in kilobytes. For example, a 256 MB
		// heap gives 262144 / 8 = 32768.
		final int cacheSize = maxMem / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize);

		this.noteLayout = (LinearLayout) this
				.findViewById(R.id.note_linearlayout_id);
		this.editorContainer = (LinearLayout) this
				.findViewById(R.id.container_id);
		this.handwriteView = (EJ_HandwriteView) this
				.findViewById(R.id.sketch_linearlayout_id);
		this.sketchView = this.handwriteView.getSketchView();

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		if (null != dm) {
			// The cast to int makes screenScale a whole number, never below 1: 1 for heights under
			// 1600px, and 2 for 1600px and up. Pen width is 10 × screenScale.
			screenScale = Math.max(1, (int) (dm.heightPixels / 800.0));
			this.sketchView.setPenWidth((float) (int) (10 * screenScale));
		}

		this.scrollLayout = (LinearLayout) this
				.findViewById(R.id.scrollview_id);

		this.toolButton = (ImageView) this.findViewById(R.id.tool_btn_id);
		this.toolLayout = (LinearLayout) this.findViewById(R.id.tool_view_id);
		this.sketchToolButton = (ImageView) this
				.findViewById(R.id.tool_sketch_btn);
		// The sketch tool button is hidden from the start, though it still gets the toolbar
		// listener and theme backgrounds.
		sketchToolButton.setVisibility(View.GONE);
		this.fontToolButton = (LinearLayout) this
				.findViewById(R.id.tool_font_btn);
		this.colorToolButton = (LinearLayout) this
				.findViewById(R.id.tool_color_btn);
		this.timeToolButton = (LinearLayout) this
				.findViewById(R.id.tool_time_btn);
		this.clipToolButton = (LinearLayout) this
				.findViewById(R.id.tool_clip_btn);
		this.shareToolButton = (LinearLayout) this
				.findViewById(R.id.tool_share_btn);
		this.searchToolButton = (LinearLayout) this
				.findViewById(R.id.tool_net_search_btn);

		this.tempView = this.findViewById(R.id.temp_view_id);

		this.colorToolbar = (EJ_GraffitiColorToolbar) this
				.findViewById(R.id.tool_color_select_view_id);
		this.fontView = (EJ_FontView) this
				.findViewById(R.id.tool_font_select_view_id);

		this.reminderLayout = (LinearLayout) this
				.findViewById(R.id.reminder_layout);
		this.reminderCloseText = (TextView) this
				.findViewById(R.id.reminder_close);
		this.reminderTimeText = (TextView) this.findViewById(R.id.reminder_time);

		this.backButton = (ImageView) this.findViewById(R.id.back_btn_id);
		this.dirText = (TextView) this.findViewById(R.id.dir_btn_id);
		this.dirSetLayout = (LinearLayout) this
				.findViewById(R.id.dir_set_btn_id);

		this.saveButton = (ImageView) this.findViewById(R.id.save_btn_id);
		this.menuButton = (ImageView) this.findViewById(R.id.menu_btn_id);
		this.propsButton = (ImageView) this.findViewById(R.id.props_btn_id);

		this.popupMenuView = (EJ_MenuView) this
				.findViewById(R.id.menu_view_id);

		this.titleEdit = (EditText) this.findViewById(R.id.title_edit_id);
		this.titleDropButton = (ImageView) this
				.findViewById(R.id.title_drop_btn_id);
		this.titleLayout = (LinearLayout) this
				.findViewById(R.id.title_linearlayout_id);
		// The title row starts hidden and is shown only by the first pop-up menu item.
		this.titleLayout.setVisibility(View.GONE);
		this.topTitleLayout = (LinearLayout) this
				.findViewById(R.id.top_title_linearlayout_id);

		this.playRecordView = (EJ_StartRecordView) this
				.findViewById(R.id.play_record_view_id);

		// The order of addItem calls fixes the positions onPopMenuAction receives: rename 0,
		// background 1, word count 2, labels 3, leave 4.
		this.popupMenu = new PopMenuPopup(EJ_NewNoteActivity.this,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupMenu.addItem(new MenuItem(null,
				this.getString(R.string.ej_popmenu_raname_label)));
		this.popupMenu.addItem(new MenuItem(null,
				this.getString(R.string.ej_popmenu_setbg_label)));
		this.popupMenu.addItem(new MenuItem(null,
				this.getString(R.string.ej_popmenu_sum_label)));
		this.popupMenu.addItem(new MenuItem(null,
				this.getString(R.string.ej_popmenu_addlabel_label)));
		this.popupMenu.addItem(new MenuItem(null,
				this.getString(R.string.ej_popmenu_dropsave_label)));

		this.noteDb = ValritorApplication.getInstance().getNoteDb();

		// Read here so that initFromIntent, which runs later, can see it through loadNoteSettings.
		this.fromShortcut = this.getIntent().getBooleanExtra("shortcut", false);

	}

	/**
	 * Picks a folder for a new note. It removes the entry returned by noteDir_getNoDir from the
	 * full list, then takes the first folder with type 2 or 1, else the first whose type is not 3,
	 * else that no-folder entry itself. For example, folders typed [3, 0, 1] give the type 1
	 * folder, and [3, 0] give the type 0 folder.
	 */
	private void chooseDefaultDir() {
		EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
		List<NoteDirInfo> dirs = db.noteDir_GetAllDir();
		NoteDirInfo noduizhang = db.noteDir_getNoDir();
		if (noduizhang != null) {
			if (dirs != null) {
				dirs.remove(noduizhang);
			}
		}

		NoteDirInfo tag = null;
		for (NoteDirInfo info : dirs) {
			if (info.type == 2 || info.type == 1) {
				tag = info;
				break;
			}
		}
		if (tag == null) {
			for (NoteDirInfo info : dirs) {
				if (info.type != 3) {
					tag = info;
					break;
				}
			}
		}

		if (tag == null) {
			tag = db.noteDir_getNoDir();
		}

		currentDir = tag;
	}

	/**
	 * Keeps the layout rule that only the last typed editor stretches (weight 1, MATCH_PARENT) to
	 * fill the space left below the blocks. Every earlier typed editor wraps its content. With
	 * three typed editors, the first two wrap and the third fills.
	 */
	private void resetEditorWeights() {
		Rect containerBase = new Rect();
		this.scrollLayout.getGlobalVisibleRect(containerBase);

		List<AlkNoteEditText> viewArray = new ArrayList<AlkNoteEditText>();
		for (int i = 0; i < this.editorContainer.getChildCount(); i++) {
			if (this.editorContainer.getChildAt(i) instanceof AlkNoteEditText) {
				viewArray.add((AlkNoteEditText) this.editorContainer
						.getChildAt(i));
			}
		}

		for (int p = 0; p < viewArray.size(); p++) {
			if (p == viewArray.size() - 1) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((AlkNoteEditText) viewArray
						.get(p)).getLayoutParams();
				params.weight = 1;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				((AlkNoteEditText) viewArray.get(p)).setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((AlkNoteEditText) viewArray
						.get(p)).getLayoutParams();
				params.weight = 0;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				((AlkNoteEditText) viewArray.get(p)).setLayoutParams(params);
			}
		}
	}

	/**
	 * Closes the sketch pad. When a handwriting block is active, the pad's finished stroke data is
	 * stored under that block's id, the pad is reset, and the block becomes non-focusable again so
	 * the keyboard no longer targets it.
	 */
	final void hideSketch() {

		if (null != this.currentTextNote) {
			if (null == this.sketchFonts) {
				this.sketchFonts = new HashMap<Integer, FontsInfo>();
			}
			// Storing this per block is what lets selectTextNote restore the strokes later and
			// lets buildSketchItem save them.
			FontsInfo fontsInfo = this.sketchView.finishFont();
			this.sketchFonts.put(this.currentTextNote.getId(), fontsInfo);

			this.sketchView.resetAll();
			this.currentTextNote.setFocusable(false);
			this.currentTextNote.setFocusableInTouchMode(false);
		}

		this.handwriteView.setVisibility(View.GONE);

		// toggleSoftInput2 flips the keyboard state rather than forcing it to a fixed state.
		this.toggleSoftInput2();

	}

	/**
	 * Deletes the character before the cursor in the active handwriting block and removes the
	 * matching stroke entry from the pad. With the cursor at 5, the character at index 4 is
	 * deleted and deleteFontAt(5) is called. At position 0 nothing changes.
	 */
	final void deleteCharBeforeCursor() {
		if (null != this.currentTextNote) {
			Editable lastEditable = this.currentTextNote.getText();
			int lastSelectStart = this.currentTextNote.getSelectionStart();
			if (lastSelectStart > 0) {
				if (lastEditable != null && lastEditable.length() >= lastSelectStart)// 删除光标前一个字符
					lastEditable.delete(lastSelectStart - 1, lastSelectStart);
				this.currentTextNote.invalidate();
				this.sketchView.deleteFontAt(lastSelectStart);
			}
		}
	}

	/**
	 * Records an insertion of kind 0 at the cursor of the active handwriting block, then inserts
	 * the pad drawing as an image. Passing false makes insertSketchSpan clear the pad afterwards.
	 */
	final void insertSketchImage() {
		this.sketchView.insertSpechar(0,
				this.currentTextNote.getSelectionStart());

		this.insertSketchSpan(false);

	}

	/**
	 * Records an insertion of kind 1 at the cursor, then writes a newline into focusedEditor and
	 * places the cursor after it. The pad's insert index is moved to that new cursor, so the next
	 * drawing goes after the break.
	 */
	final void insertNewLine() {
		this.sketchView.insertSpechar(1,
				this.currentTextNote.getSelectionStart());

		if (null == this.currentTextNote) {
			return;
		}

		int pos = this.focusedEditor.getSelectionStart();
		Editable lastEditable = this.focusedEditor.getText();
		lastEditable.insert(pos, "\n");
		this.focusedEditor.setText(lastEditable);
		this.focusedEditor.setSelection(pos + 1);
		this.sketchView.setInsertIndex(this.focusedEditor.getSelectionStart());
	}

	/**
	 * Adds a typed editor at the bottom, focuses it and flips the keyboard. The weight argument is
	 * passed as the layout height.
	 */
	@SuppressWarnings("unused")
	private AlkNoteEditText addTextEditor(float weight) {

		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}
		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) weight);
		this.editorContainer.addView(editText, editParams);

		editText.requestFocus();
		this.toggleSoftInput2();

		if (!this.isNightMode()
				&& ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			editText.setTextColor(this.greenTextColor);
		}

		return editText;
	}

	/**
	 * Creates the first typed editor of a new note. Its text starts empty through setTextDeferred,
	 * and weight 1 with MATCH_PARENT makes it fill the screen. initFromIntent registers it in
	 * alkEditors.
	 */
	private AlkNoteEditText addBlankEditor() {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (!this.isNightMode()
				&& ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			editText.setTextColor(this.greenTextColor);
		}
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}

		editText.setTextSize(this.textSize);
		editText.setTextDeferred("");
		editText.setId(UUID.randomUUID().hashCode());
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		editParams.weight = 1;

		this.editorContainer.addView(editText, editParams);

		return editText;
	}

	/**
	 * Creates a handwriting block that starts non-focusable, so tapping it does not raise the
	 * keyboard until it is selected. It wraps its content so that the typed editor placed after it
	 * keeps the stretch.
	 */
	private TextNoteEditText addTextNoteEditor() {
		TextNoteEditText editText = new TextNoteEditText(this);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);

		editText.setTextColor(this.textColor);
		editText.setTextSize(this.textSize);

		editText.setId(UUID.randomUUID().hashCode());

		editText.setOnFocusChangeListener(new TitleFocusListener(this));

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.editorContainer.addView(editText, editParams);

		return editText;
	}

	/**
	 * Appends a typed editor that wraps its content. Callers then pass it to updateEditorWeights
	 * to make it the block that fills the remaining height.
	 */
	private AlkNoteEditText addWrapEditor() {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}

		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.editorContainer.addView(editText, editParams);

		if (!this.isNightMode()
				&& ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			editText.setTextColor(Color.rgb(0x61, 0x67, 0x09));
		}

		return editText;
	}

	/**
	 * Inserts a typed editor at a given child index, with wrapped height. saveNote keeps it only
	 * if the caller also puts it in alkEditors.
	 */
	AlkNoteEditText addEditorAt(int pos) {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}

		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.editorContainer.addView(editText, pos, editParams);

		if (!this.isNightMode()
				&& ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			editText.setTextColor(this.greenTextColor);
		}

		return editText;
	}

	/**
	 * Creates a typed editor prefilled with the given text, with the cursor at the end, and
	 * appends it at the bottom. It is not put into alkEditors here.
	 */
	private AlkNoteEditText parseTime(String time) {
		AlkNoteEditText editText = new AlkNoteEditText(this);
		editText.setText(time);
		editText.setSelection(time.length());
		if (this.textColor != 0) {
			editText.setTextColor(this.textColor);
		} else {
			editText.setTextColor(Color.BLACK);
		}

		editText.setTextSize(this.textSize);
		editText.setId(UUID.randomUUID().hashCode());

		if (!this.isNightMode()
				&& ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			editText.setTextColor(this.greenTextColor);
		}

		LinearLayout.LayoutParams propsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.editorContainer.addView(editText, propsParams);
		return editText;
	}

	/**
	 * Runs after all views are found. One toolbar listener instance serves all eight tool buttons,
	 * and one header listener serves the six header buttons.
	 */
	private void bindListeners() {
		// 给工具栏的所有工具钮赋加监听事件
		this.toolButton.setOnClickListener(this.toolClickListener);
		this.sketchToolButton.setOnClickListener(this.toolClickListener);
		this.fontToolButton.setOnClickListener(this.toolClickListener);
		this.colorToolButton.setOnClickListener(this.toolClickListener);
		this.timeToolButton.setOnClickListener(this.toolClickListener);
		this.clipToolButton.setOnClickListener(this.toolClickListener);
		this.shareToolButton.setOnClickListener(this.toolClickListener);
		this.searchToolButton.setOnClickListener(this.toolClickListener);

		// 顶部按钮的监听
		this.backButton.setOnClickListener(this.headerClickListener);
		this.dirSetLayout.setOnClickListener(this.headerClickListener);

		this.saveButton.setOnClickListener(this.headerClickListener);
		this.menuButton.setOnClickListener(this.headerClickListener);
		this.propsButton.setOnClickListener(this.headerClickListener);
		this.titleDropButton.setOnClickListener(this.headerClickListener);
		this.titleEdit.setOnFocusChangeListener(new ToolbarFocusListener(this));

		// 提醒块的点击监听
		this.reminderLayout.setOnClickListener(new ReminderClickListener(this));

		// 监听画图编辑的事件
		this.handwriteView.setHandwriteListener(new HandwriteCallback(this));
		// 监听关闭提醒块事件
		this.reminderCloseText.setOnClickListener(new RemindDeleteClickListener(
				this));
		// 监听颜色栏颜色的点击
		this.colorToolbar
				.setColorSelectListener(new TextColorChangeListener(this));
		this.fontView.setFontSizeListener(new NoteFontSizeListener(this));
		this.popupMenuView.setMenuListener(new NewNoteMenuListener(this));
		// 添加弹出Menu的事件
		this.popupMenu.setListener(new NewNoteViewListener(this));

		// 监听录音事件
		this.playRecordView.setRecordListener(new NewNoteRecordListener(this));
	}

	/**
	 * 实现菜单的监听调用监听事件的接口方法
	 * */
	void onPopMenuAction(int pos) {
		// Acts on the pop-up menu position. Position 0 only ever shows the title row. Positions 1,
		// 3 and the word count open other screens, and 4 asks whether to leave.
		switch (pos) {
		case 0:
			if (this.titleLayout.getVisibility() == View.GONE) {
				this.titleLayout.setVisibility(View.VISIBLE);
				this.titleEdit.requestFocus();
				this.titleEdit.setFocusable(true);
			}
			break;
		case 1:
			startActivityForResult(new Intent(this, EJ_SetNoteBgDlg.class),
					REQUEST_NOTE_BG);
			break;
		case MENU_WORD_COUNT:
			this.showWordCount();
			break;
		case MENU_LABEL:
			this.showLabelDialog();
			break;
		case MENU_DROP_SAVE:
			this.showDropSaveDialog();
			break;
		case MENU_SHOW_LINE:
			EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
					.getSettingInfo();
			// Flips the in-memory setting, redraws the typed editors, and relabels the menu item
			// so it offers the opposite action next time.
			settingInfo.isShowLine = !settingInfo.isShowLine;
			this.setLinesVisible(settingInfo.isShowLine);
			if (settingInfo.isShowLine) {
				this.popupMenu.getItem(pos).label = this.getText(R.string.ej_popmenu_hide_line);
			} else {
				this.popupMenu.getItem(pos).label = this
						.getText(R.string.ej_popmenu_show_line);
			}
			this.popupMenu.refreshList();
			break;
		default:
			break;
		}
	}

	/**
	 * Changes the ruled-line drawing of typed editors only. Handwriting blocks, pictures and
	 * recordings are left unchanged.
	 */
	private void setLinesVisible(boolean visible) {
		for (int i = 0; i < this.editorContainer.getChildCount(); i++) {
			if (this.editorContainer.getChildAt(i) instanceof AlkNoteEditText) {
				AlkNoteEditText view = (AlkNoteEditText) this.editorContainer
						.getChildAt(i);
				view.setShowLine(visible);
				view.invalidate();
			}
		}

	}

	/**
	 * 判断是否保存到备忘录窗口界面
	 * */
	private void showDropSaveDialog() {
		// The OK and Cancel listeners both receive this dialog, so they can act on it when
		// pressed.
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(this.getString(R.string.ej_popmenu_dropsave_label));
		dialog.setMessage(this.getString(R.string.save_content_dialog_message));
		dialog.setOkButton(this.getString(R.string.ok_string),
				new NewNoteExitListener(this, dialog));
		dialog.setCancelButton(this.getString(R.string.cancel_string),
				new NewNoteDialogCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * 实现隐藏输入法的方法
	 * */
	final void hideSoftInput() {
		// Hides the keyboard through the token of the focused view. When no view has focus, it
		// does nothing.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null && imm != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 实现显示标签对话框的方法
	 * */
	private void showLabelDialog() {
		// Opens the label picker with every stored label. With no labels, it shows a toast
		// instead. The picker's answer lands in onLabelsResult and is applied only when the note
		// is saved.
		if (null == this.noteDb) {
			this.noteDb = ValritorApplication.getInstance().getNoteDb();
		}
		List<NoteLabel> labelList = this.noteDb.noteLabel_GetAll();
		if (null == labelList || labelList.isEmpty()) {
			AppUtils.showToast(
					this.getString(R.string.ej_note_label_toast), this);
			return;
		}
		Intent intent = new Intent(this, EJ_AddTagDlg.class);
		intent.putExtra("data", (Serializable) labelList);
		this.startActivityForResult(intent, REQUEST_LABEL);
	}

	/**
	 * Opens the folder picker. The current folder is marked checked, and the folder with type 3 is
	 * left out. If the list is null or ends up empty, no picker opens. The choice lands in
	 * onDirResult.
	 */
	final void showDirDialog() {
		if (null == this.noteDb) {
			this.noteDb = ValritorApplication.getInstance().getNoteDb();
		}
		List<NoteDirInfo> dirList = this.noteDb.noteDir_GetAllDir();
		if (null == dirList) {
			return;
		}

		for (NoteDirInfo info : dirList) {
			if (null == info) {
				continue;
			}
			if (TextUtils.equals(info.dirId, this.currentDir.dirId)) {
				info.isChecked = true;
			}
		}
		// The loop stops right after the removal, because a for-each loop that kept going over a
		// list changed during iteration would throw a ConcurrentModificationException. Only the
		// first type 3 entry is removed.
		for (NoteDirInfo info : dirList) {
			if (info.type == 3) {
				dirList.remove(info);
				break;
			}
		}
		if (dirList.isEmpty()) {
			return;
		}
		// 启动文件夹选择界面
		Intent intent = new Intent(this, EJ_SetDirDlg.class);
		intent.putExtra("data", (Serializable) dirList);
		this.startActivityForResult(intent, REQUEST_DIR);
	}

	/**
	 * Closes whichever of the colour or font panel is open and returns true. If the colour panel
	 * closes because the font button was pressed, the font panel opens in its place, and the
	 * reverse holds for the colour button. Returns false when neither panel was open.
	 */
	boolean hideOpenToolbars(int clickId) {
		if (this.colorToolbar.getVisibility() == View.VISIBLE) {
			this.colorToolbarShown = false;
			this.colorToolbar.setVisibility(View.GONE);
			if (clickId == R.id.tool_font_btn) {
				this.toggleFontToolbar();
			}
			return true;
		} else if (this.fontView.getVisibility() == View.VISIBLE) {
			this.fontToolbarShown = false;
			this.fontView.setVisibility(View.GONE);
			if (clickId == R.id.tool_color_btn) {
				this.toggleColorToolbar();
			}
			return true;
		}
		return false;

	}

	/**
	 * 实现插入时间的方法
	 * */
	final void insertCurrentTime() {
		// Inserts the current date and time, formatted like 2024-01-31 09:05:00, wherever
		// insertTextAtFocus finds focus.
		long now = System.currentTimeMillis();
		String dateStrings = DateUtils.formatDate(new Date(now),
				"yyyy-MM-dd HH:mm:ss");

		this.insertTextAtFocus(dateStrings);
	}

	/**
	 * Puts a yyyy-MM-dd date into the title field and moves the cursor to its end.
	 */
	private void setDateTitle(long now) {
		String dateTime = DateUtils.formatDate(new Date(now), "yyyy-MM-dd");
		this.titleEdit.setText(dateTime);
		this.titleEdit.setSelection(dateTime.length());
	}

	/**
	 * Reads the clipboard through the older text ClipboardManager. Empty clip text inserts
	 * nothing.
	 */
	@SuppressWarnings("deprecation")
	final void pasteFromClipboard() {
		String clipboardText = null;
		ClipboardManager clipboardManager = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (null != clipboardManager && !TextUtils.isEmpty(clipboardManager.getText())) {
			clipboardText = clipboardManager.getText().toString();
			this.insertTextAtFocus(clipboardText);
		}
	}

	/**
	 * Inserts text at the cursor of the focused typed editor and of the title field if that has
	 * focus. Handwriting blocks are not in alkEditors, so they never receive text this way. Empty
	 * text is ignored.
	 */
	private void insertTextAtFocus(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (null != this.alkEditors && !this.alkEditors.isEmpty()) {
			for (Integer id : this.alkEditors.keySet()) {
				if (null == id) {
					continue;
				}
				AlkNoteEditText edit = this.alkEditors.get(id);
				if (null == edit) {
					continue;
				}
				if (edit.isFocused()) {
					edit.getText().insert(edit.getSelectionStart(), text);
				}
			}
		}

		if (this.titleEdit.isFocused()) {
			this.titleEdit.getText().insert(
					this.titleEdit.getSelectionStart(), text);
		}
	}

	/**
	 * Flips the flag and sets the colour panel's visibility to match it. Code that hides the panel
	 * elsewhere also clears the flag so the two stay in step.
	 */
	final void toggleColorToolbar() {
		this.colorToolbarShown = !this.colorToolbarShown;
		if (this.colorToolbarShown) {
			this.colorToolbar.setVisibility(View.VISIBLE);
		} else {
			this.colorToolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the colour toggle, for the font size panel and its flag.
	 */
	final void toggleFontToolbar() {
		this.fontToolbarShown = !this.fontToolbarShown;
		if (!this.fontToolbarShown) {
			this.fontView.setVisibility(View.GONE);
		} else {
			this.fontView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates a handwriting block, registers it, makes it the pad's target and shows the pad. A
	 * fresh typed editor is then placed below it, and an empty trailing editor is removed first.
	 */
	final void addTextNote() {
		this.hideSoftInput();
		if (null == this.textNoteEditors) {
			this.textNoteEditors = new HashMap<Integer, TextNoteEditText>();
		}
		if (null == this.sketchFonts) {
			this.sketchFonts = new HashMap<Integer, FontsInfo>();
		}

		TextNoteEditText editText = this.addTextNoteEditor();
		if (null != editText) {

			editText.setSingleLine(false);
			editText.setBackgroundResource(R.drawable.ej_note_bg_select);
			this.textNoteEditors.put(editText.getId(), editText);
			editText.requestFocus();
			// The pad is reset so strokes from an earlier block do not carry into the new one.
			this.sketchView.resetAll();
			this.currentTextNote = editText;
			this.activeTextNoteId = editText.getId();
			editText.setOnClickListener(new NewNoteTextFocusListener(this,
					editText));
			this.handwriteView.setVisibility(View.VISIBLE);
			this.replaceTrailingEditor();
		}

	}

	/**
	 * Launches the camera only when external storage is mounted. The output file is created first
	 * and passed as EXTRA_OUTPUT. The result comes back under request code 3 and is found again
	 * through mediaFileId.
	 */
	final void takePhoto() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.mediaFileId = UUID.randomUUID().toString();
			String filePath = this.createCameraFile(EJ_NewNoteActivity.this,
					this.mediaFileId + ".jpg");
			Uri imageUri = Uri.fromFile(new File(filePath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			this.startActivityForResult(intent, 3);

		}
	}

	/**
	 * Same flow as takePhoto for video, with a .3gp file. The result comes back under request code
	 * 5 and is added as a recording block.
	 */
	private void recordVideo() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		this.mediaFileId = UUID.randomUUID().toString();
		String filePath = this.createCameraFile(EJ_NewNoteActivity.this,
				this.mediaFileId + ".3gp");
		Uri videoUri = Uri.fromFile(new File(filePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
		this.startActivityForResult(intent, 5);

	}

	/**
	 * Returns the path <external storage>/data/<package name>/camera/<name>. It creates the
	 * directory and an empty file when they are absent, and runs chmod 755 on both. Failures are
	 * printed and ignored, and the path is returned either way. Calling it again for an existing
	 * file leaves that file untouched.
	 */
	private String createCameraFile(Context context, String fileNameString) {
		String savePath = Environment.getExternalStorageDirectory().toString()
				+ "/data/" + this.getPackageName() + "/" + "camera";
		String filePath = savePath + "/" + fileNameString;

		File path = new File(savePath);
		File file = new File(filePath);

		if (!path.exists()) {
			path.mkdirs();
		}

		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec("chmod 755 " + savePath);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		try {
			runtime.exec("chmod 755 " + filePath);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return filePath;

	}

	/**
	 * Dispatches on the request code: 2 gallery pick, 3 camera, 4 the scrawl screen, 5 video, 16
	 * saving a picture copy, plus the background, label, folder and reminder pickers. Most
	 * branches act only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == 16 && resultCode == RESULT_OK) {
			String app_dir = FileStorage.getAppDataPath();
			String save_dir = intent.getStringExtra("savePath");
			String DirName = null;
			if (save_dir.equals(app_dir)) {
				DirName = "根目录";
			} else {
				// The toast names the folder relative to the app data path. For example, with app
				// path /sd/app and save path /sd/app/photos, the name is photos followed by a
				// fixed suffix. When the two paths match, a fixed root label is used.
				DirName = save_dir.substring(app_dir.length() + 1)
						+ "文件夹";
			}
			// The copy always uses the same file name, so an earlier copy in that folder is
			// overwritten.
			String str = save_dir + "/EasyNote_pic.jpg";
			NoteUtils.CopySingleFile(intent.getStringExtra("fileName"), str);
			this.showToast("该图片已保存到" + DirName + ",文件名: " + "EasyNote_pic.jpg",
					EJ_NewNoteActivity.this);

			return;
		}

		if (requestCode == 2) {

			if (resultCode == RESULT_OK) {
				Uri originalUri = intent.getData();
				Cursor cursor = this.getContentResolver().query(originalUri, null, null, null, null);
				if (null != cursor) {
					cursor.moveToFirst();
					// The returned row's data column is read as the file path.
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					this.addPicture(path, false);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// The path is rebuilt from mediaFileId set in takePhoto. Because the camera has
				// already written the file, createCameraFile only returns its path.
				this.pendingPicPath = this.createCameraFile(
						EJ_NewNoteActivity.this, this.mediaFileId + ".jpg");
				this.addPicture(this.pendingPicPath, true);

			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				if (null != intent) {
					NoteItemInfo info = (NoteItemInfo) intent
							.getSerializableExtra("easyNoteData");

					this.addPictureFromInfo(info);
				}

			}
		} else if (requestCode == 5) {
			if (resultCode == RESULT_OK) {
				String path = this.createCameraFile(EJ_NewNoteActivity.this,
						this.mediaFileId + ".3gp");
				this.addAudioRecord(path);
			}
		} else if (requestCode == REQUEST_NOTE_BG) { // note背景设置activity返回时调用
			if (resultCode == RESULT_OK) {
				this.applyBackgroundIntent(intent);
			}
		} else if (requestCode == REQUEST_LABEL) {
			if (resultCode == RESULT_OK) {
				this.onLabelsResult(intent);
			}
		} else if (requestCode == REQUEST_DIR) {
			if (resultCode == RESULT_OK) {
				this.onDirResult(intent);
			}
		} else if (requestCode == REQUEST_SPARE && resultCode == RESULT_OK) {
			// 该请求返回后无需处理
		} else if (requestCode == REQUEST_REMIND && resultCode == RESULT_OK) {
			// Accepts a reminder item whose remindTime is a string of epoch milliseconds. The
			// reminder row is shown with that time, the lunar date and the weekday.
			NoteItemInfo itemInfo = (NoteItemInfo) intent
					.getSerializableExtra("remind");
			this.reminderSet = true;
			this.reminderSaved = false;
			// A previously picked reminder is deleted from the database before being replaced, so
			// one note keeps at most one reminder.
			if (this.reminderItem != null) {
				this.noteDb.noteItem_Delete(this.reminderItem);
			}
			this.reminderItem = itemInfo;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			this.reminderItem.remindState = 0;
			this.reminderItem.remindTime = itemInfo.remindTime;
			Date d = new Date(Long.parseLong(itemInfo.remindTime));
			this.reminderTimeText.setText(format.format(d) + " ");
			LunarCalendar dateHelper = new LunarCalendar(d);
			this.reminderTimeText.append(dateHelper.getLunarDate() + " ");
			this.reminderTimeText.append(this.getWeekdayName(d));
			this.reminderLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 根据一周的几号获取它所对应的汉字几
	 */

	public String getWeekdayName(Date date) {
		@SuppressWarnings("unused")
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unused")
		Date date1 = new Date();

		String reminderInfo = "";
		// Date.getDay gives 0 for Sunday through 6 for Saturday, and each value picks its weekday
		// string. Any other value leaves the empty string.
		switch (date.getDay()) {
		case 0:
			reminderInfo = this.getString(R.string.prompt_sun);
			break;
		case 1:
			reminderInfo = this.getString(R.string.prompt_mon);
			break;
		case 2:
			reminderInfo = this.getString(R.string.prompt_tue);
			break;
		case 3:
			reminderInfo = this.getString(R.string.prompt_wen);
			break;
		case 4:
			reminderInfo = this.getString(R.string.prompt_thi);
			break;
		case 5:
			reminderInfo = this.getString(R.string.prompt_fri);
			break;
		case 6:
			reminderInfo = this.getString(R.string.prompt_sar);
		}

		return reminderInfo;
	}

	/**
	 * Adds a picture block for a file that exists and decodes. The item gets type 4, a new id, the
	 * file size and the source path in picTempPath. moveItemFiles later copies it from picTempPath
	 * into the note folder. A typed editor is then placed after it and focused.
	 */
	void addPicture(String path, boolean takePhoto) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		final File mediaFile = new File(path);
		if (!mediaFile.exists()) {
			return;
		}

		EJ_PicShowView picView = this.createPicView(path);
		if (null == picView) {
			return;
		}

		picView.setName(mediaFile.getName());

		NoteItemInfo info = new NoteItemInfo();
		info.type = 4;
		info.fileName = mediaFile.getName();
		info.id = NoteUtils.onCreateUUID();
		info.modifyTime = String.valueOf(System.currentTimeMillis());
		info.picTempPath = path;
		info.fileSize = mediaFile.length();
		picView.setSize(MediaUtils.formatFileSize(info.fileSize));
		Pair<Integer, NoteItemInfo> item = new Pair<Integer, NoteItemInfo>(
				info.type, info);
		if (null == this.mediaItems) {
			this.mediaItems = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
		}
		// Registering the item under the picture view's id is what lets buildItemInfo find it at
		// save time.
		this.mediaItems.put(picView.getId(), item);
		picView.setOnClickListener(new NewNotePicClickListener(this, picView,
				info, takePhoto));
		this.addEditorAndFocus();
	}

	@SuppressWarnings("unused")
	private void replaceTrailingEditor() {
		Rect containerBase = new Rect();
		this.scrollLayout.getGlobalVisibleRect(containerBase);
		int screenHeight = this.scrollLayout.getHeight();

		AlkNoteEditText trailingEditor = null;
		for (int i = 0; i < this.editorContainer.getChildCount(); i++) {
			if (this.editorContainer.getChildAt(i) instanceof AlkNoteEditText) {
				trailingEditor = (AlkNoteEditText) this.editorContainer
						.getChildAt(i);
			}
		}

		if (TextUtils.isEmpty(trailingEditor.getText().toString())) {
			this.editorContainer.removeView(trailingEditor);
		}

		AlkNoteEditText newEditor = null;
		if (0 >= screenHeight) {
			newEditor = this.addWrapEditor();
		} else {
			newEditor = this.addWrapEditor();
		}
		if (null != trailingEditor) {
			trailingEditor.clearFocus();
		}
		if (null != newEditor) {
			newEditor.clearFocus();
		}

		// The old trailing editor is set to wrap even if it was just removed from the layout, so
		// the new editor ends up as the only one that stretches.
		this.updateEditorWeights(trailingEditor, newEditor);

		this.alkEditors.put(newEditor.getId(), newEditor);

	}

	/**
	 * Runs after a media block is appended. It removes an empty trailing typed editor, appends a
	 * new editor below the media block, makes it fill the remaining height and gives it focus.
	 */
	private void addEditorAndFocus() {
		Rect containerBase = new Rect();
		this.scrollLayout.getGlobalVisibleRect(containerBase);
		int screenHeight = this.scrollLayout.getHeight();

		AlkNoteEditText trailingEditor = null;
		for (int i = 0; i < this.editorContainer.getChildCount(); i++) {
			if (this.editorContainer.getChildAt(i) instanceof AlkNoteEditText) {
				trailingEditor = (AlkNoteEditText) this.editorContainer
						.getChildAt(i);
			}
		}

		// When isReady() is true, emptiness is judged from getPendingText(). Otherwise the
		// editor's current text decides. Either way an empty editor is dropped, so blank editors
		// do not pile up between blocks.
		if (trailingEditor.isReady()) {
			if (TextUtils.isEmpty(trailingEditor.getPendingText())) {
				this.editorContainer.removeView(trailingEditor);
			}
		} else if (TextUtils.isEmpty(trailingEditor.getText().toString())) {
			this.editorContainer.removeView(trailingEditor);
		}

		AlkNoteEditText newEditor = null;
		if (0 >= screenHeight) {
			newEditor = this.addWrapEditor();
		} else {
			newEditor = this.addWrapEditor();
		}

		this.updateEditorWeights(trailingEditor, newEditor);

		newEditor.setFocusable(true);
		newEditor.requestFocus();
		// Message 2 goes to the handler half a second later, after the new editor has taken focus.
		this.handler.sendEmptyMessageDelayed(2, 500);
		this.alkEditors.put(newEditor.getId(), newEditor);
	}

	// 合并第一对相邻的文本编辑框，保留占满剩余高度的那一个
	final void mergeAdjacentEditors() {
		// Only the first adjacent pair is handled on each call. The survivor is the next editor
		// when its weight is 1, otherwise the previous one, and the other editor is removed. With
		// "a" above "b", either case yields "a\nb" in the survivor. If the removed editor was
		// empty, its view is simply dropped.
		AlkNoteEditText prevEditor = null, nextEditor = null;
		boolean found = false;
		for (int i = 0; i < this.editorContainer.getChildCount() - 1; i++) {
			if ((this.editorContainer.getChildAt(i) instanceof AlkNoteEditText)
					&& (this.editorContainer.getChildAt(i + 1) instanceof AlkNoteEditText)) {
				prevEditor = (AlkNoteEditText) this.editorContainer
						.getChildAt(i);
				nextEditor = (AlkNoteEditText) this.editorContainer
						.getChildAt(i + 1);
				found = true;
				break;
			}
		}
		if (!found) {
			return;
		}

		AlkNoteEditText tempEditor = nextEditor;
		AlkNoteEditText removedEditor = null;
		if (((LinearLayout.LayoutParams) prevEditor.getLayoutParams()).weight == 1) {
			removedEditor = nextEditor;
		} else {
			removedEditor = nextEditor;
		}
		if (((LinearLayout.LayoutParams) nextEditor.getLayoutParams()).weight == 1) {
			removedEditor = prevEditor;
		} else {
			tempEditor = prevEditor;
		}

		if (tempEditor.equals(prevEditor)) {
			if (!TextUtils.isEmpty(removedEditor.getText().toString())) {
				tempEditor.append("\n" + removedEditor.getText());
			}
		} else {
			if (!TextUtils.isEmpty(removedEditor.getText().toString())) {
				tempEditor.setText(prevEditor.getText().toString() + "\n"
						+ tempEditor.getText().toString());
			}
		}

		// The cursor goes to the end of the merged text before focus and the keyboard return to
		// the survivor.
		tempEditor.setSelection(tempEditor.getText().length());

		this.editorContainer.removeView(removedEditor);
		tempEditor.requestFocus();
		this.showSoftInputFor(tempEditor);
	}

	/**
	 * Makes oldEditor wrap its content and newEditor fill the remaining height. Either argument
	 * may be null, and that side is skipped.
	 */
	private void updateEditorWeights(final AlkNoteEditText oldEditor,
			final AlkNoteEditText newEditor) {
		if (null != oldEditor) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oldEditor
					.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.weight = 0;
			oldEditor.setLayoutParams(params);
		}
		if (null != newEditor) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newEditor
					.getLayoutParams();
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params.weight = 1;
			newEditor.setLayoutParams(params);
		}
	}

	/**
	 * 实现显示录音操作的菜单
	 * */
	void showRecordMenu(View record, NoteItemInfo info) {
		// The block's index in the container is taken when the menu is built and handed to the
		// listener. A view that is no longer in the container opens no menu.
		if (null == record || null == info) {
			return;
		}
		final int pos = this.editorContainer.indexOfChild(record);
		if (pos != -1) {
			this.editDialog = new OperActionDialog(this,
					this.getResources().getStringArray(R.array.record_txt_array),
					this.getString(R.string.ej_edit_oper),
					new NewNotePicMenuListener(this, pos, info, record));
			this.editDialog.show();
		}

	}

	/**
	 * 实现显示新增操作界面
	 * */
	final void showAddMenu(View addView, NoteItemInfo info) {
		// Works like showRecordMenu with the add-item menu entries. A null view or item, or a view
		// not in the container, opens nothing.
		if (null == addView || null == info) {
			return;
		}
		int pos = this.editorContainer.indexOfChild(addView);
		if (pos != -1) {
			this.editDialog = new OperActionDialog(this,
					this.getResources().getStringArray(R.array.add_txt_array),
					this.getString(R.string.ej_edit_oper),
					new NewNoteDeleteMenuListener(this, pos, info, addView));
			this.editDialog.show();
		}

	}

	/**
	 * 实现显示文本操作的菜单
	 * */
	private void showTextShareDialog(final AlkNoteEditText textEdit) {
		// Opens the text action menu for one typed editor. The same dialog is shown again while
		// the editor stays the same.
		if (null == textEdit) {
			return;
		}

		// The dialog is rebuilt whenever the editor changes, so its listener acts on that editor.
		if (null == this.shareDialog || this.shareDialogEditor != textEdit) {
			this.shareDialogEditor = textEdit;
			this.shareDialog = new OperActionDialog(this,
					this.getResources().getStringArray(R.array.text_share_model_item),
					this.getString(R.string.ej_opr_dlg_title), new NewNoteTextMenuListener(this, textEdit));
		}
		this.shareDialog.show();
	}

	/**
	 * Renders up to the first 3000 characters of the editor as an image at the editor's width and
	 * paint, and shares it. The image goes to one fixed file under the app root, which each share
	 * overwrites. Empty text shares nothing.
	 */
	void shareTextAsImage(final AlkNoteEditText textEdit) {

		if (null == textEdit || TextUtils.isEmpty(textEdit.getText().toString())) {
			return;
		}

		Bitmap bitmap = AppUtils.createTextBitmap(
				TextUtil.substringSafe(textEdit.getText().toString(), 3000),
				this, textEdit.getWidth(), textEdit.getPaint());
		if (null != bitmap) {
			String picPath = FileStorage.getAppRootPath() + "share_txt" + ".jpg";
			BitmapUtils.saveJpeg(picPath,
					bitmap);
			ShareData data = new ShareData();
			data.imagePath = picPath;
			ShareHelper.shareNoteWithDefaults(data, this);
		}
	}

	/**
	 * 实现显示写字操作的菜单
	 * */
	void showSketchMenu(View sketchView) {
		// Makes the given handwriting block the pad's current target before showing its menu, so
		// the menu actions work on that block.
		if (null == sketchView) {
			return;
		}

		this.currentTextNote = (TextNoteEditText) sketchView;

		int pos = this.editorContainer.indexOfChild(sketchView);

		if (pos != -1) {
			this.sketchDialog = new OperActionDialog(this,
					this.getResources().getStringArray(R.array.sketch_txt_array),
					this.getString(R.string.ej_edit_oper), new NewNoteAttachMenuListener(this, pos,
							sketchView));
			this.sketchDialog.show();
		}

	}

	/**
	 * Lays the block's text out at the sketch pad's width with 1.1 line spacing, drawn 10 px in
	 * from the top-left corner on the day sketch background. The bitmap is as tall as the block,
	 * so the layout is cut at the block's height.
	 */
	public Bitmap renderTextToBitmap(TextNoteEditText editText) {
		Bitmap sketchBM = null;
		if (null == editText || null == this.sketchView) {
			return null;
		}
		StaticLayout staticLayout = new StaticLayout(editText.getText(),
				editText.getPaint(), this.sketchView.getViewWidth(),
				Layout.Alignment.ALIGN_NORMAL, 1.1F, 0.0F, true);
		sketchBM = Bitmap.createBitmap(this.sketchView.getViewWidth(),
				editText.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(sketchBM);
		canvas.translate(10, 10);
		canvas.drawColor(this.getResources().getColor(
				R.color.sketch_day_model_bg));

		staticLayout.draw(canvas);
		return sketchBM;
	}

	/**
	 * Opens the doodle item menu with the block's current index. A null view or item, or a view
	 * not in the container, opens nothing.
	 */
	final void showDoodleMenu(View itemView, NoteItemInfo info) {
		if (null == itemView || null == info) {
			return;
		}

		int pos = this.editorContainer.indexOfChild(itemView);
		if (pos != -1) {
			this.sketchDialog = new OperActionDialog(this,
					this.getResources().getStringArray(R.array.doodle_txt_array),
					this.getString(R.string.ej_edit_oper),
					new NewNotePicActionListener(this, pos, info, itemView));
			this.sketchDialog.show();
		}

	}

	/**
	 * Opens the picture menu. hasEdit is passed on to its listener unchanged.
	 */
	void showPicMenu(final View picView, final NoteItemInfo info,
			boolean hasEdit) {
		if (null == picView || null == info) {
			return;
		}
		int pos = this.editorContainer.indexOfChild(picView);
		if (pos != -1) {
			this.picDialog = new OperActionDialog(EJ_NewNoteActivity.this,
					this.getResources().getStringArray(R.array.pic_txt_array),
					this.getString(R.string.ej_edit_oper),
					new PicMenuListener(this, pos, info,
					hasEdit, picView));
			this.picDialog.show();
		}

	}

	/**
	 * Returns true when the child at pos is a registered typed editor. An index out of range gives
	 * a null child and returns false.
	 */
	boolean isTextEditorAt(int pos) {
		boolean yes = true;
		View child = this.editorContainer.getChildAt(pos);
		if (null == child) {
			return false;
		}

		if (!(this.alkEditors.containsKey(child.getId()))) {
			yes = false;
		}
		return yes;
	}

	/**
	 * Adds the picture returned by the scrawl screen. It reuses pendingPicView when that is set,
	 * otherwise it adds a new block. The item always gets a fresh id, so a reused view is saved as
	 * a new item. A typed editor is then placed after it.
	 */
	private void addPictureFromInfo(NoteItemInfo info) {

		if (null == info || TextUtils.isEmpty(info.picTempPath)) {
			return;
		}

		String path = info.picTempPath;
		final File file = new File(path);
		if (!file.exists()) {
			return;
		}

		if (null == this.pendingPicView) {
			this.tempPicView = this.createPicView(info.picTempPath);
		} else {
			this.tempPicView = this.pendingPicView;
			this.tempPicView.setBitmap(MediaUtils.decodeScreenBitmap(path, this));
		}

		if (null == this.tempPicView) {
			return;
		}

		this.tempPicView.setName(info.fileName);
		this.tempPicView.setSize(MediaUtils.formatFileSize(info.fileSize));

		info.id = NoteUtils.onCreateUUID();

		Pair<Integer, NoteItemInfo> mediaItem = new Pair<Integer, NoteItemInfo>(
				info.type, info);
		if (null == this.mediaItems) {
			this.mediaItems = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
		}
		this.mediaItems.put(this.tempPicView.getId(), mediaItem);

		// 图片添加监听
		this.tempPicView.setOnClickListener(new PicClickListener(this, info));

		this.addEditorAndFocus();
	}

	/**
	 * Decodes the file for display and appends a view for it. When decoding fails, null is
	 * returned and nothing is added, and callers stop there. A decoded bitmap is cached under its
	 * path.
	 */
	private EJ_PicShowView createPicView(String path) {
		EJ_PicShowView newView = new EJ_PicShowView(this);
		newView.setId(UUID.randomUUID().hashCode());
		Bitmap bitmap = MediaUtils.decodeScreenBitmap(path, this);
		if (null == bitmap) {
			newView = null;
		} else {
			if (null != bitmap) {
				this.bitmapCache.put(path, bitmap);
				newView.setBitmap(bitmap);
			}
			this.editorContainer.addView(newView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return newView;
	}

	/**
	 * Appends an empty recording view with a random id. Callers fill in its name, size and
	 * listeners.
	 */
	private EJ_RecordShowView createRecordView() {
		EJ_RecordShowView newView = new EJ_RecordShowView(this);
		newView.setId(UUID.randomUUID().hashCode());
		this.editorContainer.addView(newView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return newView;
	}

	/**
	 * Adds a recording block for an existing item. The item is forced to type 3 and given a new
	 * id, and moveItemFiles later moves it from picTempPath.
	 */
	void addRecordFromInfo(NoteItemInfo info) {
		if (null == info) {
			return;
		}

		EJ_RecordShowView recordView = this.createRecordView();
		if (null == recordView) {
			return;
		}

		recordView.setName(info.fileName);

		info.type = 3;
		info.id = NoteUtils.onCreateUUID();
		recordView.setSize(MediaUtils.formatFileSize(info.fileSize));

		Pair<Integer, NoteItemInfo> mediaItem = new Pair<Integer, NoteItemInfo>(
				info.type, info);
		if (null == this.mediaItems) {
			this.mediaItems = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
		}

		this.mediaItems.put(recordView.getId(), mediaItem);

		recordView.setListener(new RecordPlayListener(this, info));
		recordView.setOnClickListener(new ItemClickListener(this, info));

		this.addEditorAndFocus();
	}

	/**
	 * Adds a captured video file as a recording-style block with item type 5. The file's
	 * modification time becomes the item's modify time, and its path goes into picTempPath for the
	 * copy at save time.
	 */
	private void addAudioRecord(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		final File audioFile = new File(path);
		if (!audioFile.exists()) {
			return;
		}

		EJ_RecordShowView recordView = this.createRecordView();
		if (null == recordView) {
			return;
		}

		recordView.setIcon(R.drawable.ej_audio_icon);
		recordView.setName(audioFile.getName());
		recordView.setSize(MediaUtils.formatFileSize(audioFile.length()));

		NoteItemInfo info = new NoteItemInfo();
		info.type = 5;
		info.fileName = audioFile.getName();
		info.modifyTime = audioFile.lastModified() + "";
		info.fileSize = audioFile.length();
		info.picTempPath = path;
		info.id = NoteUtils.onCreateUUID();
		Pair<Integer, NoteItemInfo> mediaItem = new Pair<Integer, NoteItemInfo>(
				info.type, info);
		if (null == this.mediaItems) {
			this.mediaItems = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
		}

		this.mediaItems.put(recordView.getId(), mediaItem);
		recordView.setListener(new VideoPlayListener(this, path));
		recordView.setOnLongClickListener(new RecordLongClickListener(this,
				recordView, info));
		this.addEditorAndFocus();
	}

	/**
	 * 将手写板内容缩放为图片插入到当前手写文本中
	 */
	void insertSketchSpan(boolean delete) {
		// The one-character string "1" stands in for the handwriting image inside the text, so the
		// image takes up exactly one character position.
		SpannableString spannableString = new SpannableString("1");
		Bitmap sketchBM = this.sketchView.getBitmap();
		if (null != sketchBM) {
			int sketchBitmapWidth = this.sketchView.getViewWidth();
			int sketchBitmapHeight = this.sketchView.getViewHeight();
			// The crop is the pad's view size, limited to the bitmap's own size, so createBitmap
			// never reads outside the drawing.
			if (sketchBitmapWidth > sketchBM.getWidth()) {
				sketchBitmapWidth = sketchBM.getWidth();
			}

			if (sketchBitmapHeight > sketchBM.getHeight()) {
				sketchBitmapHeight = sketchBM.getHeight();
			}

			try {
				Bitmap bitmap = Bitmap.createBitmap(sketchBM, 0, 0,
						sketchBitmapWidth, sketchBitmapHeight);
				int size = MediaUtils.dipToPx(this, 45);

				// The handwriting bitmap is scaled to 45dp times screenScale in width, keeping its
				// aspect ratio. With a 45dp width of 90px, scale 1, and a 400x200 crop, the result
				// is 90x45.
				Bitmap tempMap = Bitmap.createScaledBitmap(bitmap,
						(int) (size * this.screenScale),
						(int) ((double) sketchBitmapHeight / sketchBitmapWidth
								* size * this.screenScale),
						false);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				ImageSpan span = new ImageSpan(tempMap);
				spannableString.setSpan(span, spannableString.length() - 1,
						spannableString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (OutOfMemoryError error) {
				System.gc();
			}
			// The handwriting block recorded by addTextNote takes priority over whichever editor
			// last had focus.
			if ((this.activeTextNoteId != 0)
					&& (null != this.textNoteEditors)
					&& (!this.textNoteEditors.isEmpty())) {
				this.focusedEditor = this.textNoteEditors
						.get(this.activeTextNoteId);
			}
			if (null != this.focusedEditor) {
				int pos = this.focusedEditor.getSelectionStart();
				Editable lastEditable = this.focusedEditor.getText();
				lastEditable.insert(pos, spannableString);
				this.focusedEditor.setText(lastEditable);
				this.focusedEditor.setSelection(pos + 1);
				this.focusedEditor.setLineSpacing(10, 1);
				this.focusedEditor.invalidate();
				// With delete set, the pad keeps its drawing and insert index. Otherwise the index
				// moves past the new image and the pad is cleared for the next character.
				if (!delete) {
					this.sketchView.setInsertIndex(this.focusedEditor
							.getSelectionStart());
					this.sketchView.clearDrawing();
				}
			}

		}
	}

	/**
	 * Flips the keyboard: it hides when shown and shows when hidden. Calling it twice in a row
	 * restores the previous state.
	 */
	final void toggleSoftInput2() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Hides the keyboard from the focused view, then asks for it on the window's decor view. It
	 * does nothing before the window has a token.
	 */
	private void showKeyboard() {
		final View view = this.getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			final InputMethodManager inputmanger = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			inputmanger.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Asks the keyboard to open for one editor. Null is ignored.
	 */
	private void showSoftInputFor(EditText editText) {
		if (null == editText) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 在屏幕中央显示提示信息
	 */
	public static void showToast(String info, Context context) {
		// Unlike AppUtils.showToast, this places the short toast at the centre of the screen.
		// Empty text or a null context shows nothing.
		if (TextUtils.isEmpty(info) || null == context) {
			return;
		}
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Makes the handwriting block with this id the pad's target, restores its saved strokes if
	 * any, and shows the pad with the keyboard. An unknown id hides the pad, and id 0 does
	 * nothing.
	 */
	private void selectTextNote(int id) {
		if (id == 0) {
			return;
		}
		if (null == this.textNoteEditors || this.textNoteEditors.isEmpty()) {
			this.handwriteView.setVisibility(View.GONE);
			return;
		}

		TextNoteEditText edit = this.textNoteEditors.get(id);
		if (null == edit) {
			this.handwriteView.setVisibility(View.GONE);
			return;
		}

		this.currentTextNote = edit;

		if (null != this.sketchFonts
				&& this.sketchFonts.containsKey(edit.getId())) {
			FontsInfo info = this.sketchFonts.get(edit.getId());
			if (null != info) {
				this.sketchView.setFontsInfo(info);
			}
		}

		this.handwriteView.setVisibility(View.VISIBLE);

		this.showKeyboard();

	}

	/**
	 * Allows saving when there is a title or a reminder. Otherwise saving is refused only when the
	 * single child is a registered typed editor with no text. For example, a fresh note left
	 * untouched is not saved, and the back key still closes the screen.
	 */
	private boolean canSaveNote() {
		boolean canSave = true;
		if (!TextUtils.isEmpty(this.titleEdit.getText().toString())) {
			canSave = true;
		} else if (this.reminderSet) {
			canSave = true;
		} else {
			if (this.editorContainer.getChildCount() == 1
					&& this.alkEditors != null && !this.alkEditors.isEmpty()) {
				final View view = this.editorContainer.getChildAt(0);
				if (this.alkEditors.containsKey(view.getId())) {
					AlkNoteEditText editText = this.alkEditors.get(view.getId());
					if (null == editText
							|| TextUtils.isEmpty(editText.getText().toString())) {
						canSave = false;
					}
				}
			}
		}
		return canSave;
	}

	/**
	 * Builds items in layout order first, because that pass fills pendingText and thumbId. The
	 * title, content, reminder, item file, size and database row all depend on them. editAgain set
	 * to true skips the refresh broadcasts, for callers that keep editing after saving.
	 */
	public void saveNote(boolean editAgain) {
		if (!this.canSaveNote()) {
			return;
		}

		if (this.currentDir == null) {
			AppUtils.showToast(getString(R.string.ej_note_save_dir_toast), this);
			return;
		}

		this.pendingText = "";
		// A new note gets a new UUID as folder and note id. A note saved before keeps its noteId.
		String folderName = NoteUtils.onCreateUUID();
		if (null == this.currentNote) {
			this.currentNote = new NoteInfo();
		} else {
			folderName = this.currentNote.noteId;
		}

		String saveDir = null;
		AccountInfo userInfo = ValritorApplication.getInstance().getSettingsHolder();
		// With a registered account, the folder path also includes the account id and the note is
		// bound to it. Otherwise it is built from the folder id and the note folder alone.
		if (null != userInfo && !TextUtils.isEmpty(userInfo.registId)) {
			saveDir = NoteUtils.onCreateDir(userInfo.registId,
					this.currentDir.dirId, folderName);
			this.currentNote.bindUserId = userInfo.registId;
		} else {
			saveDir = NoteUtils.onCreateDir(this.currentDir.dirId,
					folderName);
		}

		List<NoteItemInfo> infoList = new ArrayList<NoteItemInfo>();

		final int childCount = this.editorContainer.getChildCount();

		// Stays true only when every child is a typed editor. In that case the note must have
		// non-blank content further down.
		boolean textOnly = true;
		String thumbId = null;
		for (int child_index = 0; child_index < childCount; child_index++) {

			final View itemView = this.editorContainer.getChildAt(child_index);

			if (!(itemView instanceof AlkNoteEditText)) {
				textOnly = false;
			}

			NoteItemInfo info = this.buildItemInfo(itemView, folderName, saveDir);
			if (null != info) {
				// The first item of type 2 or 4 in layout order becomes the note's thumbnail id.
				if (TextUtils.isEmpty(thumbId) && (info.type == 2 || info.type == 4)) {
					thumbId = info.id;
				}
				infoList.add(info);
			}
		}

		String createTime = null;
		createTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

		if (!TextUtils.isEmpty(this.titleEdit.getText().toString())) {
			this.currentNote.noteTitle = this.titleEdit.getText().toString();
			this.currentNote.noteTitle = this.currentNote.noteTitle.replace("\n", "");
			// A title made only of spaces is refused. For "   ", the loop reaches the last index
			// without finding another character, so it shows a toast and returns before anything
			// is written.
			for (int j = 0; j < this.currentNote.noteTitle.length(); j++) {
				if (this.currentNote.noteTitle.charAt(j) != ' ') {
					break;
				}
				if (j == this.currentNote.noteTitle.length() - 1) {
					showToast(getString(R.string.ej_note_title_empty_toast), this);
					return;
				}
			}
			this.currentNote.noteTitle = this.currentNote.noteTitle.trim();
			TextUtil.truncateToLength(this.currentNote.noteTitle, 15);
		} else if (!TextUtils.isEmpty(this.pendingText)) {
			this.currentNote.noteTitle = this.pendingText;
			this.currentNote.noteTitle = this.currentNote.
					noteTitle.trim();
			for (int j = 0; j < this.currentNote.
					noteTitle.length(); j++) {
				if (this.currentNote.
						noteTitle.charAt(j) != ' '
						&& this.currentNote.
								noteTitle.charAt(j) != '\n') {
					this.currentNote.noteTitle = this.currentNote.
							noteTitle.substring(j, this.currentNote.
							noteTitle.length());
					break;
				}
				if (j == this.currentNote.noteTitle.length()
						- 1) {
					showToast(getString(R.string.ej_note_title_empty_toast), this);
					return;
				}
			}
			// The checks use indexOf greater than 0, so a separator in the first position does not
			// cut the title down to nothing.
			if (this.currentNote.noteTitle.indexOf("\n") > 0) {
				this.currentNote.noteTitle = this.currentNote.
						noteTitle.substring(0, this.currentNote.
						noteTitle.indexOf("\n"));
			}
			if (this.currentNote.noteTitle.indexOf("，") > 0) {
				this.currentNote.noteTitle = this.currentNote.
						noteTitle.substring(0, this.currentNote.
						noteTitle.indexOf("，"));
			}
			if (this.currentNote.noteTitle.indexOf("。") > 0) {
				this.currentNote.noteTitle = this.currentNote.
						noteTitle.substring(0, this.currentNote.
						noteTitle.indexOf("。"));
			}
			this.currentNote.noteTitle = TextUtil.truncateToLength(
					this.currentNote.noteTitle, 15);
		} else {
			// With neither a title nor gathered text, the title is the save time as yyyy-MM-dd
			// HH:mm:ss.
			this.currentNote.noteTitle = createTime;
		}

		// Creation, modification and toast time all get the same epoch millisecond value, so a
		// note saved again has its creation time reset.
		createTime = String.valueOf(System.currentTimeMillis());
		this.currentNote.noteCreateTime = createTime;
		this.currentNote.noteModifyTime = createTime;
		this.currentNote.noteToastTime = createTime;
		this.currentNote.noteId = folderName;
		if (!TextUtils.isEmpty(thumbId)) {
			this.currentNote.noteThumPicName = thumbId;
		}
		this.currentNote.noteContent = TextUtil.truncateToLength(
				this.pendingText, 100);
		// A note made only of typed editors needs non-blank content even when it has a title or a
		// reminder. Empty or all-space content shows a toast and stops the save.
		if (textOnly) {
			if (TextUtils.isEmpty(this.currentNote.noteContent)) {
				showToast(getString(R.string.ej_note_word_count_toast),
						EJ_NewNoteActivity.this);
				return;
			}
			int i = 0;
			for (i = 0; i < this.currentNote.noteContent.length(); i++) {
				if (this.currentNote.noteContent.charAt(i) != ' ') {
					break;
				}
				if (i == this.currentNote.noteContent.length() - 1) {
					showToast(getString(R.string.ej_note_word_count_toast),
							EJ_NewNoteActivity.this);
					return;
				}
			}

		}

		// The reminder is attached to this note folder and stored only once. The two broadcasts
		// are sent right after it is stored.
		if (this.reminderSet && !this.reminderSaved) {
			this.reminderSaved = true;
			this.reminderItem.id = NoteUtils.onCreateUUID();
			this.reminderItem.modifyTime = String.valueOf(System.currentTimeMillis());
			this.reminderItem.noteId = folderName;
			this.moveItemFiles(this.reminderItem, saveDir);
			this.sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
			this.sendBroadcast(new Intent("remind_num_change"));
		}

		if (null != this.currentDir) {
			this.currentNote.noteDirId = this.currentDir.dirId;
		}
		// The item list is written to saveDir plus the note id, and the database row is added
		// after that.
		NoteUtils.saveNoteInfoToFileII(infoList,
				saveDir + this.currentNote.noteId);
		// The size is read after the item files and the item list are written into saveDir.
		this.currentNote.noteSize = NoteUtils.onGetDirSize(saveDir);
		this.noteDb.noteInfo_Insert(this.currentNote);

		// Checked labels are linked to the note. Unchecked ones are unlinked only if a link
		// exists, so the picker's whole list can be applied as it is.
		if (!(null == this.selectedLabels || this.selectedLabels.isEmpty())) {
			for (NoteLabel label : this.selectedLabels) {
				if (null == label || TextUtils.isEmpty(label.labelId)) {
					continue;
				}
				if (label.isChecked) {
					this.noteDb.labelId_NoteId_Insert(label.labelId,
							this.currentNote.noteId);
				} else {
					if (this.noteDb.labelId_NoteId_Exist(label.labelId,
							this.currentNote.noteId)) {
						this.noteDb.labelId_noteId_Delete(label.labelId,
								this.currentNote.noteId);
					}
				}
			}
		}

		if (!editAgain) {
			this.applyThemeSchedule();
		}
		AppUtils.showToast(getString(R.string.save_content_success_toast), this);

		// A note started from a shortcut also starts the day/night service with the autoAsync
		// action.
		if (this.fromShortcut) {
			Intent location = new Intent(this, DayNightChangeService.class);
			location.setAction("autoAsync");
			this.startService(location);
		}

	}

	/**
	 * Turns one block into its item. Typed text is tried first, then handwriting, then mediaItems,
	 * and the first match wins. Media items get the note id, and their files are copied into
	 * saveDir by moveItemFiles. A view none of them claims returns null and is left out of the
	 * note.
	 */
	private NoteItemInfo buildItemInfo(View v,
			String folder, String saveDir) {
		NoteItemInfo info = null;
		if (null == v || TextUtils.isEmpty(folder)) {
			return null;
		}
		if (null != v) {
			final int viewId = v.getId();

			info = this.buildTextItem(viewId, folder, saveDir);
			if (null != info) {
				return info;
			}

			info = this.buildSketchItem(viewId, folder, saveDir);
			if (null != info) {
				return info;
			}

			if (!(null == this.mediaItems || this.mediaItems.isEmpty() || !this.mediaItems
					.containsKey(viewId))) {
				Pair<Integer, NoteItemInfo> item = this.mediaItems.get(viewId);
				info = item.second;

				if (null != info) {
					info.noteId = folder;
					this.moveItemFiles(info, saveDir);
				}
				return info;
			}
		}

		return info;
	}

	/**
	 * Builds the item for a typed editor. An empty editor with no stored item gives null, so blank
	 * editors are not saved.
	 */
	private NoteItemInfo buildTextItem(int viewId, String folder,
			String saveDir) {
		NoteItemInfo itemInfo = null;
		if (!(null == this.alkEditors || this.alkEditors.isEmpty() || !this.alkEditors
				.containsKey(viewId))) {
			AlkNoteEditText editText = this.alkEditors
					.get(viewId);
			if (null != editText) {
				if (!(null == this.mediaItems || this.mediaItems.isEmpty() || !this.mediaItems
						.containsKey(viewId))) {
					Pair<Integer, NoteItemInfo> item = this.mediaItems
							.get(viewId);
					itemInfo = item.second;
					if (null != itemInfo) {
						String text = editText.getText().toString();
						// Text longer than 2000 characters goes into a file named by the item id,
						// with contentSaveType 1. Shorter text is kept inline in content with type
						// 0. For example, 2001 characters go to a file, and exactly 2000 stay
						// inline.
						if (!TextUtils.isEmpty(text) && text.length() > 2000) {
							itemInfo.modifyTime = System.currentTimeMillis()
									+ "";
							itemInfo.contentSaveType = 1;
							itemInfo.fileName = itemInfo.id;
							TextUtil.writeTextFile(saveDir + itemInfo.fileName,
									text);
							this.noteDb.noteItem_Update(itemInfo);
							this.pendingText = TextUtil.substringSafe(text,
									100);
						} else {
							itemInfo.contentSaveType = 0;
							itemInfo.fileName = "";
							itemInfo.content = text;
						}

						// Inline texts are joined into pendingText with no separator while it is
						// under 100 characters. Blocks "abc" then "def" give "abcdef".
						if (this.pendingText.length() < 100) {
							this.pendingText = this.pendingText
									+ itemInfo.content;
						}
					}
				} else {// 这里是需要保存的文本
					if (TextUtils.isEmpty(editText.getText().toString())) {
						itemInfo = null;
					} else {
						itemInfo = new NoteItemInfo();
						itemInfo.id = NoteUtils.onCreateUUID();
						itemInfo.type = 0;
						itemInfo.modifyTime = System.currentTimeMillis() + "";
						itemInfo.noteId = folder;
						String text = editText.getText().toString();
						if (!TextUtils.isEmpty(text) && text.length() > 2000) {
							itemInfo.contentSaveType = 1;
							itemInfo.fileName = itemInfo.id;
							TextUtil.writeTextFile(saveDir + itemInfo.fileName,
									text);
							this.noteDb.noteItem_Insert(itemInfo);
							this.pendingText = TextUtil.substringSafe(text,
									100);
						} else {
							itemInfo.contentSaveType = 0;
							itemInfo.content = text;
						}

						if (this.pendingText.length() < 100) {
							this.pendingText = this.pendingText
									+ itemInfo.content;
						}
					}
				}
			}
		}
		return itemInfo;
	}

	/**
	 * Builds the item for a handwriting block by saving its strokes as <item id>.xml. A block
	 * saved before is updated in place. A new one is inserted, then added to mediaItems so the
	 * next save updates it instead of inserting again.
	 */
	private NoteItemInfo buildSketchItem(int viewId, String folder,
			String saveDir) {
		NoteItemInfo itemInfo = null;
		if (!(null == this.sketchFonts || this.sketchFonts.isEmpty() || !this.sketchFonts
				.containsKey(viewId))) {
			FontsInfo fontsInfo = this.sketchFonts
					.get(viewId);
			if (null != fontsInfo) {
				if (!(null == this.mediaItems || this.mediaItems.isEmpty() || !this.mediaItems
						.containsKey(viewId))) {
					Pair<Integer, NoteItemInfo> item = this.mediaItems
							.get(viewId);
					itemInfo = item.second;
					if (null != itemInfo) {
						itemInfo.modifyTime = System.currentTimeMillis() + "";
						itemInfo.fileName = itemInfo.id + ".xml";
						fontsInfo.saveXml(saveDir + itemInfo.fileName);
						this.noteDb.noteItem_Update(itemInfo);
					}
				} else {
					String currentTime = System.currentTimeMillis() + "";
					itemInfo = new NoteItemInfo();
					itemInfo.type = 1;
					itemInfo.modifyTime = currentTime;
					itemInfo.id = NoteUtils.onCreateUUID();
					itemInfo.noteId = folder;
					itemInfo.version = 0;
					itemInfo.fileName = itemInfo.id + ".xml";
					fontsInfo.saveXml(saveDir + itemInfo.fileName);
					this.noteDb.noteItem_Insert(itemInfo);
					if (null == this.mediaItems) {
						this.mediaItems = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
					}
					this.mediaItems.put(viewId,
							new Pair<Integer, NoteItemInfo>(viewId, itemInfo));
				}
			}

		}
		return itemInfo;
	}

	/**
	 * Copies an item's files into saveDir and adds its database row, depending on type. Types 4
	 * and 5 and type 3 need picTempPath to exist, type 2 needs doodleTempPath, and type 6 is
	 * inserted without any file. When the needed file is missing, nothing is copied or inserted.
	 */
	private void moveItemFiles(NoteItemInfo info, String saveDir) {
		if (null == info || TextUtils.isEmpty(saveDir)) {
			return;
		}
		String fileName = null, path = null;
		switch (info.type) {
		case 4:
		case 5:
			if (FileStorage.fileExists(info.picTempPath)) {
				String extName = FileStorage
						.getExistingFileExtension(info.picTempPath);
				if (!TextUtils.isEmpty(extName)) {
					// The stored name is the item id plus the source extension. For example, id k1
					// with /tmp/p.png becomes k1.png in saveDir. With no extension found, the
					// existing fileName is kept.
					fileName = info.id + "." + extName;
					info.fileName = fileName;
				}
				path = saveDir + info.fileName;
				FileStorage.copyFile(info.picTempPath, path);
				this.noteDb.noteItem_Insert(info);
			}

			break;
		case 3:
			if (FileStorage.fileExists(info.picTempPath)) {
				// Type 3 files are copied and the temporary source is deleted, so this runs once
				// per file.
				path = saveDir + info.fileName;
				FileStorage.copyFile(info.picTempPath, path);
				FileStorage.deleteFile(info.picTempPath);
				this.noteDb.noteItem_Insert(info);
			}
			break;
		case 6:
			this.noteDb.noteItem_Insert(info);
			break;
		case 2:
			if (FileStorage.fileExists(info.doodleTempPath)) {
				// Type 2 keeps two files, <id>.xml and <id>.jpg, and both temporary sources are
				// deleted. fileName records the XML name.
				info.fileName = info.id + ".xml";
				fileName = saveDir + info.fileName;
				FileStorage.copyFile(info.doodleTempPath, fileName);
				FileStorage.deleteFile(info.doodleTempPath);
				fileName = saveDir + info.id + ".jpg";
				FileStorage.copyFile(info.picTempPath, fileName);
				FileStorage.deleteFile(info.picTempPath);
				info.bFromEditFlag = true;
				this.noteDb.noteItem_Insert(info);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recolours only registered typed editors. Handwriting blocks keep their colour.
	 */
	final void setAllTextColor(int color) {
		if (null == this.alkEditors || this.alkEditors.isEmpty()) {
			return;
		}
		AlkNoteEditText edit = null;
		int id = 0;

		for (Integer editId : this.alkEditors.keySet()) {
			if (null == editId) {
				continue;
			}
			id = editId;
			edit = this.alkEditors.get(id);
			if (null == edit) {
				continue;
			}
			edit.setTextColor(color);
		}
	}

	/**
	 * Resizes only registered typed editors. New editors take textSize separately when they are
	 * created.
	 */
	final void setAllTextSize(int size) {
		if (null == this.alkEditors || this.alkEditors.isEmpty()) {
			return;
		}
		AlkNoteEditText edit = null;
		int id = 0;

		for (Integer editId : this.alkEditors.keySet()) {
			if (null == editId) {
				continue;
			}
			id = editId;
			edit = this.alkEditors.get(id);
			if (null == edit) {
				continue;
			}
			edit.setTextSize(size);
		}
	}

	/**
	 * 显示字数统计的界面
	 * */
	private void showWordCount() {
		// Counts the collected text, which has a newline after each non-empty block, so those
		// newlines are part of text.length(). The first figure is length minus the char and space
		// counts. For example, length 20 with char 4 and space 3 gives 13. The line figure is
		// always 0.
		String text = this.collectText();
		if (TextUtils.isEmpty(text)) {
			showToast(
					this.getString(R.string.ej_note_word_count_toast), this);
			return;
		}
		Map<String, Integer> result = AppUtils.countCharacters(text);
		if (null == result || result.isEmpty()) {
			return;
		}
		List<EJ_LabelContentData> infoList = new ArrayList<EJ_LabelContentData>();
		String content = "";

		content = this.getString(R.string.count_total_lable);
		int sum = text.length() - result.get("char") - result.get("space");
		infoList.add(new EJ_LabelContentData(content, String.valueOf(sum)));

		content = this.getString(R.string.count_block_lable);
		sum = result.get("block");
		infoList.add(new EJ_LabelContentData(content, String.valueOf(sum)));

		content = this.getString(R.string.count_line_lable);
		sum = 0;
		infoList.add(new EJ_LabelContentData(content, String.valueOf(sum)));

		content = this.getString(R.string.count_ch_lable);
		sum = result.get("ch");
		infoList.add(new EJ_LabelContentData(content, String.valueOf(sum)));

		content = this.getString(R.string.count_no_ch_lable);
		sum = text.length() - result.get("ch");
		infoList.add(new EJ_LabelContentData(content, String.valueOf(sum)));

		Intent intent = new Intent(this, EJ_NoteShowInfoActivity.class);
		intent.putExtra("title", this.getString(R.string.count_title));
		intent.putExtra("data", (Serializable) infoList);
		this.startActivity(intent);
	}

	/**
	 * 进行在线搜索
	 * */
	final void searchOnline() {
		// Searches the web for the first 100 characters of the collected text with the configured
		// engine. Empty text or no network shows a toast instead.
		String text = this.collectText();
		text = TextUtil.substringSafe(text, 100);
		if (TextUtils.isEmpty(text)) {
			showToast(this.getString(R.string.ej_can_not_be_searched), this);
			return;
		}

		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			AppUtils.showToast(this.getString(R.string.toast_network_shut_str), this);
			return;
		}

		AppUtils.searchWeb(this, text, AppUtils.getSearchEngine(this));
	}

	/**
	 * 收集当前的可操作text数据，没有文本编辑框时返回null
	 * */
	private String collectText() {
		// Joins each non-empty typed editor's text followed by a newline. The order is the
		// HashMap's iteration order, which does not follow the on-screen order. For example, "a",
		// "" and "b" give "a\nb\n" in some order. It returns null when there are no typed editors.
		String text = null;
		if (null == this.alkEditors || this.alkEditors.isEmpty()) {
			return null;
		}
		text = "";
		for (Integer id : this.alkEditors.keySet()) {
			if (null == id) {
				continue;
			}
			AlkNoteEditText editText = this.alkEditors.get(id);
			if (null == editText) {
				continue;
			}
			String str = editText.getText().toString();
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			text = text + str + "\n";
		}
		return text;
	}

	/**
	 * 设置背景的调用方法。
	 *
	 * @param bgIntent
	 */
	@SuppressWarnings("deprecation")
	private void applyBackgroundIntent(Intent bgIntent) {
		// Applies the background dialog's result. Flag 0 is a colour, and 0 means none. Flag 1 is
		// a drawable resource id. Flag 2 is an image path, decoded and cached. The choice is then
		// stored in the settings, so loadNoteSettings applies it to later notes.
		if (null != bgIntent) {
			if (bgIntent.hasExtra("SHOW_FLAG")) {
				boolean showFlag = bgIntent.getBooleanExtra("SHOW_FLAG_VALUE",
						true);
				this.setLinesVisible(showFlag);
			}

			if (bgIntent.hasExtra("note_bg_flag")) {
				EJ_NoteBgData data = new EJ_NoteBgData();
				int note_bg_flag = bgIntent.getIntExtra("note_bg_flag", -1);
				data.setNoteBgModel(note_bg_flag);
				if (note_bg_flag == 0) {
					int color = bgIntent.getIntExtra("note_bg_color", 0);
					if (color != 0) {
						data.setNoteBgColor(color);
						this.noteLayout.setBackgroundResource(0);
						this.noteLayout.setBackgroundColor(color);
					}
				} else if (1 == note_bg_flag) {
					int background = bgIntent.getIntExtra("note_bg_in_pic", 0);
					if (background != 0) {
						this.noteLayout.setBackgroundResource(background);
						data.setNoteBgPicId(background);
					}
				} else if (2 == note_bg_flag) {
					String path = bgIntent.getStringExtra("note_bg_pic");
					if (!TextUtils.isEmpty(path)) {
						data.setNoteBgPicPath(path);
						this.backgroundBitmap = MediaUtils
								.decodeBitmap(path);
						if (null != this.backgroundBitmap) {
							this.noteLayout.setBackgroundDrawable(new BitmapDrawable(
									this.getResources(), this.backgroundBitmap));
							this.bitmapCache.put(
									path,
									this.backgroundBitmap);
						}
					}
				}
				EJ_SettingInfo sInfo = ValritorApplication.getInstance()
						.getSettingInfo();
				if (null != sInfo) {
					sInfo.setNoteBgData(data);
					ValritorApplication.getInstance().saveSettings(sInfo);
				}
			}
		}
	}

	/**
	 * 实现添加标签后触发这个事件
	 * */
	@SuppressWarnings("unchecked")
	private void onLabelsResult(Intent labelIntent) {
		// The chosen labels are only stored here. saveNote links or unlinks them later.
		if (null != labelIntent) {
			this.selectedLabels = (List<NoteLabel>) labelIntent
					.getSerializableExtra("data");
		}
	}

	/*
	 * 更改备忘录的文件夹的事件触发
	 */
	private void onDirResult(Intent dirIntent) {
		// A null folder from the picker keeps the folder label unchanged, but still replaces
		// currentDir.
		if (null != dirIntent) {
			this.currentDir = (NoteDirInfo) dirIntent
					.getSerializableExtra("data");
			if (null != this.currentDir) {
				this.dirText.setText(this.currentDir.dirName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.equals(AppContexts.applicationContext)) {
			AppContexts.applicationContext = null;
		}
		this.releaseBitmapCache();
	}

	/*
	 * 获取备忘录的数据
	 */
	private void initFromIntent() {
		// Settings load first because the first editor's size and colour and currentDir come from
		// them. That first editor is registered before any intent text is applied to it.
		this.loadNoteSettings();
		AlkNoteEditText editor = this.addBlankEditor();
		if (null == this.alkEditors) {
			this.alkEditors = new HashMap<Integer, AlkNoteEditText>();
		}
		this.alkEditors.put(editor.getId(), editor);
		// A non-zero TIMESTR puts that day's yyyy-MM-dd date in the editor and switches to the
		// default folder.
		long timeStamp = this.getIntent().getLongExtra("TIMESTR", 0);
		if (0 != timeStamp) {
			editor.setTextDeferred(DateUtils.formatDate(new Date(timeStamp),
					"yyyy-MM-dd"));
			this.chooseDefaultDir();
			this.dirText.setText(this.currentDir.dirName);
		}

		// CONTENT, when present, replaces any date text set just above.
		String content = this.getIntent().getStringExtra("CONTENT");
		if (!TextUtils.isEmpty(content)) {
			editor.setTextDeferred(content);
		}

		// 快捷启动 录音，照相，涂鸦
		if (this.getIntent().getIntExtra("shortcut_note", -1) == 0) {
			this.pendingPicView = null;
			this.playRecordView.setVisibility(View.VISIBLE);
			this.topTitleLayout.setVisibility(View.GONE);
			this.playRecordView.switchToRecording();
		} else if (this.getIntent().getIntExtra("shortcut_note", -1) == 1) {
			this.pendingPicView = null;
			this.takePhoto();

		} else if (this.getIntent().getIntExtra("shortcut_note", -1) == 2) {
			this.pendingPicView = null;
			this.pendingPicView = null;
			Intent intent = new Intent(this,
					EJ_NoteScawlActivity.class);
			this.startActivityForResult(intent, 4);
		}
	}

	/*
	 * 读取保存的是备忘录设置信息
	 */
	@SuppressWarnings("deprecation")
	private void loadNoteSettings() {
		// Restores the saved background. Model 0 is a colour, 1 is a resource id, and 2 is an
		// image path. It then picks the folder: the intent's "data" extra, else the application
		// default, and a shortcut launch always uses chooseDefaultDir. Text size 0 falls back to
		// 16, and colour 0 falls back to black.
		EJ_NoteBgData noteBg = ValritorApplication.getInstance()
				.getSettingInfo()
				.getNoteBgData();
		if (null != noteBg) {
			this.noteBgModel = noteBg.getNoteBgModel();
			if (this.noteBgModel == 0) {
				this.noteLayout.setBackgroundResource(0);
				this.noteLayout.setBackgroundColor(noteBg.getNoteBgColor());
			} else if (1 == this.noteBgModel) {
				this.noteLayout.setBackgroundResource(noteBg.getNoteBgPicId());
			} else if (2 == this.noteBgModel) {
				this.backgroundBitmap = MediaUtils
						.decodeBitmap(noteBg.getNoteBgPicPath());
				if (null != this.backgroundBitmap) {
					this.noteLayout.setBackgroundDrawable(new BitmapDrawable(
							this.getResources(), this.backgroundBitmap));
					this.bitmapCache.put(noteBg.getNoteBgPicPath(),
							this.backgroundBitmap);
				}
			}
		}

		this.currentDir = (NoteDirInfo) this.getIntent()
				.getSerializableExtra("data");
		if (null == this.currentDir) {
			this.currentDir = ValritorApplication.getInstance()
					.loadDefaultDir();
		}

		if (this.fromShortcut) {
			this.chooseDefaultDir();
		}

		if (null != this.currentDir) {
			this.dirText.setText(this.currentDir.dirName);
		}

		EJ_SettingInfo info = ValritorApplication.getInstance()
				.getSettingInfo();
		if (null != info) {
			this.textSize = info.mNoteTextFontSize == 0 ? 16
					: info.mNoteTextFontSize;
			this.textColor = info.mNoteTextColor == 0 ? Color.BLACK
					: info.mNoteTextColor;
			this.colorToolbar.selectColor(this.textColor);
			this.fontView.setFontSize(this.textSize);
		}
	}

	/**
	 * Sends the "refresh" and "refresh_file_count" broadcasts, which onCreate also triggers on an
	 * older editor it closes with unsaved changes.
	 */
	public void applyThemeSchedule() {

		this.sendBroadcast(new Intent("refresh"));
		this.sendBroadcast(new Intent("refresh_file_count"));
	}

	/**
	 * 释放缓存图片资源
	 */
	private void releaseBitmapCache() {

		// Empties the bitmap cache when the screen is destroyed.
		if (null != this.bitmapCache) {
			this.bitmapCache.evictAll();
		}

	}

	/**
	 * Back closes the sketch pad first, then the header menu. Only when neither is open does it
	 * save and close the screen. The key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.handwriteView.getVisibility() == View.VISIBLE) {
				this.hideSketch();
			} else if (this.popupMenuView.getVisibility() == View.VISIBLE) {
				this.popupMenuView.setVisibility(View.GONE);
			} else {
				this.saveNote(false);
				this.finishNote();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void finishNote() {
		this.finish();
	}

	/**
	 * themeMode makes repeated calls for the same theme do nothing, while the starting value -1
	 * lets either theme apply first. Text colour comes from the setting, and -123 is replaced by
	 * nightTextColor.
	 */
	@Override
	public void applyDayTheme() {
		if (this.themeMode == -1 || this.themeMode == 2) {
			this.themeMode = 1;
		} else {
			return;
		}
		this.topTitleLayout
				.setBackgroundResource(R.drawable.alk_main_title_bg);
		this.toolLayout.setBackgroundResource(R.drawable.ej_tool_bg);
		this.sketchToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.fontToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.colorToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.timeToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.clipToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.shareToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);
		this.searchToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select);

		this.dirText.setTextColor(Color.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_font_text)).setTextColor(Color
				.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_color_text))
				.setTextColor(Color.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_share_text))
				.setTextColor(Color.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_search_text))
				.setTextColor(Color.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_clip_text)).setTextColor(Color
				.rgb(255, 255, 255));
		((TextView) this.findViewById(R.id.tool_time_text)).setTextColor(Color
				.rgb(255, 255, 255));

		if (this.noteBgModel == -1) {
			this.noteLayout.setBackgroundResource(R.drawable.ej_show_bg);
		}
		this.scrollLayout.setBackgroundResource(R.drawable.look_bg);
		EJ_SettingInfo info = ValritorApplication.getInstance()
				.getSettingInfo();
		if (null != info) {
			this.textColor = info.mNoteTextColor != -123 ? info.mNoteTextColor
					: this.nightTextColor;
		}
		this.setAllTextColor(this.textColor);

	}

	/**
	 * Mirrors applyDayTheme with the night drawables and grey labels. When the colour setting
	 * holds -123, themeColor becomes the text colour. Any other setting keeps the current
	 * textColor.
	 */
	@Override
	public void applyNightTheme() {
		if (this.themeMode == -1 || this.themeMode == 1) {
			this.themeMode = 2;
		} else {
			return;
		}
		this.topTitleLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotilan);
		this.toolLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_xinjiangongjulan);
		this.sketchToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.fontToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.colorToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.timeToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.clipToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.shareToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);
		this.searchToolButton
				.setBackgroundResource(R.drawable.ej_tool_item_select_night);

		this.dirText.setTextColor(Color.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_font_text)).setTextColor(Color
				.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_color_text))
				.setTextColor(Color.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_share_text))
				.setTextColor(Color.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_search_text))
				.setTextColor(Color.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_clip_text)).setTextColor(Color
				.rgb(103, 103, 103));
		((TextView) this.findViewById(R.id.tool_time_text)).setTextColor(Color
				.rgb(103, 103, 103));

		if (this.noteBgModel == -1) {
			this.noteLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_bg);
		}
		if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			this.textColor = this.themeColor;
		}
		this.setAllTextColor(this.textColor);
		this.scrollLayout.setBackgroundResource(R.drawable.ej_heiyemoshilook_bg);
	}

	/**
	 * A touch-down that no child consumed closes the header menu and both tool panels, and clears
	 * their flags.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.popupMenuView.getVisibility() == View.VISIBLE) {
				this.popupMenuView.setVisibility(View.GONE);
			}

			if (this.colorToolbar.getVisibility() == View.VISIBLE) {
				this.colorToolbarShown = false;
				this.colorToolbar.setVisibility(View.GONE);
			}

			if (this.fontView.getVisibility() == View.VISIBLE) {
				this.fontToolbarShown = false;
				this.fontView.setVisibility(View.GONE);
			}

		}
		return super.onTouchEvent(event);
	}

	/**
	 * A touch-down outside an open panel and outside its toolbar button closes that panel and is
	 * consumed, so it does not reach the views beneath. The font panel is checked first, then
	 * colour, then the header menu, and the first one closed ends the check.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Rect firstElement = new Rect();
			Rect secondElement = new Rect();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// 字体规格界面
			if (this.fontView.getVisibility() == View.VISIBLE) {
				this.fontToolButton.getGlobalVisibleRect(firstElement);
				this.fontView.getGlobalVisibleRect(secondElement);
				if (!firstElement.contains(x, y)
						&& !secondElement.contains(x, y)) {
					this.fontToolbarShown = false;
					this.fontView.setVisibility(View.GONE);
					return true;
				}
			}

			// 颜色界面
			if (this.colorToolbar.getVisibility() == View.VISIBLE) {
				this.colorToolButton.getGlobalVisibleRect(firstElement);
				this.colorToolbar.getGlobalVisibleRect(secondElement);
				if (!firstElement.contains(x, y)
						&& !secondElement.contains(x, y)) {
					this.colorToolbarShown = false;
					this.colorToolbar.setVisibility(View.GONE);
					return true;
				}
			}

			// 编辑头部的菜单列表
			if (this.popupMenuView.getVisibility() == View.VISIBLE) {
				this.menuButton.getGlobalVisibleRect(firstElement);
				this.popupMenuView.getGlobalVisibleRect(secondElement);
				if (!firstElement.contains(x, y)
						&& !secondElement.contains(x, y)) {
					this.popupMenuView.setVisibility(View.GONE);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Opens the text action menu for the focused registered typed editor. When none has focus,
	 * nothing opens.
	 */
	final void shareFocusedText() {
		AlkNoteEditText curEditText = null;
		if (null == this.alkEditors || this.alkEditors.isEmpty()) {
			return;
		}
		for (Integer id : this.alkEditors.keySet()) {
			if (null == id) {
				continue;
			}
			curEditText = this.alkEditors.get(id);
			if (null == curEditText) {
				continue;
			}
			if (curEditText.isFocused()) {
				this.showTextShareDialog(curEditText);
				return;
			}
		}

		if (this.editorContainer.getChildCount() > 0) {

			View view = this.editorContainer.getChildAt(0);

			if (this.alkEditors.containsKey(view.getId())) {
				curEditText = this.alkEditors.get(view.getId());
				if (null != curEditText) {
					if (curEditText.isFocused()) {
						this.showTextShareDialog(curEditText);
						return;
					}
				}
			}
		}
	}
}
