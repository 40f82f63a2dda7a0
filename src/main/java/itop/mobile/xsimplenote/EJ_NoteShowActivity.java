/*
 * Displays one note read-only as a vertical stack of views, built either from a stored note's item
 * file or from an external text file opened with a VIEW intent that can then be imported. onCreate
 * finds the views, sizes the bitmap cache and builds the popup menu, binds the listeners, and then
 * calls loadNote. loadNote applies the background and text settings, resolves the note's directory
 * path and sends each NoteItemInfo, by type code, to a builder that appends an editor, picture or
 * record view to the container. Each builder also counts its item type. The type counts, the
 * editor maps and hasNoContent later feed the properties screen, the bulk colour and size changes,
 * and sharing. Rename, background, folder and save-location dialog activities report back through
 * onActivityResult, which updates the note, the settings or storage.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

import itop.mobile.xsimplenote.alkactivity.AlkFileBrowserActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.alkview.AlkNoteReminderReaderView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.util.AppContexts;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.BitmapUtils;
import itop.mobile.xsimplenote.util.FileEncodingDetector;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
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

/**
 * Overrides applyDayTheme and applyNightTheme from its themed base activity, and uses that base's
 * isNightMode and themeColor.
 */
public class EJ_NoteShowActivity extends ThemesActivity {
  /**
   * Receives the note in loadNote only when hasSpecialItem finds at least one type 6 item in the
   * database.
   */
  AlkNoteReminderReaderView reminderView;

  private LinearLayout noteBgLayout = null;
  private LinearLayout editorContainer = null;
  /**
   * Editors built for sketch items (type 1), keyed by view id; insertSketchToEdit looks up
   * focusedTextId here to choose where the sketch image goes.
   */
  private Map<Integer, TextNoteEditText> textEditorsById = null;
  /**
   * Editors built for plain text items (type 0), keyed by view id. The map is created lazily, so
   * it stays null for a note with no text items, and the colour, size, character count and share
   * code all check for that.
   */
  private Map<Integer, TextNoteEditText> noteTextViews = null;
  /**
   * Id of the last sketch editor added; 0 means none, and insertSketchToEdit then keeps whatever
   * currentEditText already holds.
   */
  Integer         focusedTextId = 0;
  private SketchView      sketchView = null;
  /**
   * Target editor for appendNewline and sketch insertion. Only insertSketchToEdit assigns it, so
   * it stays null until a sketch editor id has been resolved.
   */
  private TextNoteEditText currentEditText = null;
  private ImageView       shareButton = null;
  private ImageView       moreButton = null;
  private LinearLayout    editButton = null;
  EJ_GraffitiColorToolbar colorToolbar = null;
  /**
   * Colour given to new editors and to the title. It is loaded from settings in
   * applyNoteBackground and replaced by the day and night theme handlers.
   */
  int textColor = Color.BLACK;
  EJ_FontView fontView = null;
  /**
   * Passed to TextView.setTextSize, so it is in scaled pixels; 16 is used when the stored setting
   * is 0.
   */
  int textSize = 16;
  /**
   * Request code of the folder chooser opened by applyThemeSchedule; onActivityResult matches it
   * to save an imported file into the chosen folder.
   */
  private int dirRequestCode = 4097;
  private ImageView       backButton = null;
  private TextView        titleEdit = null;
  private TextView        dirNameView = null;
  ImageView       promptButton = null;
  private ImageView       propsButton = null;
  /**
   * Holds four items; their order sets the ids that onMenuAction switches on.
   */
  PopMenuPopup    popupMenu = null;
  /**
   * Both database and noteDatabase come from the same application getNoteDb call. noteDatabase is
   * set only on the import path or once a text item loads, and the import save path uses it.
   */
  private EJ_NoteDB             database = null;
  NoteInfo        noteInfo = null;
  /**
   * Last decoded custom background picture; the same bitmap is also stored in bitmapCache under
   * its file path.
   */
  private Bitmap          backgroundBitmap = null;

  /**
   * Number of loaded items per type code, filled by each add…Item method; countRecords and
   * countPictures read types 3, 2 and 4 from it for the properties screen.
   */
  private Map<Integer, Integer> typeCounts = null;
  /**
   * Decoded bitmaps keyed by file path, for backgrounds and picture items; it is emptied in
   * onDestroy.
   */
  private LruCache<String, Bitmap>        bitmapCache = null;
  private NoteDirInfo     noteDir = null;
  private View            titleLineView = null;
  private LinearLayout    titleView = null;
  /**
   * Stays -1 until a background setting is read. The theme handlers swap the default layout
   * background only while it is still -1, so a chosen colour or picture survives theme changes.
   */
  private int             noteBgModel = -1;
  private ScrollView      scrollView = null;

  /**
   * Display height in pixels divided by 800; it stays 1.0 if the display metrics are absent.
   */
  private double screenScale = 1.0;
  /**
   * Base value 40, multiplied once by screenScale during setup and then used for sketch editors.
   */
  private int    sketchTextSize = 40;
  /**
   * Starts true and is cleared only by addSketchItem, addPicItem, addRecordItem and addPicFromFile
   * when they build a view; shareNote branches on it.
   */
  private boolean hasNoContent = true;
  /**
   * One click handler shared by the back, more, share, prompt, properties and edit buttons.
   */
  private View.OnClickListener listener = new NoteShowClickListener(this);
  private OperActionDialog textMenuDialog = null;
  /**
   * Built on first use and reused afterwards, so its listener stays tied to the editor that was
   * passed the first time.
   */
  private OperActionDialog textShareDialog = null;

  /**
   * Opaque black; applyDayTheme uses it when the stored text colour equals -123.
   */
  private final int defaultTextColor = Color.rgb(0, 0, 0);
  /**
   * Shared by showBitmapMenu and showPicOptions; each call replaces it with a new dialog.
   */
  private OperActionDialog textShareDialogAlt = null;

