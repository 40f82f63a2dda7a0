/*
 * Shows one saved note read-only as a vertical stack of item views, or shows a text file opened
 * through ACTION_VIEW and offers to import it as a new note. onCreate must run
 * unregisterDayNightReceiver first, because it finds the views, builds the bitmap cache and
 * computes the screen scale. setListeners and loadNote come after it. loadNote resolves the
 * NoteInfo and adds one view per stored item to the container, counting items by type in
 * typeCounts and keeping the text views in editTexts for sharing, recoloring, resizing and the
 * properties screen. Dialogs for rename, background, folder choice and file saving report back
 * through onActivityResult under request codes 1, 2, dirRequestCode and 16.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import valritor.note.drawable.DrawableUtil;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.EJ_FontView;
import valritor.note.view.EJ_GraffitiColorToolbar;
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.EJ_ReNameDlg;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.EJ_SetDirDlg;
import valritor.note.view.EJ_SetNoteBgDlg;
import valritor.note.view.MenuItem;
import valritor.note.view.OperActionDialog;
import valritor.note.view.PopMenuPopup;

import itop.mobile.xsimplenote.EJ_NoteShowInfoActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.ThemesActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.alkview.AlkNoteReminderReaderView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.util.AppContexts;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileEncodingDetector;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import itop.mobile.xsimplenote.view.SketchView;
import itop.mobile.xsimplenote.view.TextNoteEditText;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlkNoteShowActivity extends ThemesActivity{
	private LinearLayout bgLayout = null;
    private LinearLayout container = null;
    /**
     * Sketch-backed text views keyed by view id, filled by addSketchItem; insertSketchImage looks
     * up focusedViewId here. It stays null until the first sketch item is added.
     */
    private Map <Integer, TextNoteEditText> textEditors = null;
    /**
     * Text item views keyed by view id, filled only by addTextItem, so the filler view added by
     * registerDayNightReceiver is not in it. Share, color, size and character count all iterate
     * this map, and it stays null when the note has no text item.
     */
    private Map <Integer, AlkNoteEditText> editTexts = null;
    /**
     * Zero means no target; addSketchItem sets it to the id of the most recently added sketch
     * view.
     */
    Integer focusedViewId = 0;
    private SketchView sketchView = null;
    /**
     * Used only by addTextEditText, in day mode, when the stored note text color equals -123.
     */
    private final int greenColor = Color.rgb(97, 103, 9);
    private final int blackColor = Color.rgb(0, 0, 0);
    private TextNoteEditText focusedTextEdit = null;
    private ImageView shareBtn = null;
    private ImageView moreBtn = null;
    private LinearLayout editBtn = null;
    EJ_GraffitiColorToolbar colorToolbar = null;
    /**
     * Defaults until applyNoteBackground replaces them with the stored settings. A stored zero
     * keeps black and 16.
     */
    int textColor = Color.BLACK;
    private EJ_FontView fontView = null;
    int textSize = 16;
    /**
     * Request code for the folder picker opened by applyThemeSchedule; onActivityResult saves the
     * imported note when it returns RESULT_OK.
     */
    private int dirRequestCode = 0x1001;
    private ImageView backBtn = null;
    TextView titleView = null;
    private TextView dirNameView = null;
    ImageView promptBtn = null;
    private ImageView propsBtn = null;
    PopMenuPopup popupMenu = null;
    private EJ_NoteDB noteDatabase = null;
    NoteInfo noteInfo = null;
    private List<NoteItemInfo> noteItems;
    private Bitmap bgBitmap = null;
    /**
     * Count of loaded items per NoteItemInfo.type, incremented by each add*Item method even when
     * no view gets created. The record and picture counts shown in the properties screen come from
     * here.
     */
    private Map <Integer, Integer> typeCounts = null;
    /**
     * Holds decoded background and picture bitmaps keyed by file path; onDestroy empties it with
     * evictAll.
     */
    private LruCache<String, Bitmap> bitmapCache = null;
    NoteDirInfo noteDir = null;
    private View lineView = null;
    private LinearLayout titleLayout = null;
    /**
     * Set when the intent action is ACTION_VIEW. It switches loadNote to reading the external
     * file, makes hasReminderItem return false, and makes the back key reopen AlkMainActivity.
     */
    private boolean openedExternally;
    /**
     * -1 until a background comes from settings or from the background dialog; 0 means a color, 1
     * a drawable resource, 2 a picture file. The day and night themes set their default background
     * only while it is -1.
     */
    private int bgModel = -1;
    private ScrollView scrollView = null;

    /**
     * Whole-number screen factor computed in unregisterDayNightReceiver; it multiplies the sketch
     * pen width, the sketch text size and the size of inserted sketch thumbnails.
     */
    private double scale = 1.0;
    private int sketchTextSize = 40;

    AlkNoteReminderReaderView reminderView;
    /**
     * Second handle to the same application database as noteDatabase. Only the external-file path
     * of loadNote and addTextItem set it, and applyThemeSchedule and the folder result use it.
     */
    private EJ_NoteDB noteDb;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_noteshow_activity);
        // Keeps the screen on while a note is displayed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);      //不锁屏
        // Publishes this activity as the shared context in AppContexts.
        AppContexts.context = this;
        // Must run before setListeners and loadNote, because every view and the bitmap cache they
        // use are looked up or created here.
        unregisterDayNightReceiver();
        setListeners();
        loadNote();
    }

    @SuppressWarnings("unchecked")
	public void applyThemeSchedule() {
		// Reads the folder list from noteDb, so noteDb must already be set; loadNote does that for
		// an external file and addTextItem does it for any note with a text item.
		List<NoteDirInfo> tmp = noteDb.noteDir_GetAllDir();
		List<NoteDirInfo> dirList = null;
		if (dirList == null) {
			dirList = new ArrayList<NoteDirInfo>();
		}
		dirList.clear();
		// Copies only the non-null folders; a null or empty result leaves an empty list for the
		// dialog.
		if (tmp != null && !tmp.isEmpty()) {
			for (NoteDirInfo info : tmp) {
				if (info != null) {
					dirList.add(info);
				}
			}
		}
		// The chosen folder returns through onActivityResult under dirRequestCode, where the note
		// and its items are written to the database and to disk.
		Intent dirIntent = new Intent(this, EJ_SetDirDlg.class);
		dirIntent.putExtra("title", "保存到易趣记事本，请选择文件夹");
		dirIntent.putExtra("data", (Serializable) dirList);
		startActivityForResult(dirIntent, dirRequestCode);
	}

    /**
     * Only switches ruled-line drawing on every AlkNoteEditText child, including the filler view,
     * and redraws each one; focusability is not touched. The value comes from the background
     * dialog's SHOW_FLAG_VALUE extra.
     */
    private void setAllTextEditable (boolean isEditable) {
        for(int i = 0; i < container.getChildCount(); i ++) {
        	if(container.getChildAt(i) instanceof AlkNoteEditText) {
        		AlkNoteEditText alkNoteEditText = (AlkNoteEditText) container.getChildAt(i);
        		alkNoteEditText.setShowLine(isEditable);
        		alkNoteEditText.invalidate();
        	}
        }
    }

    private void registerDayNightReceiver() {
    	// On an empty container the index is -1, getChildAt returns null, the instanceof test
    	// fails and a blank text view is added instead.
    	int childCount = container.getChildCount();
    	View view = container.getChildAt(childCount - 1);
    	if(view instanceof AlkNoteEditText) {
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        	// Weight 1 with MATCH_PARENT height makes the last text view take up the rest of the
        	// container height. The view added in the else branch has no click listener and is not
        	// put in editTexts.
        	params.weight = 1;
        	params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        	view.setLayoutParams(params);
    	} else {
    		AlkNoteEditText alkNoteEditText = addTextEditText();
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alkNoteEditText.getLayoutParams();
        	params.weight = 1;
        	params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        	alkNoteEditText.setLayoutParams(params);
    	}
    }

    private void unregisterDayNightReceiver() {
        // maxMemory is in bytes, so dividing by 1024 gives KB; for a 64 MB heap that is 65536, and
        // one eighth of it gives a cache size of 8192.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize);

        bgLayout = (LinearLayout) findViewById(R.id.note_show_linearlayout_id);
        container = (LinearLayout) findViewById(R.id.container_id);
        sketchView = (SketchView) findViewById(R.id.sketchview_id);
        //适配屏幕
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics != null) {
            // The cast to int truncates, so the scale is a whole number of at least 1. For example,
            // 1280 px gives 1 and 1920 px gives 2. The pen width is 10 times the scale, and the sketch
            // text size is 40 times the scale.
            scale = Math.max(1, (int) (metrics.heightPixels / (double) 800));
            // The pen width is truncated to whole pixels; a scale of 2 gives 20.
            sketchView.setPenWidth((float) ((int) (10 * scale)));
            sketchTextSize = (int) (sketchTextSize * scale);
        }

        shareBtn = (ImageView) findViewById(R.id.share_btn_id);
        shareBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_left_btn_d, R.drawable.ej_left_btn_h));
        editBtn = (LinearLayout) findViewById(R.id.edit_btn_id);
        editBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_middle_btn_d, R.drawable.ej_middle_btn_h));
        moreBtn = (ImageView) findViewById(R.id.more_btn_id);
        moreBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_right_btn_d, R.drawable.ej_right_btn_h));
        colorToolbar = (EJ_GraffitiColorToolbar) findViewById(R.id.tool_color_select_view_id);
        fontView = (EJ_FontView) findViewById(R.id.tool_font_select_view_id);

        backBtn = (ImageView) findViewById(R.id.back_btn_id);
        dirNameView = (TextView) findViewById(R.id.dir_name_text_id);
        promptBtn = (ImageView) findViewById(R.id.prompt_btn_id);
        promptBtn.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_prompt_d, R.drawable.ej_prompt_h));
        propsBtn = (ImageView) findViewById(R.id.props_btn_id);
        propsBtn.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_info_d, R.drawable.ej_info_h));
        titleView = (TextView) findViewById(R.id.title_edit_id);
        titleLayout = (LinearLayout) findViewById(R.id.title_view_id);
        lineView = findViewById(R.id.line_view_id);
        titleView.setTextSize(textSize);

        // The order of the four items fixes the positions that handleMenuAction switches on: 0
        // rename, 1 background, 2 font color, 3 font size.
        popupMenu = new PopMenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_raname_label)));
        popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_setbg_label)));
        popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_fontcolor_label)));
        popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_fontsize_label)));

        noteDatabase = ValritorApplication.getInstance().getNoteDb();
        // Six slots for item types 0 to 5.
        typeCounts = new HashMap <Integer, Integer>(6);
        scrollView = (ScrollView) findViewById(R.id.scrollview_id);
        reminderView = (AlkNoteReminderReaderView) findViewById(R.id.remind_view);
    }

    private void loadNote() {
        // Must come first, because it loads textColor and textSize, which every text view created
        // below is given.
        applyNoteBackground();

        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
			openedExternally = true;
			if (noteDb == null) {
				noteDb = ValritorApplication.getInstance().getNoteDb();
			}
			noteInfo = new NoteInfo();
			// An imported file becomes a new note with a fresh id, creation and modify times both
			// set to the current epoch milliseconds as a string, and the default folder. It gets
			// the registered user id when there is one.
			noteInfo.noteId = NoteUtils.onCreateUUID();
			noteInfo.noteModifyTime = String.valueOf(System.currentTimeMillis());
			noteInfo.noteCreateTime = noteInfo.noteModifyTime;
			noteInfo.noteDirId = noteDb.noteDir_getDefaultDir().dirId;
			AccountInfo info = ValritorApplication.getInstance().getSettingsHolder();
			if (info != null && !TextUtils.isEmpty(info.registId)) {
				noteInfo.bindUserId = info.registId;
			}
			// An external file shows only the import button: the bottom toolbar and the properties
			// button are hidden.
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.import_to_easynote).setVisibility(View.VISIBLE);
			propsBtn.setVisibility(View.GONE);
		} else {
			noteInfo = (NoteInfo) this.getIntent().getSerializableExtra("data");
		}

        // Without a note id nothing is loaded and the container stays empty, since
        // registerDayNightReceiver is also skipped.
        if (noteInfo != null && !TextUtils.isEmpty(noteInfo.noteId)) {
            if (noteDatabase == null) {
                noteDatabase = ValritorApplication.getInstance().getNoteDb();
            }
            noteDir = noteDatabase.noteDir_Search(noteInfo.noteDirId);
            if (noteDir != null) {
                dirNameView.setText(noteDir.dirName);
            }
            titleView.setText(noteInfo.noteTitle);
            titleView.setTextColor(textColor);

            if (!hasReminderItem()) {
                promptBtn.setVisibility(View.INVISIBLE);
            }

            // Notes bound to a user live under a path that also includes the user id.
            String dir = null;
            if (TextUtils.isEmpty(noteInfo.bindUserId)) {
            	dir = NoteUtils.onGetNoteDir(noteInfo.noteDirId, noteInfo.noteId);
            } else {
            	dir = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, noteInfo.noteId);
            }
            
            // A note stored as "<id>.txt" is renamed to "<id>"; if that rename fails the .txt path
            // is read instead. For example, with dir "/n/" and id "a1", "/n/a1.txt" becomes
            // "/n/a1".
            String filePath = dir + noteInfo.noteId;
			String orgPath = dir + noteInfo.noteId + ".txt";
			File file = new File(orgPath);
			if (file.exists() && !file.renameTo(new File(dir + noteInfo.noteId))) {// 文件名为txt格式,才进行更改
				filePath = orgPath;
			}
            if (!TextUtils.isEmpty(filePath)) {
                if (noteInfo != null) {
                    System.out.println("EJ_NoteShowActivity noteData dir = " + noteInfo.bindUserId);
                    System.out.println("EJ_NoteShowActivity noteData dir = " + noteInfo.noteDirId);
                    System.out.println("EJ_NoteShowActivity noteData id = " + noteInfo.noteId);
                    System.out.println("EJ_NoteShowActivity noteData title = " + noteInfo.noteTitle);
                }

                List <NoteItemInfo> infoList = null;
                if (openedExternally) {
					noteItems = new ArrayList<NoteItemInfo>();
					String url = getIntent().getData().getPath();
					// readNoteFile returns null for an empty or missing file, so the single item's
					// content may be null.
					String content = readNoteFile(new File(url));
					dirNameView.setText("打开外部文件");
					// The title is the file name between the last "/" and ".txt". For example,
					// "/sdcard/a/notes.txt" gives "notes". Without ".txt" after the last "/", the
					// whole file name is used.
					int slash = url.lastIndexOf("/");
					// Both indexes use lastIndexOf, so "/sdcard/x.txt.bak" still cuts at ".txt"
					// and gives "x".
					int ext = url.lastIndexOf(".txt");
					noteInfo.noteTitle = url.substring(slash + 1, ext > slash ? ext : url.length());
					titleView.setText(noteInfo.noteTitle);
					// The note summary keeps at most the first 100 characters of the file text.
					noteInfo.noteContent = TextUtil.substringSafe(content, 100);
					NoteItemInfo itemInfo = new NoteItemInfo();
					// The whole file becomes one plain text item, type 0, stored inline with
					// contentSaveType 0. It is kept in noteItems so the folder result can save it.
					itemInfo.type = 0;
					itemInfo.contentSaveType = 0;
					itemInfo.content = content;
					itemInfo.id = NoteUtils.onCreateUUID();
					itemInfo.noteId = noteInfo.noteId;
					noteItems.add(itemInfo);
					infoList = noteItems;
				} else {
					// For a saved note, the item list is parsed from the note file at filePath.
					infoList = NoteUtils.getNoteInfoFromFile(filePath);
				}
                if (infoList != null && !infoList.isEmpty()) {
                    for (NoteItemInfo info : infoList) {
                        if (info != null) {
                            // Only types 0 to 5 get a view; any other type, including the reminder
                            // type 6 that hasReminderItem looks for, is skipped here.
                            switch (info.type) {
                            // 普通文本
                            case 0:
                                addTextItem(info, dir);
                                break;
                            // 手写
                            case 1:
                                addSketchItem(info, dir);
                                break;
                            // 图片
                            case 2:
                                addPicItem(info, dir);
                                break;
                            // 录音
                            case 3:
                                addRecordItem(info, dir);
                                break;
                            // 文件
                            case 4:
                                addFileItem(info, dir);
                                break;
                            // 音频
                            case 5:
                                addAudioItem(info, dir);
                                break;
                            }
                        }
                    }
                }
                if (hasReminderItem()) {
					reminderView.setData(noteInfo);
				}
                // Runs after all items are added, so it can inspect the final last child.
                registerDayNightReceiver();
            }
        }
    }

    /**
	 * 读取txt文件内容
	 */
	private String readNoteFile(File file) {
		// A missing file also has length 0, so both empty and missing files give null.
		String res = null;
		if (file.length() > 0) {
			BufferedReader bufReader = null;
			BufferedInputStream inputStream = null;
			FileInputStream fInputStream = null;
			try {
				fInputStream = new FileInputStream(file);
				inputStream = new BufferedInputStream(fInputStream);
				// The charset comes from FileEncodingDetector rather than the platform default.
				String encode = FileEncodingDetector.detectEncoding(file);
				bufReader = new BufferedReader(new InputStreamReader(inputStream, encode));
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (fInputStream != null) {
						fInputStream.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return null;
			}
			StringBuilder ret = new StringBuilder();
			String line = null;
			try {
				// readLine drops each line terminator and "\n" is appended, so "a\r\nb" becomes
				// "a\nb\n" and the text always ends with a newline.
				while ((line = bufReader.readLine()) != null) {
					ret.append(line).append("\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bufReader.close();
				inputStream.close();
				fInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			res = ret.toString();
		}
		return res;
	}

	@Override
	protected void onResume() {
        // Checked again on every resume; this path can only hide the reminder button, never show
        // it again.
        if (!hasReminderItem()) {
            promptBtn.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    private void applyNoteBackground() {
    	EJ_NoteBgData bgData = ValritorApplication.getInstance().getSettingInfo().getNoteBgData();
    	if (bgData != null) {
			bgModel = bgData.getNoteBgModel();
			if (bgModel == 0) {
				// Clears any drawable resource first so the plain color is what shows.
				bgLayout.setBackgroundResource(0);
				bgLayout.setBackgroundColor(bgData.getNoteBgColor());
			} else if (1 == bgModel) {
				bgLayout.setBackgroundResource(bgData.getNoteBgPicId());
			} else if (2 == bgModel) {
				bgBitmap = MediaUtils.decodeBitmap(bgData.getNoteBgPicPath());
				if (bgBitmap != null) {
					bgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
					// Cached under its file path so onDestroy can release it through evictAll.
					bitmapCache.put(bgData.getNoteBgPicPath(), bgBitmap);
				}
			}
		}
		EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
		if (info != null) {
			// A stored zero means unset and falls back to 16 and black; the color toolbar and font
			// view are set to match.
			textSize = info.mNoteTextFontSize == 0 ? 16 : info.mNoteTextFontSize;
			textColor = info.mNoteTextColor == 0 ? Color.BLACK : info.mNoteTextColor;
			colorToolbar.selectColor(textColor);
			fontView.setFontSize(textSize);
			titleView.setTextSize(textSize);
		}
    }


    final void insertImageSpan() {
        insertSketchImage();
    }

    final void appendNewline () {
        if (focusedTextEdit != null) {
            focusedTextEdit.getText().append("\n");
        }
    }

    /**
     * Creates a non-focusable text view for sketch content and adds it to the container at full
     * width. Its id is the hash of a random UUID, and that id is its key in textEditors.
     */
    private TextNoteEditText addSketchEditText () {
        TextNoteEditText text = new TextNoteEditText(this);
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        text.setId(UUID.randomUUID().hashCode());
        text.setOnFocusChangeListener(new ShowFocusTracker(this));
        container.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Same as addSketchEditText, except it uses a NoteShowFocusListener. In day mode it shows the
     * green color whenever the stored note text color equals -123, overriding textColor.
     */
    private AlkNoteEditText addTextEditText () {
    	AlkNoteEditText text = new AlkNoteEditText(this);
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        text.setId(UUID.randomUUID().hashCode());
        text.setOnFocusChangeListener(new NoteShowFocusListener(this));
        if (!isNightMode() && ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
			text.setTextColor(greenColor);
		}
        container.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Requires the views found in unregisterDayNightReceiver; clickListener is already set,
     * because field initializers run when the activity is constructed.
     */
    private void setListeners () {
        reminderView.setOnReminderListener(new NoteShowReminderHiddenListener(this));
        findViewById(R.id.import_to_easynote).setOnClickListener(new NoteShowActionClickListener(this));
        backBtn.setOnClickListener(clickListener);
        moreBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        promptBtn.setOnClickListener(clickListener);
        propsBtn.setOnClickListener(clickListener);
        editBtn.setOnClickListener(clickListener);
        colorToolbar.setColorSelectListener(new NoteShowTextColorListener(this));
        fontView.setFontSizeListener(new NoteShowFontSizeListener(this));
        sketchView.setListener(new NoteShowSketchListener(this));
        popupMenu.setListener(new NoteShowItemSelectListener(this));
    }

    /**
     * One listener shared by the back, more, share, prompt, properties and edit buttons.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener2(this);

    /**
     * menuId is the position in popupMenu. Rename and background open dialogs that report back
     * under request codes 1 and 2; color and font size toggle their inline toolbars.
     */
    void handleMenuAction(int menuId) {
        switch (menuId) {
        case 0:
            Intent timeIntent = new Intent(this, EJ_ReNameDlg.class);
            timeIntent.putExtra("title", getString(R.string.alk_popup_menu_rename));
            timeIntent.putExtra("data", noteInfo.noteTitle);
            startActivityForResult(timeIntent, 1);
            break;
        case 1:
            Intent bgIntent = new Intent(this, EJ_SetNoteBgDlg.class);
            startActivityForResult(bgIntent, 2);
            break;
        case 2:
            toggleColorToolbar();
            break;
        case 3:
            toggleFontView();
            break;
        }
    }

    /**
     * Turned off when a sketch, picture, record or file item is added; audio items do not turn it
     * off. When it is off, shareNote only shows a toast.
     */
    private boolean allowShare = true;

    final void shareNote () {
        if (allowShare) {
            if (editTexts != null && !editTexts.isEmpty()) {
                // Uses the first non-null text view in HashMap iteration order, which is not
                // necessarily the first one on screen. Nothing happens when the note has no text
                // items.
                for (Integer key : editTexts.keySet()) {
                    if (key != null) {
                    	AlkNoteEditText tmp = editTexts.get(key);
                        if (tmp != null) {
                            showShareDialog(tmp);
                            break;
                        }
                    }
                }
            }
        } else {
            AppUtils.showToast(getString(R.string.ej_share_show_label), this);
        }
    }

    final void showProperties () {
        if (noteInfo != null) {
            List <EJ_LabelContentData> infoList = new ArrayList <EJ_LabelContentData>();
            //标题
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_title_label), noteInfo.noteTitle));

            //创建时间
            String createTime = null;
            if (!TextUtils.isEmpty(noteInfo.noteCreateTime)) {
                // Stored times are epoch milliseconds held as strings, so Long.valueOf throws on a
                // non-numeric value.
                createTime = AppUtils.formatTime(Long.valueOf(noteInfo.noteCreateTime), this);
            }
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_create_time_label), createTime));

            //修改时间
            String modifyTime = null;
            if (!TextUtils.isEmpty(noteInfo.noteModifyTime)) {
                modifyTime = AppUtils.formatTime(Long.valueOf(noteInfo.noteModifyTime), this);
            }
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_modify_time_label), modifyTime));

            //文件夹
            String dirName = "";
            if (noteDir != null && !TextUtils.isEmpty(noteDir.dirName)) {
                dirName = noteDir.dirName;
            }
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_dir_label), dirName));

            //标签
            List <NoteLabel> labels = noteDatabase.onGetNoteLabel(noteInfo.noteId);
            String labelStr = "";
            if (labels != null && !labels.isEmpty()) {
                for (NoteLabel label : labels) {
                    if (label != null && !TextUtils.isEmpty(label.labelName)) {
                        // Label names are joined with a space after each one, including the last.
                        labelStr += label.labelName + " ";
                    }
                }
            }
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_tag_label), labelStr));

            //录音
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_record_label), String.valueOf(getRecordCount())));
            //图片
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_pic_label), String.valueOf(getPicCount())));
            //文字
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_textcount_label), String.valueOf(getTextCount())));
            //大小
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_size_label), NoteUtils.FormatFileSize(noteInfo.noteSize)));
            //同步
            String asyncState = getString(R.string.ej_props_no_async_label);
            // The state reads as synced only when both times are present and the sync time string
            // sorts after the modify time, for example "1700000000500" after "1700000000000".
            if (!TextUtils.isEmpty(noteInfo.noteModifyTime) && !TextUtils.isEmpty(noteInfo.noteSyncTime) && (noteInfo.noteSyncTime.compareToIgnoreCase(noteInfo.noteModifyTime) > 0)) {
                asyncState = getString(R.string.ej_props_async_label);
            }
            infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_asyncstate_label), asyncState));

            Intent showIntent = new Intent(this, EJ_NoteShowInfoActivity.class);
            showIntent.putExtra("title", getString(R.string.ej_noteinfo_title));
            showIntent.putExtra("data", (Serializable) infoList);
            startActivity(showIntent);
        }
    }

    final void hideToolbars () {
        colorToolbar.setVisibility(View.GONE);
        fontView.setVisibility(View.GONE);
    }

    private void toggleColorToolbar () {
        // A toolbar that is INVISIBLE, rather than GONE or VISIBLE, is left unchanged.
        int state = colorToolbar.getVisibility();
        if (state == View.VISIBLE) {
            colorToolbar.setVisibility(View.GONE);
        } else if (state == View.GONE) {
            colorToolbar.setVisibility(View.VISIBLE);
        }
    }

    private void toggleFontView () {
        int state = fontView.getVisibility();
        if (state == View.VISIBLE) {
            fontView.setVisibility(View.GONE);
        } else if (state == View.GONE) {
            fontView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult (int requestCode,
    		int resultCode,
    		Intent data) {
        // The rename dialog returns the new title in the "data" extra.
        if (1 == requestCode && RESULT_OK == resultCode) {
            String result = data.getStringExtra("data");
            parseTime(result);
        } else if (2 == requestCode && RESULT_OK == resultCode) {
            applyBgFromIntent(data);
            System.out.println("");
        } else if (requestCode == dirRequestCode && resultCode == RESULT_OK){
        	// A RESULT_OK reply is expected to carry the chosen folder in the "data" extra.
        	NoteDirInfo info = (NoteDirInfo)data.getSerializableExtra("data");
			noteInfo.noteDirId = info.dirId;
			noteDb.noteInfo_Insert(noteInfo);
			noteDb.noteItem_Insert(noteItems);
			
			AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
			String dir = null;
			if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId)) {
				dir = NoteUtils.onCreateDir(accountInfo.registId, info.dirId, noteInfo.noteId);
				noteInfo.bindUserId = accountInfo.registId;
			} else {
				dir = NoteUtils.onCreateDir(info.dirId, noteInfo.noteId);
			}
			String filePath = dir + noteInfo.noteId;
			NoteUtils.saveNoteInfoToFile(noteItems, filePath);
			showToast("保存成功", this);
			findViewById(R.id.import_to_easynote).setBackgroundResource(R.drawable.alk_txt_bottom_disable);
			findViewById(R.id.import_to_easynote).setClickable(false);
			autoSyncIfNeeded();
        } else if (requestCode == 16 && resultCode == RESULT_OK){
        	String mStoread_path = FileStorage.getAppDataPath();
        	String saveToPath = data.getStringExtra("savePath");
        	String savePath = saveToPath.equals(mStoread_path) ? "根目录" : (saveToPath.substring(mStoread_path.length() + 1) + "文件夹");
        	String filePath = saveToPath + "/" + "EasyNote_pic.jpg";
        	NoteUtils.CopySingleFile(data.getStringExtra("fileName"), filePath);
        	showToast("该图片已保存到" + savePath + "," + "文件名: EasyNote_pic.jpg", this);
        }
        // Called for every request, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies a new note title: an unchanged title only shows a toast, and an empty result or a
     * null note does nothing.
     */
    private void parseTime (String result) {
        if (!TextUtils.isEmpty(result) && noteInfo != null) {
            if (TextUtils.equals(result, noteInfo.noteTitle)) {
                AppUtils.showToast(getString(R.string.ej_note_rename_title_eq), this);
            } else {
                titleView.setText(result);
                noteInfo.noteTitle = result;
                long time = System.currentTimeMillis();
                if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
                    // A sync time later than the current clock pushes the modify time to 10 ms
                    // past it; for example, now 1000 and sync 1500 give 1510, so the change still
                    // reads as newer than the sync. parseLong throws on a non-numeric value.
                    long lastTime = Long.parseLong(noteInfo.noteSyncTime.trim());
                    if (lastTime > time) {
                        time = lastTime + 10;
                    }
                }
                noteInfo.noteModifyTime = String.valueOf(time);
                noteDatabase.noteInfo_Update(noteInfo);
                AppUtils.showToast(getString(R.string.ej_note_rename_toast), this);

                // Sends the "refresh" broadcast after the database update so listeners see the new
                // title.
                sendRefreshBroadcast();
            }
        }
    }

    private void sendRefreshBroadcast () {
        Intent refreshIntent = new Intent("refresh");
        sendBroadcast(refreshIntent);
    }

    private void applyBgFromIntent (Intent data) {
        if (data != null) {
            // SHOW_FLAG controls only the ruled lines; when the value extra is missing it defaults
            // to showing them.
            if (data.hasExtra("SHOW_FLAG")) {
                boolean enable = data.getBooleanExtra("SHOW_FLAG_VALUE", true);
                setAllTextEditable(enable);
            }
            if (data.hasExtra("note_bg_flag")) {
            	EJ_NoteBgData bgData = new EJ_NoteBgData();
				int flag = data.getIntExtra("note_bg_flag", -1);
				bgModel = flag;
				bgData.setNoteBgModel(flag);
				// The new model is stored even when its color, resource or path is zero, empty or
				// fails to decode; in those cases the visible background is left as it was.
				if (flag == 0) {
					int color = data.getIntExtra("note_bg_color", 0);
					if (color != 0) {
						bgData.setNoteBgColor(color);
						bgLayout.setBackgroundResource(0);
						bgLayout.setBackgroundColor(color);
					}
				} else if (1 == flag) {
					int pic = data.getIntExtra("note_bg_in_pic", 0);
					if (pic != 0) {
						bgLayout.setBackgroundResource(pic);
						bgData.setNoteBgPicId(pic);
					}
				} else if (2 == flag) {
					String pic = data.getStringExtra("note_bg_pic");
					if (!TextUtils.isEmpty(pic)) {
						bgData.setNoteBgPicPath(pic);
						bgBitmap = MediaUtils.decodeBitmap(pic);
						if (bgBitmap != null) {
							bgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
							bitmapCache.put(pic, bgBitmap);
						}
					}
				}

				// The new background data replaces the stored one and is saved at once, so it
				// applies to every note shown later.
				EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
				if (info != null) {
					info.setNoteBgData(bgData);
					ValritorApplication.getInstance().saveSettings(info);
				}
            }
        }
    }

    private void addTextItem (NoteItemInfo info,
    		String dir) {
        if (info != null) {
        	//typeCounts 根据Type统计有几个component
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            AlkNoteEditText text = addTextEditText();
            if (text != null) {
                String content = info.content;
                // contentSaveType 1 keeps the text in a separate file named by the item id; if
                // that file is absent, the inline content is shown.
                if (info.contentSaveType.intValue() == 1) {
                    String filePath = dir + info.id;
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        content = AppUtils.readFileContent(file.getAbsolutePath());
                    }
                }
                //把component的focus去除
                text.setFocusable(false);
                // The text goes in through setTextDeferred, and the view stays non-focusable so
                // the note cannot be edited here.
                text.setTextDeferred(content);
                text.setOnClickListener(new NoteTextActionClickListener(this, info, dir, text));
                if (editTexts == null) {
                    editTexts = new HashMap <Integer, AlkNoteEditText>();
                }
                // Keyed by the random view id, the same key that share, color and size updates
                // iterate.
                editTexts.put(text.getId(), text);
                if (noteDb == null) {
                	noteDb = ValritorApplication.getInstance().getNoteDb();
                }
            }
        }
    }

    private OperActionDialog textMenu = null;
    private OperActionDialog shareMenu = null;
    private OperActionDialog picMenu = null;

    final void showTextItemMenu (NoteItemInfo info,
    		String dir,
    		AlkNoteEditText textView) {
        // A new dialog is built on every call so its listener acts on this text view and item; it
        // offers share and copy.
        textMenu = new OperActionDialog(this, new String[] {
                getString(R.string.toolbar_str_share), getString(R.string.toolbar_copy_title) }, getString(R.string.ej_opr_dlg_title),
        		new NoteItemMenuListener(this, textView, info));
        textMenu.show();
    }

    private void showShareDialog (AlkNoteEditText tmp) {
        // Built once and reused, so later calls show the same dialog, still bound to the view
        // passed the first time.
        if (shareMenu == null) {
            String title = getString(R.string.ej_opr_dlg_title);
            shareMenu = new OperActionDialog(this, getResources().getStringArray(R.array.text_share_model_item), title, new TextMenuListener(this, tmp));
        }
        shareMenu.show();
    }

    void copyToClipboard (String content) {
        if (!TextUtils.isEmpty(content)) {
            // Uses the older android.text.ClipboardManager, which takes plain text through
            // setText.
            ClipboardManager clpman = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clpman != null) {
                clpman.setText(content);
                AppUtils.showToast(getString(R.string.ej_txt_copy_to_clipboard_toast), this);
            }
        }
    }

    private void addSketchItem (NoteItemInfo info, String dir) {
        if (info != null) {
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            // Sketch content is read from "<id>.xml"; when loadFont returns null no view is added,
            // but the item is still counted.
            String filePath = dir + info.id + ".xml";
            if (!TextUtils.isEmpty(filePath)) {
                FontsInfo fontsInfo = sketchView.loadFont(filePath);
                if (fontsInfo != null) {
                    TextNoteEditText text = addSketchEditText();
                    if (text != null) {
                        allowShare = false;
                        text.setTextSize(sketchTextSize);
                        text.setBackgroundResource(R.drawable.ej_note_bg_select);
                        // The most recently added sketch view becomes the insertion target for
                        // insertSketchImage.
                        focusedViewId = text.getId();
                        if (textEditors == null) {
                            textEditors = new HashMap <Integer, TextNoteEditText>();
                        }
                        textEditors.put (text.getId(), text);
                        // The canvas is reset before the loaded content goes into sketchView.
                        sketchView.resetCanvas();
                        sketchView.loadFontsInfo(fontsInfo);
                        text.setOnClickListener(new BitmapShareClickListener(this, text));
                    }
                }
            }
        }
    }

    /**
     * Like showBitmapShareMenu, this rebuilds the dialog each time, so the listener always holds
     * the current item.
     */
    final void showSketchShareMenu(NoteItemInfo node, String dir) {
        picMenu = new OperActionDialog(this, new String[]{
                getString(R.string.toolbar_str_share)}, getString(R.string.ej_opr_dlg_title), new NoteFileShareListener(
                this, node));
        picMenu.show();
    }
    
    /**
     * Rebuilt each time so the listener holds the bitmap passed in this call.
     */
    void showBitmapShareMenu (final Bitmap bitmap) {
        picMenu = new OperActionDialog(this, new String[] {
                getString(R.string.toolbar_str_share) }, getString(R.string.ej_opr_dlg_title), new BitmapShareMenuListener(this, bitmap));
        picMenu.show();
    }

    /**
     * Returns null when either view is null. Otherwise the text is laid out at the sketch view
     * width with 1.1 line spacing and drawn on the day background color into an RGB_565 bitmap as
     * tall as the text view, shifted 10 px right and down.
     */
    public Bitmap renderNoteToBitmap (TextNoteEditText view) {
    	Bitmap bitmap = null;
    	if(view != null && sketchView != null) {
    	     StaticLayout mTextLayout = new StaticLayout(
                view.getText(), view.getPaint(),
                sketchView.getViewWidth(), Layout.Alignment.ALIGN_NORMAL,
                1.1F, 0, true);

				bitmap = Bitmap.createBitmap(sketchView.getViewWidth(),
						view.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				canvas.translate(10, 10);
				canvas.drawColor(getResources().getColor(
						R.color.sketch_day_model_bg));
				mTextLayout.draw(canvas);
    	}
		return bitmap;
    }

    private void addPicItem (NoteItemInfo info,
    		String dir) {
        if (info != null) {
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            // Picture items are read from "<id>.jpg". createPicView always returns a view, so each
            // picture item turns sharing off.
            String filePath = dir + info.id + ".jpg";
            if (!TextUtils.isEmpty(filePath)) {
                EJ_PicShowView view = createPicView(filePath);
                if (view != null) {
                    allowShare = false;
                    view.setName(info.fileName);
                    view.setSize(MediaUtils.formatFileSize(info.fileSize));
                    view.setOnClickListener(new NoteItemClickListener(this, info, dir));
                }
            }
        }
    }

    private void addRecordItem (NoteItemInfo info, String dir) {
        if (info != null) {
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            // Records and files are located by their stored file name rather than their id; the
            // record's path is handed to its detail listener.
            String filePath = dir + info.fileName;
            if (!TextUtils.isEmpty(filePath)) {
                EJ_RecordShowView view = createRecordView();
                if (view != null) {
                    allowShare = false;
                    view.setName(info.fileName);
                    view.setSize(MediaUtils.formatFileSize(info.fileSize));
                    view.setOnClickListener(new NoteItemPropsClickListener(this, info, dir));
                    view.setListener(new RecordDetailListener(this, filePath));
                }
            }
        }
    }

    private void addFileItem (NoteItemInfo info,
    		String dir) {
        if (info != null) {
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            String filePath = dir + info.fileName;
            if (!TextUtils.isEmpty(filePath)) {
                // File items reuse the picture view and try to decode the file as an image; the
                // view is added even when no bitmap results.
                EJ_PicShowView view = createPicView(filePath);
                if (view != null) {
                    view.setName(info.fileName);
                    view.setSize(MediaUtils.formatFileSize(info.fileSize));
                    allowShare = false;
                    view.setOnClickListener(new NoteItemInfoClickListener(this, info, dir));
                }
            }
        }
    }

    private void addAudioItem (NoteItemInfo info,
    		String dir) {
        if (info != null) {
            if (typeCounts.containsKey(info.type)) {
                typeCounts.put(info.type, typeCounts.get(info.type).intValue() + 1);
            } else {
                typeCounts.put(info.type, 1);
            }

            String filePath = dir + info.fileName;
            if (!TextUtils.isEmpty(filePath)) {
                EJ_RecordShowView view = createRecordView();
                // Audio items use the record view with an audio icon and open through
                // VideoOpenListener; unlike the other media types they leave allowShare unchanged.
                if (view != null) {
                    view.setIcon(R.drawable.ej_audio_icon);
                    view.setName(info.fileName);
                    view.setSize(MediaUtils.formatFileSize(info.fileSize));
                    view.setListener(new VideoOpenListener(this, filePath));
                }
            }
        }
    }

    private EJ_PicShowView createPicView (String filePath) {
        EJ_PicShowView view = new EJ_PicShowView(this);
        view.setId(UUID.randomUUID().hashCode());

        // The decoded bitmap is cached under its path; the view is added to the container even
        // when decoding fails.
        Bitmap bitmap = MediaUtils.decodeScreenBitmap(filePath, this);
        if (bitmap != null) {
            view.setBitmap(bitmap);
            bitmapCache.put(filePath, bitmap);
        }
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }

    private EJ_RecordShowView createRecordView () {
        EJ_RecordShowView view = new EJ_RecordShowView(this);
        view.setId(UUID.randomUUID().hashCode());
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    final void insertSketchImage () {
        // The one-character string only carries the ImageSpan that shows the thumbnail.
        SpannableString foo = new SpannableString("1");
        //Normally save the whole bitmap will be the best choice, just save what you see can save lots of space.
        Bitmap bitmap = sketchView.getBitmap();
    	if (bitmap != null) {
			int width = sketchView.getViewWidth();
			int height = sketchView.getViewHeight();
			// The crop is clamped to the bitmap bounds, so a view larger than its bitmap crops the
			// whole bitmap.
			if (width > bitmap.getWidth()) {
				width = bitmap.getWidth();
			}
			if (height > bitmap.getHeight()) {
				height = bitmap.getHeight();
			}
			try {
				Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height);
				int wDip = MediaUtils.dipToPx(this, 45);
				int hDip = wDip;
				// Width is 45 dp times scale, and height keeps the crop's aspect ratio. For
				// example, a 600x300 crop with 45 dp equal to 90 px and scale 1 gives a 90x45
				// thumbnail.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp,
						(int) (wDip * scale),
						(int) ((double) height / width * hDip * scale), false);
				// The intermediate crop is recycled once the scaled copy exists.
				if (!bmp.isRecycled()) {
					bmp.recycle();
					bmp = null;
				}
				ImageSpan span = new ImageSpan(scaledBitmap);
				foo.setSpan(span, foo.length() - 1, foo.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
	        // The target editor is looked up by focusedViewId when one is set; otherwise
	        // focusedTextEdit keeps its previous value.
	        if (focusedViewId != 0 && textEditors != null && !textEditors.isEmpty() )
	            focusedTextEdit = textEditors.get(focusedViewId);
	        if (focusedTextEdit != null) {
	            int index = focusedTextEdit.getSelectionStart();
	            Editable edit = focusedTextEdit.getText();
	            // Inserted at the cursor, and the caret moves past the one inserted character.
	            edit.insert(index, foo);
	            focusedTextEdit.setText(edit);
	            focusedTextEdit.setSelection(index + 1);
	            focusedTextEdit.setLineSpacing(10f, 1f);
	            focusedTextEdit.invalidate();
	        }
        }
    }

    /**
     * Show a toast message in the middle of the screen.
     * 
     * @param text
     *            the text you want to show.
     * @param context
     */
    public static void showToast (String text, Context context) {
        if (!TextUtils.isEmpty(text) && context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Centered, unlike the default toast position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Only affects text views in editTexts and the title, not the filler view added by
     * registerDayNightReceiver.
     */
    void applyTextColor (int color) {
        if (editTexts != null && !editTexts.isEmpty()) {
            for (Integer key : editTexts.keySet()) {
                if (key != null) {
                	AlkNoteEditText tmp = editTexts.get(key);
                    if (tmp != null) {
                        tmp.setTextColor(color);
                    }
                }
            }
        }
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Unlike applyTextColor, this leaves the title size unchanged.
     */
    void applyTextSize (int size) {
        if (editTexts != null && !editTexts.isEmpty()) {
            for (Integer key : editTexts.keySet()) {
                if (key != null) {
                	AlkNoteEditText tmp = editTexts.get(key);
                    if (tmp != null) {
                        tmp.setTextSize(size);
                    }
                }
            }
        }
    }

    private int getRecordCount () {
        int count = 0;
        // Counts record items, type 3, only; audio items (type 5) are not included.
        if (typeCounts.containsKey(3)) {
            count = count + typeCounts.get(3);
        }
        return count;
    }

    private int getPicCount () {
        int count = 0;
        if (typeCounts.containsKey(2)) {
            count = count + typeCounts.get(2);
        }
        if (typeCounts.containsKey(4)) {
            count = count + typeCounts.get(4);
        }
        return count;
    }

    private int getTextCount () {
        int count = 0;
        if (editTexts != null && !editTexts.isEmpty()) {
            for (Integer key : editTexts.keySet()) {
                if (key != null) {
                    AlkNoteEditText tmp = editTexts.get(key);
                    if (tmp != null) {
                        // Counts characters, including newlines, across all text item views.
                        String content = tmp.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            count = count + content.length();
                        }
                    }
                }
            }
        }
        return count;
    }

    private boolean hasReminderItem() {
    	// Returns true when any database item of the note has type 6. An external file always
    	// returns false without touching the database.
    	if(!openedExternally) {
    		if (noteDatabase == null) {
                noteDatabase = ValritorApplication.getInstance().getNoteDb();
            }
            List<NoteItemInfo> items = noteDatabase.noteItem_SearchAll(noteInfo.noteId);
            for(NoteItemInfo noteItemInfo : items) {
            	if(noteItemInfo.type.intValue() == 6) {
            		return true;
            	}
            }
            return false;
    	}
    	return false;
    }

	@Override
	public boolean onKeyDown (int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An external file has no app screen behind it, so the main activity is launched in a
			// new task with the back stack cleared and kept out of recents. Back always finishes
			// this activity.
			if (openedExternally) {
				Intent intent = new Intent(this, AlkMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    private void autoSyncIfNeeded() {
    	EJ_SettingInfo	info = ValritorApplication.getInstance().getSettingInfo();
		if (info != null && info.autoSync) {
			// 0代表wifi同步 1代表是实时同步
			if (info.syncType == 0) {
				if (NetWorkMonitor.isWifiConnected(this)) {
					// Both sync modes start DayNightChangeService with the "autoAsync" action;
					// only the network check differs.
					Intent in = new Intent(this, DayNightChangeService.class);
					in.setAction("autoAsync");
					startService(in);
				}
			} else if (info.syncType == 1) {
				if (NetWorkMonitor.isNetworkAvailable(this)) {
					Intent in = new Intent(this, DayNightChangeService.class);
					in.setAction("autoAsync");
					startService(in);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops cached bitmaps and type counts once the activity is gone.
		releaseBitmapCache();
		if (typeCounts != null) {
			typeCounts.clear();
		}
	}
	
	private void releaseBitmapCache () {
        if (bitmapCache != null)
            bitmapCache.evictAll();
    }

	@Override
	public void applyDayTheme() {
		shareBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_left_btn_d, R.drawable.ej_left_btn_h));
        editBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_middle_btn_d, R.drawable.ej_middle_btn_h));
        moreBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_right_btn_d, R.drawable.ej_right_btn_h));
        lineView.setBackgroundResource(R.drawable.ej_title_line);
        titleLayout.setBackgroundResource(R.drawable.alk_main_title_bg);
        // The default background applies only when no background has been chosen, so a chosen
        // color or picture survives a theme switch.
        if (bgModel == -1) {
			bgLayout.setBackgroundResource(R.drawable.ej_show_bg);
		}
        EJ_SettingInfo setting = ValritorApplication.getInstance().getSettingInfo();
        if (setting != null) {
        	// A stored color of -123 or 0 both give black in day mode; any other stored value is
        	// used as is.
        	textColor = setting.mNoteTextColor == -123 ? blackColor : (setting.mNoteTextColor == 0 ? Color.BLACK : setting.mNoteTextColor);
		}
        System.out.println("mCurColor = " + String.format("%x", textColor));
        applyTextColor(textColor);
        scrollView.setBackgroundResource(R.drawable.look_bg);
	}

	@Override
	public void applyNightTheme() {
		shareBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_heiyemoshi_gongjulan_left,
				R.drawable.ej_heiyemoshi_gongjulan_lefth));
        editBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_heiyemoshi_gongjulan_zhong,
        		R.drawable.ej_heiyemoshi_gongjulan_zhongh));
        moreBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_heiyemoshi_gongjulan_right,
        		R.drawable.ej_heiyemoshi_gongjulan_righth));
        lineView.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotixiaxuxian);
        titleLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotilan);
        if (bgModel == -1) {
			bgLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_bg);
		}
        // In night mode a stored color of -123 switches the text to the inherited themeColor;
        // otherwise the current textColor is kept.
        if (ValritorApplication.getInstance().getSettingInfo().mNoteTextColor == -123) {
        	textColor = themeColor;
		}
        applyTextColor(textColor);
        scrollView.setBackgroundResource(R.drawable.ej_heiyemoshilook_bg);
	}
	
	final void showPicSaveMenu (NoteItemInfo info,
			String dir) {
		 // Offers share and save-picture for a picture or file item, handled by
		 // NoteItemActionListener.
		 picMenu = new OperActionDialog(this, new String[] {
                 getString(R.string.toolbar_str_share), getString(R.string.toolbar_str_save_pic) }, getString(R.string.ej_opr_dlg_title),
                 new NoteItemActionListener(this, info, dir));
         picMenu.show();
	}

	final void chooseSavePath(NoteItemInfo info, String dir) {
		String filePath = null;
		// An item without a note id uses its temporary picture path. Otherwise the path is rebuilt
		// from the note's folder; types other than 2 and 4 leave it null.
		if (TextUtils.isEmpty(info.noteId)) {
			filePath = info.picTempPath;
		} else {
			String dirtmp = null;
			if (TextUtils.isEmpty(noteInfo.bindUserId)) {
				dirtmp = NoteUtils.onGetNoteDir(noteInfo.noteDirId, info.noteId);
			} else {
				dirtmp = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, info.noteId);
			}
			if (info.type == 2) {
				filePath = dirtmp + info.id + ".jpg";
			} else if (info.type == 4) {
				filePath = dirtmp + info.fileName;
			}
		}
		Intent intent = new Intent(this, AlkFileBrowserActivity.class);
		intent.putExtra("fileName", filePath);
		// The browser reply comes back as request code 16, which copies the file into the chosen
		// folder.
		startActivityForResult(intent, 16);
	}

	final void shareNoteItem(NoteItemInfo info, String dir) {
		if (info != null && !TextUtils.isEmpty(dir)) {
			ShareData share = new ShareData();
			// Pictures and files are shared by image path, plain text items by their inline
			// content; any other type shares an empty ShareData.
			if (info.type == 2 || info.type == 4) {
				if (info.type == 2) {
					share.imagePath = dir + info.id + ".jpg";
				} else {
					share.imagePath = dir + info.fileName;
				}
			} else if (info.type == 0) {
				share.shareText = info.content;
			}
			ShareHelper.shareNoteWithDefaults(share, this);
		}
	}
	
	void shareTextAsImage(AlkNoteEditText textView) {
		if (textView != null) {
			String content = textView.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				// At most the first 3000 characters are drawn, at the view's width with its paint.
				// The same "share_txt.jpg" in the app root is overwritten on every share.
				Bitmap bitmap = AppUtils.createTextBitmap(TextUtil.substringSafe(content, 3000), this,
						textView.getWidth(), textView.getPaint());
				if (bitmap != null) {
					String filePath = FileStorage.getAppRootPath() + "share_txt" + ".jpg";
					BitmapUtils.saveJpeg(filePath, bitmap);
					ShareData share = new ShareData();
					share.imagePath = filePath;
					ShareHelper.shareNoteWithDefaults(share, this);
				}
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		// Only a touch-down is checked, against the font view first. A down outside a visible font
		// view or color toolbar hides it and consumes the event, so that tap reaches nothing
		// beneath; one touch hides at most one toolbar.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			Rect contentRect = new Rect();
			Rect viewRect = new Rect();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (fontView.getVisibility() == View.VISIBLE) {
				fontView.getGlobalVisibleRect(viewRect);
				if (!viewRect.contains(x, y)) {
					fontView.setVisibility(View.GONE);
					intercepted = true;
				}
			}
			if (!intercepted) {
				if (colorToolbar.getVisibility() == View.VISIBLE) {
					colorToolbar.getGlobalVisibleRect(viewRect);
					if (!viewRect.contains(x, y)) {
						colorToolbar.setVisibility(View.GONE);
						intercepted = true;
					}
				}
			}
		}
		return intercepted || super.dispatchTouchEvent(ev);
	}
	
	void shareTextContent(AlkNoteEditText textView ) {
		if (textView != null) {
			String content = textView.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				ShareData share = new ShareData();
				// Shares the full text with no length limit, unlike shareTextAsImage.
				share.shareText = content;
				System.out.println("shareNote = " + share.shareText.length());
				ShareHelper.shareNoteWithDefaults(share, this);
			}
		}
	}
}