  /**
   * True when the activity was started with ACTION_VIEW on an external text file. It hides the
   * bottom bar, makes hasSpecialItem skip the database, and makes back open the main screen.
   */
  private boolean importingExternal;
  /**
   * The single text item built from the external file; once a folder is picked it is written to
   * the database and to the note file.
   */
  private List<NoteItemInfo> importedItems;
  private EJ_NoteDB noteDatabase;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ej_noteshow_activity);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Publishes this activity through the static AppContexts.context field for other code to use.
    AppContexts.context = this;
    // Finds the views, sizes the cache and builds the popup menu. It must run before
    // bindListeners, which attaches listeners to those views, and before loadNote, which fills
    // them.
    unregisterDayNightReceiver();
    bindListeners();
    loadNote();
  }

  /**
   * Opens the folder chooser used to save an imported file. It copies every non-null folder from
   * the database into a new list, sends that list with a fixed title string, and waits for
   * dirRequestCode in onActivityResult. It reads noteDatabase, which loadNote sets on the import
   * path.
   */
  public void applyThemeSchedule() {
    List<NoteDirInfo> allDirs = noteDatabase.noteDir_GetAllDir();
    List<NoteDirInfo> dirList = null;
    if(dirList == null) {
      dirList = new ArrayList<NoteDirInfo>();
    }
    dirList.clear();
    if (allDirs != null && !allDirs.isEmpty()) {
      for(NoteDirInfo dirInfo : allDirs) {
        if (dirInfo != null) {
          dirList.add(dirInfo);
        }
      }
    }
    Intent intent = new Intent(this, EJ_SetDirDlg.class);
    intent.putExtra("title", "保存到易趣记事本，请选择文件夹");
    // The cast selects the Serializable putExtra overload; the list is an ArrayList, so it
    // serialises.
    intent.putExtra("data", (Serializable)dirList);
    this.startActivityForResult(intent, dirRequestCode);
  }

  /**
   * Makes the last AlkNoteEditText child fill the remaining height (weight 1, MATCH_PARENT) and
   * resets each earlier one to wrap its content with weight 0.
   */
  private void registerDayNightReceiver() {
    Rect outRect = new Rect();
    scrollView.getGlobalVisibleRect(outRect);
    List<AlkNoteEditText> alkNoteEditList = new ArrayList<AlkNoteEditText>();
    // Only AlkNoteEditText children are collected; picture and record views in the container are
    // left untouched.
    for(int i = 0; i < editorContainer.getChildCount(); i++) {
     if(editorContainer.getChildAt(i) instanceof AlkNoteEditText) {
       alkNoteEditList.add((AlkNoteEditText)editorContainer.getChildAt(i));
     }
    }
    // With three such editors, indexes 0 and 1 get WRAP_CONTENT and weight 0, and index 2 gets
    // weight 1. With none, nothing changes. The casts hold because children are added with
    // LinearLayout.LayoutParams.
    for(int i = 0; i < alkNoteEditList.size(); i++) {
      if(i == alkNoteEditList.size() - 1) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)alkNoteEditList.get(i).getLayoutParams();
        param.weight = 1.0f;
        param.height = LinearLayout.LayoutParams.MATCH_PARENT;
        alkNoteEditList.get(i).setLayoutParams(param);
      } else {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)alkNoteEditList.get(i).getLayoutParams();
        param.weight = 0.0f;
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        alkNoteEditList.get(i).setLayoutParams(param);
      }
    }
  }

  /**
   * Builds the screen state: it sizes the bitmap cache, finds each view, scales the pen width and
   * sketch text size to the display height, sets the button drawables, builds the popup menu and
   * gets the database. Everything else in onCreate relies on these fields being non-null.
   */
  private void unregisterDayNightReceiver() {
    // maxMemory is in bytes, so this is the heap limit in KiB, and an eighth of it is the cache
    // capacity; a 256 MiB heap gives 262144 and then 32768. sizeOf is not overridden, so LruCache
    // counts each entry as 1, and the value limits the number of bitmaps.
    final int memoryClass = (int)(Runtime.getRuntime().maxMemory() / 1024);
    final int memoryCacheSize = memoryClass / 8;
    bitmapCache = new LruCache<String, Bitmap>(memoryCacheSize);
    noteBgLayout = (LinearLayout)findViewById(R.id.note_show_linearlayout_id);
    editorContainer = (LinearLayout)findViewById(R.id.container_id);
    sketchView = (SketchView)findViewById(R.id.sketchview_id);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    if (null != metrics) {
      // The ratio is kept as a fraction. A 1920 px tall screen gives 2.4, 1280 px gives 1.6, and
      // 480 px gives 0.6, which also scales the pen width and sketch text size below.
      screenScale = ((double)metrics.heightPixels / 800.0);
      // The pen width of 10 is scaled and truncated, so a scale of 2.4 gives 24; at that scale the
      // sketch text size of 40 becomes 96.
      sketchView.setPenWidth((float) (int) (10 * screenScale));
      sketchTextSize = (int) (sketchTextSize * screenScale);
    }

    shareButton   = (ImageView)findViewById(R.id.share_btn_id);
    // Each button gets a pressed/normal drawable pair; applyDayTheme sets the same pairs again and
    // applyNightTheme swaps in night variants.
    shareButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_left_btn_d, R.drawable.ej_left_btn_h));
    editButton = (LinearLayout) findViewById(R.id.edit_btn_id);
    editButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_middle_btn_d, R.drawable.ej_middle_btn_h));
    moreButton = (ImageView)findViewById(R.id.more_btn_id);
    moreButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_right_btn_d, R.drawable.ej_right_btn_h));
    colorToolbar = (EJ_GraffitiColorToolbar)findViewById(R.id.tool_color_select_view_id);
    fontView = (EJ_FontView)findViewById(R.id.tool_font_select_view_id);
    backButton = (ImageView)findViewById(R.id.back_btn_id);
    dirNameView = (TextView)findViewById(R.id.dir_name_text_id);
    promptButton = (ImageView)findViewById(R.id.prompt_btn_id);
    promptButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_prompt_d, R.drawable.ej_prompt_h));
    propsButton = (ImageView)findViewById(R.id.props_btn_id);
    propsButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_info_d, R.drawable.ej_info_h));
    titleEdit = (TextView)findViewById(R.id.title_edit_id);
    titleView = (LinearLayout)findViewById(R.id.title_view_id);
    titleLineView = findViewById(R.id.line_view_id);

    popupMenu = new PopMenuPopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, 
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // Item order gives the ids onMenuAction receives: 0 rename, 1 background, 2 font colour, 3
    // font size. Reordering here needs matching changes there.
    popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_raname_label)));
    popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_setbg_label)));
    popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_fontcolor_label)));
    popupMenu.addItem(new MenuItem(null, getString(R.string.ej_popmenu_fontsize_label)));
    database = ValritorApplication.getInstance().getNoteDb();
    // The loader in loadNote dispatches six type codes, 0 to 5.
    typeCounts = new HashMap<Integer, Integer>(6);
    scrollView = (ScrollView)findViewById(R.id.scrollview_id);
    reminderView = (AlkNoteReminderReaderView)findViewById(R.id.remind_view);
  }

  /**
   * Chooses between importing an external file and showing a stored note, and builds a new
   * NoteInfo in the import case. It then resolves the note's directory path and turns each stored
   * or imported item into a view in list order.
   */
  private void loadNote() {
    applyNoteBackground();
    final Intent intent = getIntent();
    final String action = intent.getAction();
    // A VIEW intent means an external text file. The new NoteInfo gets a fresh id, equal create
    // and modify times as millisecond strings, the default folder and the registered user id if
    // there is one. The bottom bar and properties button are hidden and the import button is
    // shown.
    if(Intent.ACTION_VIEW.equals(action)) {
      importingExternal = true;
      if (noteDatabase == null) {
        noteDatabase = ValritorApplication.getInstance().getNoteDb();
      }
      noteInfo = new NoteInfo();
      noteInfo.noteId = NoteUtils.onCreateUUID();
      noteInfo.noteModifyTime = String.valueOf(System.currentTimeMillis());
      noteInfo.noteCreateTime = noteInfo.noteModifyTime;
      noteInfo.noteDirId = noteDatabase.noteDir_getDefaultDir().dirId;
      AccountInfo info = ValritorApplication.getInstance().getSettingsHolder();
      if (null != info) {
        if(!TextUtils.isEmpty(info.registId)) {
          noteInfo.bindUserId = info.registId;
        }
      }
      findViewById(R.id.bottom_layout).setVisibility(View.GONE);
      findViewById(R.id.import_to_easynote).setVisibility(View.VISIBLE);
      propsButton.setVisibility(View.GONE);
    } else {
      // Otherwise the caller passes a serialised NoteInfo in the data extra; if it is absent,
      // noteInfo is null and nothing below runs.
      noteInfo = (NoteInfo)intent.getSerializableExtra("data");
    }
    if (null != noteInfo) {
      if (!TextUtils.isEmpty(noteInfo.noteId)) {
        if (null == database) {
          database = ValritorApplication.getInstance().getNoteDb();
        }
        noteDir = database.noteDir_Search(noteInfo.noteDirId);
        if (null != noteDir) {
          dirNameView.setText(noteDir.dirName);
        }
        titleEdit.setText(noteInfo.noteTitle);
        titleEdit.setTextColor(textColor);
        // During import hasSpecialItem returns false without a query, so the prompt button is
        // hidden. For stored notes it searches the database for type 6 items.
        if(!hasSpecialItem()) {
          promptButton.setVisibility(View.INVISIBLE);
        }
        String notePath = null;
        
        // Notes bound to a user resolve through the overload that also takes the user id. Item
        // file names are later appended directly to notePath.
        if(TextUtils.isEmpty(noteInfo.bindUserId)) {
          notePath = NoteUtils.onGetNoteDir(noteInfo.noteDirId, 
              noteInfo.noteId);
        } else {
          notePath = NoteUtils.onGetNoteDir(noteInfo.bindUserId,
              noteInfo.noteDirId, noteInfo.noteId);
        }
        
        String noteFile = notePath + noteInfo.noteId;
        String noteFileNew = notePath + noteInfo.noteId + ".txt";
        File file = new File(noteFileNew);
        // an old ".txt" note file is renamed; it is read under its old name only if that fails
        if(file.exists()) {
            boolean isRenameSuc = file.renameTo(new File(notePath + noteInfo.noteId));
            if(!isRenameSuc) {
              noteFile = noteFileNew;
            }
        }
        if (!TextUtils.isEmpty(noteFile)) {
          List<NoteItemInfo> noteData = null;
          if(importingExternal) {
            importedItems = new ArrayList<NoteItemInfo>();
              // The intent's Uri path is used directly as a file path, and its last segment
              // becomes the title.
              String txtPath = getIntent().getData().getPath();
              File txtFile = new File(txtPath);
              // A file inside the app's own data directory is not read, so content stays null. The
              // check compares canonical paths, so '..' segments and symbolic links are resolved
              // first.
              String content = isInAppDataDir(txtFile) ? null : readFileText(txtFile);
              dirNameView.setText("打开外部文件");
              // For /sdcard/docs/plan.txt, start is 13 and last is 17, which gives the title plan.
              // For /sdcard/readme, last becomes the length and the whole name is kept; a '.txt'
              // before the final slash also falls back to the length.
              int start = txtPath.lastIndexOf("/") + 1;
              int last = txtPath.lastIndexOf(".txt");
              if (last < start) {
                last = txtPath.length();
              }

              noteInfo.noteTitle = txtPath.substring(start, last);
              titleEdit.setText(noteInfo.noteTitle);
              // noteContent is filled by TextUtil.substringSafe with a limit of 100, while the
              // item below keeps the full text.
              noteInfo.noteContent = TextUtil.substringSafe(content, 100);
              NoteItemInfo item = new NoteItemInfo();
              // Type 0 with contentSaveType 0 keeps the text inline in item.content, so
              // addTextItem shows it without reading a file.
              item.type = 0;
              item.contentSaveType = 0;
              item.content = content;
              item.id = NoteUtils.onCreateUUID();
              item.noteId = noteInfo.noteId;
              importedItems.add(item);
              noteData = importedItems;
          } else {
            // Stored notes read their item list from the note file resolved above.
            noteData = NoteUtils.getNoteInfoFromFile(noteFile);
          }
          
          if(noteData != null) {
            System.out.println("EJ_NoteShowActivity noteData id = " + noteInfo.noteId);
            System.out.println("EJ_NoteShowActivity noteData item size= " + noteData.size());
          }
          
          if (null != noteData) {
            if (!noteData.isEmpty()) {
              for (NoteItemInfo item : noteData) {
                if (null != item) {
                  // Type codes: 0 text, 1 sketch, 2 picture saved as id.jpg, 3 record, 4 picture
                  // saved under its file name, 5 audio. Any other code, including 6, adds no view.
                  switch (item.type) {
                  case 0 :
                    addTextItem(item, notePath);
                    break;
                  case 1 :
                    addSketchItem(item, notePath);
                    break;
                  case 2 :
                    addPicItem(item, notePath);
                    break;
                  case 3 :
                    addRecordItem(item, notePath);
                    break;
                  case 4 :
                    addPicFromFile(item, notePath);
                    break;
                  case 5 :
                    addAudioItem(item, notePath);
                    break;
                  default :
                    break;
                  }
                }
              }
            }
          }
              // Runs after the items are built, so the reminder view is filled only for stored
              // notes that have a type 6 item.
              if(hasSpecialItem()) {
                reminderView.setData(noteInfo);
              }
        }

      }
    }
  }

  /**
   * Returns true when the file's canonical path starts with the app data directory plus a
   * separator. The trailing separator stops a sibling such as data_x from matching data. A
   * canonicalisation failure counts as inside, so the caller skips reading.
   */
  private boolean isInAppDataDir(File file) {
    try {
      String base = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return true;
    }
  }

  /**
   * Reads a whole text file in the encoding FileEncodingDetector reports, joining lines with \n so
   * each line, the last included, ends with a newline and \r\n becomes \n. It returns null for a
   * zero-length or missing file or when opening fails. A read error partway through keeps the
   * lines read so far.
   */
  private String readFileText(File file) {
    String content = null;
    long size = file.length();
    if(size > 0) {
      FileInputStream fi = null;
      BufferedInputStream in = null;
      BufferedReader read = null;
      try{
        fi = new FileInputStream(file);
        in = new BufferedInputStream(fi);
        String encoding = FileEncodingDetector.detectEncoding(file);
        read = new BufferedReader(new InputStreamReader(in, encoding));
      }catch(Exception e){
        e.printStackTrace();
        if (fi != null) {
          try {
            fi.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        return null;
      }
      StringBuilder sb = new StringBuilder();
      String line;
      try {
        while((line = read.readLine()) != null) {
          sb.append(line).append("\n"); 
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Closing read already closes the wrapped streams, so the closes of in and fi that follow
      // change nothing.
      try {
        read.close();
        in.close();
        fi.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      content = sb.toString();
    }
    return content;
  }

  @Override
  protected void onResume() {
    System.out.println("onresume");
    if(!hasSpecialItem()) {
      promptButton.setVisibility(View.INVISIBLE);
    }
    super.onResume();
  }

  /**
   * Applies the saved note background by model: 0 a plain colour, 1 a built-in drawable resource,
   * 2 a picture file decoded and cached. A null setting leaves noteBgModel at -1. It then loads
   * the text size and colour and syncs the toolbars and title with them.
   */
  private void applyNoteBackground() {
    EJ_NoteBgData noteBgData = ValritorApplication.getInstance().getSettingInfo().getNoteBgData();
    if (null != noteBgData) {
      noteBgModel = noteBgData.getNoteBgModel();
      if (noteBgModel == 0) {
        // Resource 0 removes any drawable background first, so only the colour remains.
        noteBgLayout.setBackgroundResource(0);
        noteBgLayout.setBackgroundColor(noteBgData.getNoteBgColor());
      } else if (1 == noteBgModel) {
        noteBgLayout.setBackgroundResource(noteBgData.getNoteBgPicId());
      } else if (2 == noteBgModel) {
        backgroundBitmap = MediaUtils.decodeBitmap(noteBgData.getNoteBgPicPath());
        if (null != backgroundBitmap) {
          noteBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
          bitmapCache.put(noteBgData.getNoteBgPicPath(), backgroundBitmap);
        }
      }
    }
    EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
    if (null != settingInfo) {
      // A stored 0 counts as unset and falls back to 16. Likewise a colour of 0, which is
      // transparent black, falls back to opaque black.
      if (0 == settingInfo.mNoteTextFontSize) {
        textSize = 16;
      } else {
        textSize = settingInfo.mNoteTextFontSize;
      }
      if (0 == settingInfo.mNoteTextColor) {
        textColor = Color.BLACK;
      } else {
        textColor = settingInfo.mNoteTextColor;
      }
      // The toolbars show the loaded values as selected, and the title takes the size too.
      colorToolbar.selectColor(textColor);
      fontView.setFontSize(textSize);
      titleEdit.setTextSize(textSize);
    }
  }

  final void onSketchInserted() {
    insertSketchToEdit();
  }

  /**
   * Does nothing until insertSketchToEdit has set currentEditText.
   */
  final void appendNewline() {
    if (null != currentEditText) {
      currentEditText.getText().append("\n");
    }
  }

  /**
   * Creates an editor that cannot take focus and shows no cursor, in the current colour and size,
   * and appends it to the container in load order. The random id it gets is the key used in
   * noteTextViews and textEditorsById.
   */
  private TextNoteEditText addTextEditor() {
    TextNoteEditText view = new TextNoteEditText(this);
    view.setFocusable(false);
    view.setFocusableInTouchMode(false);
    view.setTextColor(textColor);
    view.setTextSize(textSize);
    view.setCursorVisible(false);
    final int textEditId = UUID.randomUUID().hashCode();
    view.setId(textEditId);
    view.setOnFocusChangeListener(new FocusTrackListener(this));
    // In night mode the editor text is forced to a fixed light grey, overriding textColor.
    if(isNightMode())
    {
        view.setTextColor(Color.rgb(210, 213, 217));
    }
    editorContainer.addView(view, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Needs the view fields set during setup. The title and bottom bar buttons share one listener,
   * while the toolbars, sketch view, popup menu, reminder view and import button each get their
   * own listener object holding this activity.
   */
  private void bindListeners() {
    reminderView.setOnReminderListener(new ReminderReaderHideListener(this));
    findViewById(R.id.import_to_easynote).setOnClickListener(new ShowActionClickListener(this));
    backButton.setOnClickListener(listener);
    moreButton.setOnClickListener(listener);
    shareButton.setOnClickListener(listener);
    promptButton.setOnClickListener(listener);
    propsButton.setOnClickListener(listener);
    editButton.setOnClickListener(listener);
    colorToolbar.setColorSelectListener(new ShowNoteColorListener(this));
    fontView.setFontSizeListener(new ShowFontSizeListener(this));
    sketchView.setListener(new SketchCallbackListener(this));
    popupMenu.setListener(new NoteShowItemSelectListener(this));
  }

  /**
   * Rename opens a dialog activity with the current title under request code 1, and background
   * opens its dialog under code 2; both results return through onActivityResult. Ids 2 and 3 only
   * toggle the toolbars.
   */
  void onMenuAction(int id) {
    switch (id) {
      case 0 :
        Intent intent = new Intent(this, EJ_ReNameDlg.class);
        intent.putExtra("title", getString(R.string.alk_popup_menu_rename));
        intent.putExtra("data", noteInfo.noteTitle);
        startActivityForResult(intent, 1);
        break;
      case 1 :
        startActivityForResult(new Intent(this, EJ_SetNoteBgDlg.class), 2);
        break;
      case 2 :
        toggleColorToolbar();
        break;
      case 3 :
        toggleFontToolbar();
        break;
      default:
        break;
    }
  }

  /**
   * When hasNoContent is false, meaning a sketch, picture or record view was built, it only shows
   * a toast. Otherwise it opens the share dialog for the first non-null editor in noteTextViews,
   * or returns quietly if there is none. HashMap order is unspecified, so with several text items
   * the chosen one is not fixed.
   */
  final void shareNote() {
    if(!hasNoContent) {
      AppUtils.showToast(getString(R.string.ej_share_show_label), EJ_NoteShowActivity.this);
    } else {
      if(null == noteTextViews || noteTextViews.isEmpty()) {
        return;
      }
      for(Integer key: noteTextViews.keySet()) {
        if(null == key) {
          continue;
        }
        TextNoteEditText edit = noteTextViews.get(key);
        if(null == edit) {
          continue;
        }
        showShareDialog(edit);
        break;
      }
    }
  }

  /**
   * Collects label/value rows (title, create and modify times, folder, tags, record and picture
   * counts, character count, size, sync state) and passes them as a serialised list to the info
   * activity. The times are millisecond strings parsed with Long.valueOf.
   */
  final void showProperties() {
    if (null != noteInfo) {
      List<EJ_LabelContentData> infoList = new ArrayList<EJ_LabelContentData>();
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_title_label), noteInfo.noteTitle));
      String content = null;
      // An empty create time leaves the value null. content is reused, so the modify-time branch
      // sets it back to null itself.
      if (!TextUtils.isEmpty(noteInfo.noteCreateTime)) {
        content = AppUtils.formatTime(Long.valueOf(noteInfo.noteCreateTime), this);
      }
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_create_time_label), content));
      if (!TextUtils.isEmpty(noteInfo.noteModifyTime)) {
        content = AppUtils.formatTime(Long.valueOf(noteInfo.noteModifyTime), this);
      } else {
        content = null;
      }
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_modify_time_label), content));
      if (null != noteDir) {
        if (!TextUtils.isEmpty(noteDir.dirName)) {
          content = noteDir.dirName;
        } else {
          content = "";
        }
      } else {
        content = "";
      }
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_dir_label), content));
      List<NoteLabel> labelList = database.onGetNoteLabel(noteInfo.noteId);
      content = "";
      if (null != labelList) {
        if (!labelList.isEmpty()) {
          for (NoteLabel label : labelList) {
            if (null != label) {
              if (!TextUtils.isEmpty(label.labelName)) {
                // Each tag name is followed by a space: tags work and home give "work home ".
                content = content + label.labelName + " ";
              }
            }
          }
        }
      }
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_tag_label), content));
      // The counts come from typeCounts, so they reflect the items built on this screen, not a new
      // database query.
      content = String.valueOf(countRecords());
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_record_label), content));
      content = String.valueOf(countPictures());
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_pic_label), content));
      content = String.valueOf(countTextChars());
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_textcount_label), content));
      content = NoteUtils.FormatFileSize(noteInfo.noteSize);
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_size_label), content));
      String asyncState = getString(R.string.ej_props_no_async_label);
      // The note counts as synced only when both times exist and the sync string sorts after the
      // modify string, ignoring case. With equal-length digit strings such as 1210 and 1200 this
      // matches numeric order.
      if (!TextUtils.isEmpty(noteInfo.noteModifyTime)) {
        if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
          if (0 < noteInfo.noteSyncTime.compareToIgnoreCase(noteInfo.noteModifyTime)) {
            asyncState = getString(R.string.ej_props_async_label);
          }
        }
      }
      infoList.add(new EJ_LabelContentData(getString(R.string.ej_props_asyncstate_label), asyncState));
      Intent infoIntent = new Intent(this, EJ_NoteShowInfoActivity.class);
      infoIntent.putExtra("title", getString(R.string.ej_noteinfo_title));
      infoIntent.putExtra("data", (Serializable)infoList);
      startActivity(infoIntent);
    }
  }

  /**
   * Hides both toolbars whatever their current state.
   */
  final void hideToolbars() {
    colorToolbar.setVisibility(View.GONE);
    fontView.setVisibility(View.GONE);
  }

  /**
   * Flips between VISIBLE and GONE; an INVISIBLE toolbar is left as it is. toggleFontToolbar below
   * does the same for the font view.
   */
  private void toggleColorToolbar() {
    int state = colorToolbar.getVisibility();
    if (View.VISIBLE == state) {
      colorToolbar.setVisibility(View.GONE);
    } else if (View.GONE == state) {
      colorToolbar.setVisibility(View.VISIBLE);
    }
  }

  private void toggleFontToolbar() {
    int state = fontView.getVisibility();
    if (View.VISIBLE == state) {
      fontView.setVisibility(View.GONE);
    } else if (View.GONE == state) {
      fontView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (1 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        parseTime(data.getStringExtra("data"));
      }
    } else if (2 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        applyBackgroundFromIntent(data);
      }
    } if(requestCode == dirRequestCode) {
      if(resultCode == Activity.RESULT_OK) {
        // The chooser returns the picked NoteDirInfo. The note and its items are inserted into the
        // database first, and then the items are written to a note file in a newly created
        // directory that includes the registered user id when there is one.
        NoteDirInfo dirInfo = (NoteDirInfo) data.getSerializableExtra("data");
       
        noteInfo.noteDirId = dirInfo.dirId;
        noteDatabase.noteInfo_Insert(noteInfo);
        noteDatabase.noteItem_Insert(importedItems);
        String notePath = null;
        AccountInfo info = ValritorApplication.getInstance().getSettingsHolder();
        if (null != info) {
          if(!TextUtils.isEmpty(info.registId)) {
            notePath = NoteUtils.onCreateDir(info.registId, dirInfo.dirId, noteInfo.noteId);
            // bindUserId is set only on this path, matching the user-specific directory just
            // created.
            noteInfo.bindUserId = info.registId;
          } else {
            notePath = NoteUtils.onCreateDir(dirInfo.dirId, noteInfo.noteId);
          }
        } else {
          notePath = NoteUtils.onCreateDir(dirInfo.dirId, noteInfo.noteId);
        }
        notePath = notePath + noteInfo.noteId;
        NoteUtils.saveNoteInfoToFile(importedItems, notePath);
        showToast("保存成功", EJ_NoteShowActivity.this);
        // setClickable(false) after the background swap stops the import button from starting a
        // second save from this screen.
        findViewById(R.id.import_to_easynote).
          setBackgroundResource(R.drawable.alk_txt_bottom_disable);
        findViewById(R.id.import_to_easynote).setClickable(false);
        // Starts a background sync only if the settings and current network allow it.
        autoSyncIfNeeded();
      }
    } else if(requestCode == 16) {
      if(resultCode == Activity.RESULT_OK) {
        String permPath = FileStorage.getAppDataPath();
        String savePath = data.getStringExtra("savePath");
        String dirName;
        // A savePath equal to the app data path is the root. Otherwise the folder name is what
        // follows that path and its separator, so permPath/photos gives photos plus a suffix
        // string.
        if(savePath.equals(permPath)) {
          dirName = "根目录";
        } else {
          dirName = savePath.substring(permPath.length() + 1);
          dirName += "文件夹";
        }
        // The copy always goes to the same fixed file name inside the chosen folder, and the toast
        // reports that name.
        String fileName = savePath + "/EasyNote_pic.jpg";
        String fileNameNew = data.getStringExtra("fileName");
        NoteUtils.CopySingleFile(fileNameNew, fileName);
        fileNameNew = "EasyNote_pic.jpg";
        showToast("该图片已保存到" + dirName + ",文件名: " + fileNameNew, this);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Applies a new title from the rename dialog. Empty input or a null note is ignored, and an
   * unchanged title only shows a toast. Otherwise it updates the title and modify time, saves the
   * note and broadcasts a refresh.
   */
  private void parseTime(String data) {
    if ((!TextUtils.isEmpty(data)) && (null != noteInfo)) {
      if (TextUtils.equals(data, noteInfo.noteTitle)) {
        AppUtils.showToast(getString(R.string.ej_note_rename_title_eq), this);
      } else {
        titleEdit.setText(data);
        noteInfo.noteTitle = data;
        long time = System.currentTimeMillis();
        // The modify time must not fall behind the last sync time. If sync time is later than now,
        // modify becomes sync plus 10 ms: sync 5000 and now 4000 give 5010. That keeps modify
        // after sync, so showProperties reports the note as not synced.
        if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
          final long syncTime = Long.parseLong(noteInfo.noteSyncTime.trim());
          if (syncTime > time) {
            time = syncTime + 10;
          }
        }
        noteInfo.noteModifyTime = String.valueOf(time);
        database.noteInfo_Update(noteInfo);
        AppUtils.showToast(getString(R.string.ej_note_rename_toast), this);
        // Sends action "refresh" for any receiver registered for it.
        sendRefreshBroadcast();
      }
    }
  }

  private void sendRefreshBroadcast() {
    Intent intent = new Intent("refresh");
    sendBroadcast(intent);
  }

  /**
   * Builds a new background setting from the dialog result and stores it. Model 0 needs a non-zero
   * colour, 1 a non-zero resource id and 2 a non-empty picture path. When that value is missing,
   * the model is still saved and noteBgModel still changes, but the layout keeps its old
   * background.
   */
  private void applyBackgroundFromIntent(Intent data) {
    if (null != data) {
      if (data.hasExtra("note_bg_flag")) {
        EJ_NoteBgData bgData = new EJ_NoteBgData();
        int model = data.getIntExtra("note_bg_flag", -1);
        noteBgModel = model;
        bgData.setNoteBgModel(model);
        if (0 == model) {
          int color = data.getIntExtra("note_bg_color", 0);
          if (0 != color) {
            bgData.setNoteBgColor(color);
            noteBgLayout.setBackgroundResource(0);
            noteBgLayout.setBackgroundColor(color);
          }
        } else if (1 == model) {
          int resId = data.getIntExtra("note_bg_in_pic", 0);
          if (0 != resId) {
            noteBgLayout.setBackgroundResource(resId);
            bgData.setNoteBgPicId(resId);
          }
        } else if (2 == model) {
          String picPath = data.getStringExtra("note_bg_pic");
          if (!TextUtils.isEmpty(picPath)) {
            bgData.setNoteBgPicPath(picPath);
            backgroundBitmap = MediaUtils.decodeBitmap(picPath);
            if (null != backgroundBitmap) {
              noteBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
              bitmapCache.put(picPath, backgroundBitmap);
            }
          }
        }
        // The setting is saved for every model value, so applyNoteBackground applies the choice
        // the next time a note opens.
        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
        if (null != settingInfo) {
          settingInfo.setNoteBgData(bgData);
          ValritorApplication.getInstance().saveSettings(settingInfo);
        }
      }
    }
  }

  /**
   * Counts the item and appends an editor, filled from item.content or, when contentSaveType is 1,
   * from a file named by the item id in the note directory. If that file is missing, the empty
   * editor stays in the container but is not added to noteTextViews, so colour, size, count and
   * share skip it.
   */
  private void addTextItem(NoteItemInfo  item, String noteFilePath) {
    if (null != item) {
      // Every builder counts the same way: the first item of a type stores 1 and each later one
      // adds 1.
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      TextNoteEditText edit = addTextEditor();

      if (null != edit) {

        String content = item.content;
        if (1 == item.contentSaveType) {
          String filePath = noteFilePath + item.id;
          if (TextUtils.isEmpty(filePath)) {
            return;
          }
          File file = new File(filePath);
          if (!file.exists()) {
            return;
          }
          content = AppUtils.readFileContent(file.getAbsolutePath());
        }

        edit.setFocusable(false);
        edit.setText(content);
        // The click listener gets the item, path and editor so the text menu can act on this item.
        edit.setOnClickListener(new NoteTextClickListener(this, item, noteFilePath,edit));
        if (null == noteTextViews) {
          noteTextViews = new HashMap<Integer, TextNoteEditText>();
        }
        noteTextViews.put(edit.getId(), edit);
        if (null == noteDatabase) {
          noteDatabase = ValritorApplication.getInstance().getNoteDb();
        }
      }
    }
  }

  final void showTextMenu(final NoteItemInfo item, final String noteFilePath, TextNoteEditText textView) {
    // The dialog and its listener are built on each call, bound to the current textView and item.
    final String[] labels = {
      getString(R.string.toolbar_str_share),
        getString(R.string.toolbar_copy_title),
    };
    final String title = getString(R.string.ej_opr_dlg_title);
    textMenuDialog = new OperActionDialog(this, labels, 
        title, new NoteShowMenuListener(this, textView, item));
    textMenuDialog.show();
  }

  /**
   * Labels come from a string array resource. The dialog is created once and reused, so later
   * calls ignore their edit argument.
   */
  void showShareDialog(TextNoteEditText edit) {
    if (null == textShareDialog) {
      final String[] labels = getResources().getStringArray(R.array.text_share_model_item);
      final String title = getString(R.string.ej_opr_dlg_title);

      textShareDialog = new OperActionDialog(this, labels, title, 
          new TextMenuListener(this, edit));
    }
    textShareDialog.show();
  }

  /**
   * Uses the older android.text ClipboardManager, whose setText replaces the clipboard contents.
   * Empty text is ignored without a toast.
   */
  void copyToClipboard(String text) {
    if (!TextUtils.isEmpty(text)) {
      ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      if (null != clipboard) {
        clipboard.setText(text);
        AppUtils.showToast(getString(R.string.ej_txt_copy_to_clipboard_toast), this);
      }
    }
  }

  /**
   * Loads sketch data from id.xml through sketchView.loadFont. When that returns data, it appends
   * an editor with the scaled sketch text size and a selectable background, records it as
   * focusedTextId and in textEditorsById, then resets the canvas and loads the data into
   * sketchView. Each sketch item resets the same canvas, so it ends up holding the last item's
   * data.
   */
  private void addSketchItem(NoteItemInfo item, String noteFilePath) {
    if (null != item) {
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      String sketchFile = noteFilePath + item.id + ".xml";
      if (TextUtils.isEmpty(sketchFile)) {
        return;
      }
      FontsInfo fonts =  sketchView.loadFont(sketchFile);

      if (null != fonts) {
        TextNoteEditText edit = addTextEditor();
        if (null != edit) {
          hasNoContent = false;
          edit.setTextSize(sketchTextSize);
          edit.setBackgroundResource(R.drawable.ej_note_bg_select);
          focusedTextId = edit.getId();
          if (null == textEditorsById) {
            textEditorsById = new HashMap<Integer, TextNoteEditText>();
          }
          textEditorsById.put(edit.getId(), edit);
          sketchView.resetCanvas();

          sketchView.loadFontsInfo(fonts);
          edit.setOnClickListener(new ImageShareClickListener(this, edit));
        }
      }
     
    }
  }

  void showBitmapMenu(Bitmap bitmap) {
    // Built on each call, so the listener shares the current bitmap. showPicOptions
    // replaces this field with its own dialog.
    String[] labels = {
        getString(R.string.toolbar_str_share),
        };
    String title = getString(R.string.ej_opr_dlg_title);

    textShareDialogAlt = new OperActionDialog(this, labels, 
        title, new SketchShareListener(this, bitmap));
    textShareDialogAlt.show();
  }

  /**
   * Draws the editor's text into an RGB_565 bitmap as wide as the sketch view and as tall as the
   * editor, on the day-mode sketch background, offset 10 px down and right. Lines are spaced 1.1
   * times normal. Text taller than the editor is cut off at the bottom. Returns null if either
   * view is missing.
   */
  public Bitmap renderTextToBitmap(TextNoteEditText edit) {
    Bitmap bitmap = null;
    if (null != edit) {
      if (null != sketchView) {
        StaticLayout layout = new StaticLayout(edit.getText(), edit.getPaint(), 
            sketchView.getViewWidth(), Layout.Alignment.ALIGN_NORMAL, 1.1F, 0.0F, true);
         bitmap = Bitmap.createBitmap(sketchView.getViewWidth(), 
             edit.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        // drawColor fills the whole bitmap regardless of the translation; only the text is
        // shifted.
        canvas.drawColor(getResources().getColor(R.color.sketch_day_model_bg));
        layout.draw(canvas);
      }
    }
    return bitmap;
  }

  /**
   * Type 2: a picture stored as id.jpg in the note directory. The view is added even if decoding
   * fails, just without a bitmap, and clicks go to NoteInfoClickListener with the item.
   */
  private void addPicItem(NoteItemInfo item, String noteFilePath) {
    if (null != item) {
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      String picFile = noteFilePath + item.id + ".jpg";
      if (TextUtils.isEmpty(picFile)) {
        return;
      }
      EJ_PicShowView picView = createPicView(picFile);

      if (null != picView) {
        hasNoContent = false;
        picView.setName(item.fileName);
        picView.setSize(MediaUtils.formatFileSize(item.fileSize));
        picView.setOnClickListener(new NoteInfoClickListener(this, item, noteFilePath));
      }
      
    }
  }

  /**
   * Type 3: a record file named by item.fileName. The view shows the name and formatted size, and
   * its listener receives the full file path.
   */
  private void addRecordItem(NoteItemInfo item, String noteFilePath) {
    if (null != item) {
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      String recordFile = noteFilePath + item.fileName;
      if (TextUtils.isEmpty(recordFile)) {
        return;
      }
      EJ_RecordShowView recordView = createRecordView();

      if (null != recordView) {
        hasNoContent = false;
        recordView.setName(item.fileName);
        recordView.setSize(MediaUtils.formatFileSize(item.fileSize));
        recordView.setListener(new RecordInfoListener(this, recordFile));
      }
    }
  }

  /**
   * Type 4: like addPicItem, but the file is named by item.fileName and clicks go to
   * NoteActionClickListener.
   */
  private void addPicFromFile(NoteItemInfo item, String noteFilePath) {
    if (null != item) {
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      String picFile = noteFilePath + item.fileName;
      if (TextUtils.isEmpty(picFile)) {
        return;
      }
      EJ_PicShowView picView = createPicView(picFile);

      if (null != picView) {
        picView.setName(item.fileName);
        picView.setSize(MediaUtils.formatFileSize(item.fileSize));
        hasNoContent = false;
        picView.setOnClickListener(new NoteActionClickListener(this, item, noteFilePath));
      }
    }
  }
  /**
   * Type 5: reuses the record view with an audio icon and a player listener. Unlike the record and
   * picture builders, it leaves hasNoContent unchanged.
   */
  private void addAudioItem(NoteItemInfo item, String noteFilePath) {
    if (null != item) {
      if (typeCounts.containsKey(item.type)) {
        Integer typeCount = typeCounts.get(item.type);
        typeCount += 1;
        typeCounts.put(item.type, typeCount);
      } else {
        typeCounts.put(item.type, 1);
      }
      String recordFile = noteFilePath + item.fileName;
      if (TextUtils.isEmpty(recordFile)) {
        return;
      }
      EJ_RecordShowView recordView = createRecordView();
      if (null != recordView ) {
        recordView.setIcon(R.drawable.ej_audio_icon);
        recordView.setName(item.fileName);
        recordView.setSize(MediaUtils.formatFileSize(item.fileSize));
        recordView.setListener(new VideoPlayListener3(this, recordFile));
      }
    }
  }

  /**
   * Decodes the file at screen size through MediaUtils, caches the bitmap under its path and
   * appends the view. A failed decode still appends an empty view, so callers get a non-null view
   * back.
   */
  private EJ_PicShowView createPicView(String url) {
    EJ_PicShowView view = new EJ_PicShowView(this);
    final int picViewId = UUID.randomUUID().hashCode();
    view.setId(picViewId);
    Bitmap bitmap = MediaUtils.decodeScreenBitmap(url, this);
    if(bitmap != null) {
      view.setBitmap(bitmap);
      bitmapCache.put(url, bitmap);
    }
    editorContainer.addView(view, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Appends an empty record view with a random id; callers set its name, size and listener.
   */
  private EJ_RecordShowView createRecordView() {
    EJ_RecordShowView view = new EJ_RecordShowView(this);
    final int picViewId = UUID.randomUUID().hashCode();
    view.setId(picViewId);
    editorContainer.addView(view, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Turns the sketch view's bitmap into a small inline image. It crops the bitmap to the view's
   * area, scales it to 45 dp times screenScale wide while keeping the aspect ratio, and inserts it
   * as an ImageSpan over a one-character placeholder at the cursor of the target editor.
   */
  final void insertSketchToEdit() {
    System.out.println("insertSketchToEdit");
    SpannableString recogString = new SpannableString("1");
    ImageSpan span = null;
    Bitmap origin = sketchView.getBitmap();
    if(null != origin) {
      int sketchViewWidth= sketchView.getViewWidth();
      int sketchViewHeight = sketchView.getViewHeight();
      // The crop is clamped to the bitmap's size, because createBitmap throws when the region runs
      // past the source.
      if(sketchViewWidth> origin.getWidth()) {
        sketchViewWidth = origin.getWidth();
      }
      if(sketchViewHeight > origin.getHeight()) {
        sketchViewHeight = origin.getHeight();
      }
      try {
        Bitmap croppedBmp = Bitmap.createBitmap(origin, 0,0, sketchViewWidth,sketchViewHeight);
        int dip = MediaUtils.dipToPx(this, 45);
        // With 45 dp at 90 px, screenScale 1.6 and a 600×400 crop, the result is 144 px wide and
        // 400/600 × 90 × 1.6 = 96 px tall.
        Bitmap editBmp = Bitmap.createScaledBitmap(croppedBmp, (int)(dip * screenScale), 
            (int) (((double)sketchViewHeight / sketchViewWidth) * dip * screenScale), false);
        
        if(!croppedBmp.isRecycled()) {
          croppedBmp.recycle();
        }
        span = new ImageSpan(editBmp);
        recogString.setSpan(span, recogString.length() - 1, recogString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (OutOfMemoryError err) {
        System.gc();
      }
      // The last sketch editor, held in focusedTextId, becomes the target when it is in the map;
      // otherwise currentEditText keeps its earlier value.
      if (focusedTextId != 0) {
        if(textEditorsById != null) {
          if(!textEditorsById.isEmpty()) {
            currentEditText = textEditorsById.get(focusedTextId);
          }
        }
      }
      if (null != currentEditText) {
        int selectionStart = currentEditText.getSelectionStart();
        Editable editable = currentEditText.getText();
        // The edited Editable is set back, and the cursor moves just past the placeholder, for
        // example from 5 to 6.
        editable.insert(selectionStart, recogString);
        currentEditText.setText(editable);
        currentEditText.setSelection(selectionStart + 1);
        currentEditText.setLineSpacing(10f, 1f);
        currentEditText.invalidate();
      }
    }
  }

  /**
   * Shows a short toast centred on screen; empty text or a null context shows nothing.
   */
  public static void showToast(String content, Context context) {
    if (!TextUtils.isEmpty(content)) {
      if (null != context) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    }
  }

  /**
   * Applies the colour to each registered text-item editor and to the title; the sketch editors in
   * textEditorsById keep their colour.
   */
  void applyTextColor(int color) {
    if(null != noteTextViews && !noteTextViews.isEmpty()) {
      for(Integer key : noteTextViews.keySet()) {
        if(null == key) {
          continue;
        }
        TextNoteEditText edit = noteTextViews.get(key);
        if(null == edit) {
          continue;
        }
        edit.setTextColor(color);
      }
    }
    if (null != titleEdit) {
      titleEdit.setTextColor(color);
    }
  }

  /**
   * Applies the size to text-item editors only; the title and sketch editors keep their sizes.
   */
  void applyTextSize(int size) {
    if(null != noteTextViews && !noteTextViews.isEmpty()) {
      for(Integer key : noteTextViews.keySet()) {
        if(null == key) {
          continue;
        }
        TextNoteEditText edit = noteTextViews.get(key);
        if(null == edit) {
          continue;
        }
        edit.setTextSize(size);
      }
    }
  }

  /**
   * Only type 3 is counted; audio items of type 5 are not included.
   */
  private int countRecords() {
    int result = 0;
    if (typeCounts.containsKey(3)) {
      result = typeCounts.get(3);
    }
    return result;
  }

  /**
   * Adds both picture kinds together: two type 2 items and one type 4 item give 3.
   */
  private int countPictures() {
    int result = 0;
    if (typeCounts.containsKey(2)) {
      result += typeCounts.get(2);
    }
    if (typeCounts.containsKey(4)) {
      result += typeCounts.get(4);
    }
    return result;
  }

  /**
   * Adds up the UTF-16 lengths of the text-item editors' contents, newlines included; sketch
   * editors are not counted.
   */
  private int countTextChars() {
    int count = 0;
    if(null != noteTextViews && !noteTextViews.isEmpty()) {
      for(Integer key : noteTextViews.keySet()) {
        if(null == key) {
          continue;
        }
        TextNoteEditText edit = noteTextViews.get(key);
        if(null == edit) {
          continue;
        }
        String content = edit.getText().toString();
        if(!TextUtils.isEmpty(content)) {
          count += content.length();
        }
      }
    }
    return count;
  }

  /**
   * Outside an import, loads all of the note's items from the database on every call and reports
   * whether any has type 6. It needs noteInfo to be set and the returned list to be non-null.
   */
  private boolean hasSpecialItem() {
    if(!importingExternal) {
    if (null == database) {
      database = ValritorApplication.getInstance().getNoteDb();
    }
    List<NoteItemInfo> items = database.noteItem_SearchAll(noteInfo.noteId);
    // items of type 6 are shown in the reminder view
    for (NoteItemInfo item : items) {
      if (item.type == 6) {
        return true;
      }
    }
    return false;
  } else {
    return false;
  }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      if(importingExternal) {
        Intent intent = new Intent(this, AlkMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
      }
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Starts the service with action autoAsync only when auto sync is on and the network suits the
   * sync type: 0 needs Wi-Fi, 1 any connection. Other types do nothing.
   */
  private void autoSyncIfNeeded() {
    EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
    if(null != info) {
      if(info.autoSync) {
        if (info.syncType == 0) {
          if(NetWorkMonitor.isWifiConnected(this)) {
          Intent intent = new Intent(this, DayNightChangeService.class);
          intent.setAction("autoAsync");
          startService(intent);
          }
        } else if (info.syncType == 1) {
          if(NetWorkMonitor.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, DayNightChangeService.class);
            intent.setAction("autoAsync");
            startService(intent);
          }
        }
      }
    }
  }

  /**
   * Empties the bitmap cache and the type counts after the base teardown. evictAll only drops the
   * cache's references; the bitmaps are not recycled here.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    releaseBitmapCache();
    if(typeCounts != null) {
      typeCounts.clear();
    }
  }

  private void releaseBitmapCache() {
    if (null != bitmapCache) {
      bitmapCache.evictAll();
    }
  }

  /**
   * Restores the day drawables on the bars and buttons. The note background is replaced only while
   * no background setting was loaded (noteBgModel -1). The text colour becomes the stored setting,
   * or opaque black when that setting equals -123, and is then applied to the text editors and
   * title.
   */
  @Override
  public void applyDayTheme() {
    shareButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_left_btn_d, R.drawable.ej_left_btn_h));
    editButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_middle_btn_d, R.drawable.ej_middle_btn_h));
    moreButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_right_btn_d, R.drawable.ej_right_btn_h));
    titleLineView.setBackgroundResource(R.drawable.ej_title_line);
    titleView.setBackgroundResource(R.drawable.ej_title_bg);
    if(noteBgModel == -1) {
      noteBgLayout.setBackgroundResource(R.drawable.ej_show_bg);
    }
    scrollView.setBackgroundResource(R.drawable.look_bg);
    EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
    if(null != info) {
      if(info.mNoteTextColor != -123) {
        textColor = info.mNoteTextColor;
      } else {
        textColor = this.defaultTextColor;
      }
    }
    applyTextColor(textColor);
  }

  /**
   * Sets the night drawables and paints the text editors and title with themeColor directly.
   * textColor is set to themeColor only when the stored colour equals -123; otherwise it keeps its
   * previous value.
   */
  @Override
  public void applyNightTheme() {
    shareButton.setBackgroundDrawable(DrawableUtil.resStateDrawable
        (this, R.drawable.ej_heiyemoshi_gongjulan_left, R.drawable.ej_heiyemoshi_gongjulan_lefth));
    editButton.setBackgroundDrawable(DrawableUtil.resStateDrawable
        (this, R.drawable.ej_heiyemoshi_gongjulan_zhong, R.drawable.ej_heiyemoshi_gongjulan_zhongh));
    moreButton.setBackgroundDrawable(DrawableUtil.resStateDrawable
        (this, R.drawable.ej_heiyemoshi_gongjulan_right, R.drawable.ej_heiyemoshi_gongjulan_righth));
    titleLineView.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotixiaxuxian);
    titleView.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotilan);
    if(noteBgModel == -1) {
      noteBgLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_bg);
    }
    applyTextColor(themeColor);
    scrollView.setBackgroundResource(R.drawable.ej_heiyemoshilook_bg);
    if(ValritorApplication.getInstance().getSettingInfo().mNoteTextColor ==  -123) {
      textColor = themeColor;
    }
  }

  /**
   * Offers share and save for a picture item; NoteActionChoiceListener receives the item and its
   * directory.
   */
  final void showPicOptions(NoteItemInfo item, String noteFilePath) {
    System.out.println("onSavePic = " + item);
    textShareDialogAlt = new OperActionDialog(this, new String[]{
      getString(R.string.toolbar_str_share),
      getString(R.string.toolbar_str_save_pic)
    }, getString(R.string.ej_opr_dlg_title), new NoteActionChoiceListener(this, item, noteFilePath));
    
    textShareDialogAlt.show();
  }

  /**
   * Finds an item's picture file and opens the file browser with it under request code 16;
   * onActivityResult then copies the file to the chosen folder. An item without a note id uses its
   * temporary picture path. Otherwise the path is rebuilt from the note's folder and owner: type 2
   * as id.jpg, type 4 by file name, and any other type leaves fileName null.
   */
  final void browseSaveLocation(NoteItemInfo item, String noteFilePath) {
    String fileName = null;
    if(TextUtils.isEmpty(item.noteId)) {
      fileName = item.picTempPath;
    } else {
      String notePath = null;
      if(TextUtils.isEmpty(noteInfo.bindUserId)) {
        notePath = NoteUtils.onGetNoteDir(noteInfo.noteDirId, item.noteId);
      } else {
        notePath = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, item.noteId);
      }
      
      if(item.type == 2) {
        fileName = notePath + item.id + ".jpg";
      } else if(item.type == 4) {
        fileName = notePath + item.fileName;
      }
    }
        Intent intent = new Intent(this, AlkFileBrowserActivity.class);
        intent.putExtra("fileName", fileName);
        startActivityForResult(intent, 16);
  }

  /**
   * Builds share data from an item: an image path for types 2 and 4, the inline content for type
   * 0, and nothing for other types. A null item or an empty noteFilePath shares nothing.
   */
  final void shareItem(NoteItemInfo item, String noteFilePath) {
    if(item != null && !TextUtils.isEmpty(noteFilePath)) {
      final ShareData data = new ShareData();
      if(item.type == 2 || item.type == 4) {
        // pictures added from a file are stored under their file name
        if(item.type == 4) {
          data.imagePath = noteFilePath + item.fileName;
        } else {
          data.imagePath = noteFilePath + item.id + ".jpg";
        }
      } else if(item.type == 0) {
        data.shareText = item.content;
      }
      ShareHelper.shareNoteWithDefaults(data, this);
    }
  }


  /**
   * Renders a prefix of up to 1000 characters into a bitmap at the editor's width, saves it as
   * share_txt.jpg in the app root and shares that path. Every share reuses the same path.
   */
  void shareTextAsImage(TextNoteEditText textView) {
    if (null != textView) {
      String txtContent = textView.getText().toString();
      if(!TextUtils.isEmpty(txtContent)) {
        Bitmap textBitmap = AppUtils.createTextBitmap
            (TextUtil.substringSafe(textView.getText().toString(), 1000), getBaseContext(), textView.getWidth(), textView.getPaint());
        if(textBitmap != null) {
          String bitmapPath = FileStorage.getAppRootPath() + "share_txt" + ".jpg";
          BitmapUtils.saveJpeg(bitmapPath, textBitmap);
          final ShareData data = new ShareData();
          data.imagePath = bitmapPath;
          ShareHelper.shareNoteWithDefaults(data, this);
        }
      }
    }
  }

  /**
   * Shares the text cut by substringSafe to 300 characters; an empty editor shares nothing.
   */
  final void shareTextAsText(TextNoteEditText textView) {
    if (null != textView) {
      String text = textView.getText().toString();
      if (!TextUtils.isEmpty(text)) {
        ShareData shareData = new ShareData();
        shareData.shareText = TextUtil.substringSafe(text, 300);
        ShareHelper.shareNoteWithDefaults(shareData, this);
      }
    }
  }
}
