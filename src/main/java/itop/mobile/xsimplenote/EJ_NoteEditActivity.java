/*
 * Edits one note as a vertical stack of child views in container: plain text boxes, handwriting
 * boxes whose strokes become image spans, picture and doodle views, and record or video views.
 * Four maps keyed by view id tie each child to its data: textViews and sketchTextViews hold the
 * boxes, sketchFonts holds handwriting strokes, and itemInfos pairs a view with the NoteItemInfo
 * saved for it. onCreate runs initViews, then loadNoteFromIntent, which reads the note file and
 * rebuilds one view per item, then bindListeners; camera, picker and dialog results return through
 * onActivityResult. Saving walks the container children in order and writes each item to files,
 * the note database and the note's item file, through saveExistingNote or saveNewNote depending on
 * whether noteInfo is set. The modified flag decides whether the back key saves before closing.
 */
package itop.mobile.xsimplenote;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
   编辑笔记
**/ 
public class EJ_NoteEditActivity extends ThemesActivity 
{
    // 提醒时间显示
    private TextView reminderTimeText;
    // 删除提醒按钮
    private TextView reminderCloseText;
    // 提醒显示层
    LinearLayout reminderLayout;
    // 最后加载的文字输入框
    TextNoteEditText lastLoadedTextView;
    /**
     * Action codes with the same values as the cases in handleMenuAction: 2 shows the word count,
     * 3 opens the rename dialog, 4 the label dialog and 5 the drop-save confirmation.
     */
    private final int menuCountAction = 2;
    private final int menuRenameAction = 3;
    private final int menuLabelAction = 4;
    private final int menuDropSaveAction = 5;
    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult;
     * being 1000 and up they stay apart from the literal codes 2, 3, 4, 5 and 16 that the same
     * method also handles.
     */
    private final int requestNoteBg = 1000;
    private final int requestLabel = 1001;
    private final int requestDir = 1002;
    private final int requestRename = 1003;
    private final int requestRemind = 1004;
    // 根容器
    private LinearLayout rootLayout;
    // 容器
    LinearLayout container;
    // 本地图片拍照文件完整路径
    private String photoPath;
    // 含有手写内容的文字框
    Map<Integer, TextNoteEditText> sketchTextViews;
    // 记录含有文字对象的view
    Map<Integer, TextNoteEditText> textViews;
    // 当前手写图片显示的view对象id
    Integer currentSketchViewId = 0;
    // 每个手写view上保存的手写内容信息
    Map<Integer, FontsInfo> sketchFonts;
    // 每个view上保存的笔记内容信息
    private Map<Integer, Pair<Integer, NoteItemInfo>> itemInfos;
    // 手写控件
    EJ_HandwriteView handwriteView;
    /**
     * Drawing pad taken from handwriteView in initViews; it keeps the strokes of the box being
     * written, a pen width scaled by screen height, and an insert index that follows the cursor of
     * the handwriting box.
     */
    SketchView sketchView;
    // 当前被选中的图片
    EJ_PicShowView selectedPicView;
    // 当前选中的edittext
    TextNoteEditText selectedTextView;
    // 拍照或录像的临时文件名
    private String captureFileName;
    // 工具栏按钮
    ImageView toolBtn;
    // 工具栏
    LinearLayout toolView;
    /**
     * Toolbar buttons; all of them share toolClickListener, and the handwriting button is hidden
     * in initViews although it still gets the listener in bindListeners.
     */
    private ImageView toolSketchBtn;
    private LinearLayout toolFontBtn;
    private LinearLayout toolColorBtn;
    private LinearLayout toolTimeBtn;
    private LinearLayout toolClipBtn;
    private LinearLayout toolShareBtn;
    private LinearLayout toolNetSearchBtn;
    View tempView;
    // 文件夹按钮
    TextView dirBtn;
    // 录音控件
    EJ_StartRecordView startRecordView;
    // 属性弹出菜单
    PopMenuPopup popupMenu;
    /**
     * Note database handle from the application object; the label and directory dialogs fetch it
     * again if it is still null when they open.
     */
    EJ_NoteDB noteDB;
    // 笔记所在文件夹
    NoteDirInfo currentDir;
    // 编辑面板
    private LinearLayout scrollLayout;
    // 文件编辑菜单弹出框
    private OperActionDialog picOperDialog = null;
    // 临时图片显示控件，长按时使用
    private EJ_PicShowView tempPicView = null;
    // 插入手写图片的目标输入框
    EditText sketchEditText = null;
    // 笔记内容摘要
    private String contentSummary = "";
    // 当前正在编辑的笔记内容
    NoteInfo noteInfo = null;
    // 笔记是否在此次编辑中改变
    boolean modified = false;
    // 内容改变监听器
    TextWatcher textWatcher = new TextChangeWatcher(this);
    // 文字分享菜单弹出框
    private OperActionDialog shareDialog = null;
    // 是否设置了新的提醒
    boolean remindChanged;
    // 提醒信息
    NoteItemInfo remindItem; 
    // 提醒是否已保存
    private boolean remindSaved; 
    // 引导提示处理
    Handler guideHandler = new NoteEditGuideHandler(this);   
    /**
     * Checks free space first and shows a toast and calls finish when the SD card path reports
     * under 50 * 1024 in the units NoteUtils.getAvailaleSize returns. The setup order matters:
     * loadNoteFromIntent needs the views and bitmap cache from initViews, and bindListeners
     * attaches the title watcher only after loading has set the title text, so filling in a saved
     * note does not reach textWatcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){        
        super.onCreate(savedInstanceState);
        if (NoteUtils.getAvailaleSize(ValritorApplication.getInstance().getSdcardPath()) < 50 * 1024) {
            AppUtils.showToast(getString(R.string.alk_no_space), this);
            finish();
        }
        setContentView(R.layout.ej_noteedit_activity);
        // Publishes this activity as a shared context; onDestroy clears it only while it still
        // points at this instance, so a newer editor's registration is left alone.
        AppContexts.applicationContext = this;
        initViews();
        loadNoteFromIntent();
        bindListeners();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }  
    // 初始化视图控件
    private void initViews(){
        // The cache has no sizeOf override, so LruCache counts each bitmap as 1 and bitCnt caps
        // the number of entries. With a 64 MB heap limit, 67108864 / 1024 = 65536 and 65536 / 8 =
        // 8192 entries.
        int bitCnt = (int)(Runtime.getRuntime().maxMemory() / 1024)/8;
        bitmapCache = new LruCache<String, Bitmap>(bitCnt);           
        rootLayout = (LinearLayout)findViewById(R.id.note_linearlayout_id);
        container = (LinearLayout)findViewById(R.id.container_id);
        handwriteView = (EJ_HandwriteView)findViewById(R.id.sketch_linearlayout_id);
        sketchView = handwriteView.getSketchView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm != null)
        {
            // Integer division of height by 800 truncates. A 1280-pixel screen gives 1 and a
            // 1920-pixel screen gives 2. A screen under 800 pixels is held at 1.
            screenScale = Math.max(1, (int)(dm.heightPixels/800.0));
            // Pen width is ten times the scale, so a 1920-pixel-high screen with scale 2 draws
            // with width 20.
            sketchView.setPenWidth((float)(int)(screenScale*10));
            // Scaled once here from its default of 40, so the same 1920-pixel screen gives
            // handwriting boxes a text size of 80.
            sketchTextSize *= screenScale; 
        }
        scrollLayout = (LinearLayout)findViewById(R.id.scrollview_id);   
        toolBtn = (ImageView)findViewById(R.id.tool_btn_id);
        toolView = (LinearLayout)findViewById(R.id.tool_view_id);
        toolSketchBtn = (ImageView)findViewById(R.id.tool_sketch_btn);
        toolSketchBtn.setVisibility(View.GONE);
        toolFontBtn = (LinearLayout)findViewById(R.id.tool_font_btn);
        toolColorBtn = (LinearLayout)findViewById(R.id.tool_color_btn);
        toolTimeBtn = (LinearLayout)findViewById(R.id.tool_time_btn);
        toolClipBtn = (LinearLayout)findViewById(R.id.tool_clip_btn);
        toolShareBtn = (LinearLayout)findViewById(R.id.tool_share_btn);
        toolNetSearchBtn = (LinearLayout)findViewById(R.id.tool_net_search_btn);
        tempView = findViewById(R.id.temp_view_id);
        colorToolbar = (EJ_GraffitiColorToolbar)findViewById(R.id.tool_color_select_view_id);
        fontView = (EJ_FontView)findViewById(R.id.tool_font_select_view_id);
        reminderLayout = (LinearLayout)findViewById(R.id.reminder_layout);
        reminderCloseText = (TextView)findViewById(R.id.reminder_close);
        reminderTimeText = (TextView)findViewById(R.id.reminder_time);
        backBtn = (ImageView)findViewById(R.id.back_btn_id);
        dirBtn = (TextView)findViewById(R.id.dir_btn_id);
        saveBtn = (ImageView)findViewById(R.id.save_btn_id);
        menuBtn = (ImageView)findViewById(R.id.menu_btn_id);
        propsBtn = (ImageView)findViewById(R.id.props_btn_id);
        menuView = (EJ_MenuView)findViewById(R.id.menu_view_id);
        titleEdit = (EditText)findViewById(R.id.title_edit_id);
        titleDropBtn = (ImageView)findViewById(R.id.title_drop_btn_id);
        titleLayout = (LinearLayout)findViewById(R.id.title_linearlayout_id);
        // The title row starts hidden; menu action 0 in handleMenuAction shows it and moves focus
        // into titleEdit.
        titleLayout.setVisibility(View.GONE);
        topTitleLayout = (LinearLayout)findViewById(R.id.top_title_linearlayout_id);
        startRecordView = (EJ_StartRecordView)findViewById(R.id.play_record_view_id);    
        // The six entries are added in this fixed order, which is the order they appear in the
        // popup; selections go to the PopupItemCallback set in bindListeners.
        popupMenu = new PopMenuPopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                                     LinearLayout.LayoutParams.WRAP_CONTENT);
        popupMenu.addItem(new MenuItem(null, 
                                       getString(R.string.ej_popmenu_raname_label)));
        popupMenu.addItem(new MenuItem(null,
                                       getString(R.string.ej_popmenu_setbg_label)));
        popupMenu.addItem(new MenuItem(null, 
                                       getString(R.string.ej_popmenu_sum_label)));
        popupMenu.addItem(new MenuItem(null, 
                                       getString(R.string.ej_popmenu_resave_label)));
        popupMenu.addItem(new MenuItem(null,
                                       getString(R.string.ej_popmenu_addlabel_label)));
        popupMenu.addItem(new MenuItem(null,
                                       getString(R.string.ej_popmenu_dropsave_label)));
        noteDB = ValritorApplication.getInstance().getNoteDb();
        // Created here before loading; addNewTextView does not register the views it makes, so
        // each caller that wants a plain text box puts it into this map itself.
        textViews = new HashMap<Integer, TextNoteEditText>();
        // On a first run, when the setting gui3First is 1, the guide handler receives an empty
        // message 0 after a 200 ms delay.
        if (isGuiFirstRun())
        {
            guideHandler.sendEmptyMessageDelayed(0, 200);
        }
    }
    // 是否是新手引导
    private boolean isGuiFirstRun(){
        return ValritorApplication.getInstance().getSettingInfo().gui3First == 1;
    }
    /**
     * Stores the strokes of the selected handwriting box in sketchFonts under its view id through
     * finishFont, then resets the pad so the next box starts blank, and makes the box unfocusable
     * so touching it does not bring up the keyboard. The panel is hidden even when no box is
     * selected. selectTextView reads these strokes back when a box is reopened, and saving turns
     * them into XML files.
     */
    final void hideSketchView(){
        if (selectedTextView != null){
            if (sketchFonts == null){
                sketchFonts = new HashMap<Integer, FontsInfo>();
            }
            sketchFonts.put(selectedTextView.getId(), sketchView.finishFont());
            sketchView.resetAll();
            selectedTextView.setFocusable(false);
            selectedTextView.setFocusableInTouchMode(false);
        }
        handwriteView.setVisibility(View.GONE);
    }
    /**
     * Removes the character before the cursor in the selected box together with the stroke entry
     * at the same position in sketchView. With the cursor at 3, delete(2, 3) removes the third
     * character and deleteFontAt(3) drops the matching glyph; at cursor 0 nothing changes.
     */
    final void deleteLastChar(){
        if (selectedTextView != null){
            Editable et = selectedTextView.getText();
            int si = selectedTextView.getSelectionStart();
            if(si>0){
                if(et!=null&&et.length()>=si)
                    et = et.delete(si-1, si);
                selectedTextView.invalidate();
                sketchView.deleteFontAt(si);
            }
        }        
    }
    /**
     * Records a special character of kind 0 at the cursor in sketchView, then inserts the current
     * pad image with bClear false, which moves the pad's insert index and clears the drawing.
     * Callers must have set selectedTextView, since its cursor is read directly.
     */
    final void insertBlankSketch(){
        sketchView.insertSpechar(0, selectedTextView.getSelectionStart());
        insertSketchImage(false);
    }
    // 插入断行符
    final void insertLineBreak(){
        // Records a kind 1 special character at the cursor in sketchView, then puts a newline into
        // the handwriting box. setText with the same Editable re-applies the text, so the cursor
        // is placed again one past the newline and the pad's insert index is synced to it; with
        // the cursor at 4 the newline lands at 4 and the cursor moves to 5.
        if (selectedTextView != null && sketchEditText != null){
            sketchView.insertSpechar(1, selectedTextView.getSelectionStart());
            int si = sketchEditText.getSelectionStart(); //光标设置
            Editable et = sketchEditText.getText();
            et.insert(si, "\n");
            sketchEditText.setText(et);
            sketchEditText.setSelection(si + 1); //光标设置
            sketchView.setInsertIndex(sketchEditText.getSelectionStart());
        }
    }
    // 增加动态TextView
    private TextNoteEditText addNewTextView(){
        // Appends a text box at the end of container with the current size and color, falling back
        // to black when textColor is 0. Its id is the hash of a random UUID and serves as the key
        // in textViews, sketchTextViews, sketchFonts and itemInfos. The view is not put into any
        // map here; the caller decides whether it becomes a plain or a handwriting box.
        TextNoteEditText tv = new TextNoteEditText(this);
        if (textColor != 0){
            tv.setTextColor(textColor);
        }
        else{
            tv.setTextColor(Color.BLACK);
        }
        tv.setTextSize(textSize);
        tv.setId(UUID.randomUUID().hashCode());
        // In night mode this overrides the chosen color with a fixed light grey.
        if (isNightMode()){
            tv.setTextColor(Color.rgb(210, 213, 217));
        }
        container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    // 在指定位置增加动态TextView
    TextNoteEditText addTextViewAt(int index){
        // Like addNewTextView but inserts at the given container position and uses textColor as it
        // is, with no black fallback for 0; the caller registers the box.
        TextNoteEditText tv = new TextNoteEditText(this);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setId(UUID.randomUUID().hashCode());
        if (isNightMode()){
            tv.setTextColor(Color.rgb(210, 213, 217));
        }
        container.addView(tv, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                           LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }
    // 绑定事件监听器
    private void bindListeners(){
        // The eight toolbar buttons share toolClickListener and the five title bar buttons share
        // titleBarClickListener.
        toolBtn.setOnClickListener(toolClickListener);
        toolSketchBtn.setOnClickListener(toolClickListener);
        toolFontBtn.setOnClickListener(toolClickListener);
        toolColorBtn.setOnClickListener(toolClickListener);
        toolTimeBtn.setOnClickListener(toolClickListener);
        toolClipBtn.setOnClickListener(toolClickListener);
        toolShareBtn.setOnClickListener(toolClickListener);
        toolNetSearchBtn.setOnClickListener(toolClickListener);
        // Attached after loadNoteFromIntent has filled in the title, so the saved title does not
        // reach textWatcher; edits made afterwards do.
        titleEdit.addTextChangedListener(textWatcher);
        backBtn.setOnClickListener(titleBarClickListener);
        saveBtn.setOnClickListener(titleBarClickListener);
        menuBtn.setOnClickListener(titleBarClickListener);
        propsBtn.setOnClickListener(titleBarClickListener);
        titleDropBtn.setOnClickListener(titleBarClickListener);
        // 控制标题输入面板可见性
        titleEdit.setOnFocusChangeListener(new HideOnFocusLostListener(this));        
        reminderLayout.setOnClickListener(new ReminderClickListener2(this));
        handwriteView.setHandwriteListener(new HandwriteListener(this));    //手写点击监听
        // 字体颜色改变
        colorToolbar.setColorSelectListener(new NoteColorListener(this));
        // 字体大小改变
        fontView.setFontSizeListener(new NoteFontSizeListener2(this));        
        // 删除提醒监听
        reminderCloseText.setOnClickListener(new NoteEditDeleteClickListener(this));
        menuView.setMenuListener(new NoteEditMenuCallback(this));
        // 笔记内容对应属性菜单列表回调接口实现     
        popupMenu.setListener(new PopupItemCallback(this));
        // 录音回调
        startRecordView.setRecordListener(new RecordStartCallback(this));
    }  
    // 菜单事件分派处理 
    void handleMenuAction(final int action){
        // Dispatches a menu position to its action; values outside 0 to 5 do nothing. Cases 1, 3
        // and 4 open dialog activities whose results come back through onActivityResult under
        // requestNoteBg, requestRename and requestLabel.
        switch (action){
            case 0:
                // 设置标题
                if (titleLayout.getVisibility() == View.GONE){
                    // Only acts while the title row is hidden; when it is already shown, focus
                    // stays where it is.
                    titleLayout.setVisibility(View.VISIBLE);
                    // 标题输入框获取焦点
                    titleEdit.requestFocus();
                    titleEdit.setFocusable(true);
                }
            break;
            case 1:
                // 设置背景
                startActivityForResult(new Intent(EJ_NoteEditActivity.this,
                                                  EJ_SetNoteBgDlg.class), requestNoteBg);
            break;
            case 2:
                showWordCount();
            break;
            case 3:
                // The rename dialog result goes to applyRenameFromIntent, which sets the title and
                // clears noteInfo so the next save stores a new note.
                Intent intent = new Intent(this, EJ_ReNameDlg.class);
                intent.putExtra("title", getString(R.string.sava_as_title));
                startActivityForResult(intent, requestRename);
            break;
            case 4:
                showLabelDialog();
            break;
            case 5:
                showDropSaveDialog();
            break;
            default:
            break;                
       };
        return;
    }
    // 显示放弃保存对话框     
    private void showDropSaveDialog(){
        // Builds the confirmation dialog; the ok and cancel listeners each receive this activity
        // and the dialog instance.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(getString(R.string.ej_popmenu_dropsave_label));
        dialog.setMessage(getString(R.string.save_content_dialog_message));
        dialog.setOkButton(getString(R.string.ok_string), new ExitConfirmOkListener(this, dialog));
        dialog.setCancelButton(getString(R.string.cancel_string), new ExitConfirmCancelListener(this, dialog));
        dialog.show();
    }   
    
    // 显示标签对话框
    private void showLabelDialog(){
        // Fetches every label and marks as checked those already linked to this note by comparing
        // labelId, then sends the whole list as a Serializable extra to EJ_AddTagDlg. The result
        // replaces selectedLabels in applyLabelsFromIntent, and the next save links checked labels
        // and unlinks unchecked ones. With no labels in the database a toast appears and no dialog
        // opens.
        if (noteDB == null){
            noteDB = ValritorApplication.getInstance().getNoteDb();
        }
        List<NoteLabel> label = noteDB.noteLabel_GetAll();
        // 标签列表为空 不能进行标签设置
        if ((label == null) || (label.isEmpty())){
            AppUtils.showToast(getString(R.string.ej_note_label_toast), this);
            return;
        }
        // A brand-new note reaches this with noteInfo null and has no labels yet.
        List<NoteLabel> selectedLabel = (noteInfo == null) ? null : noteDB.onGetNoteLabel(noteInfo.noteId);
        if ((selectedLabel != null) && (!selectedLabel.isEmpty())){
            for (NoteLabel slabel : selectedLabel){
                // 找到已选择的标签并设置为默认选中
                if (slabel != null){
                    for (NoteLabel labelItem : label){
                        if ((labelItem != null) && (TextUtils.equals(labelItem.labelId, slabel.labelId))){
                            // 设置标签为已选中
                            labelItem.isChecked = true;
                        }
                    }
                }
            }
        }
        Intent intent = new Intent(this, EJ_AddTagDlg.class);
        intent.putExtra("data", (Serializable)label);
        startActivityForResult(intent, requestLabel);        
    }
    //显示文件保存目录对话框
    final void showDirDialog(){
        // Same pattern as the label dialog for folders: the folder whose dirId equals currentDir's
        // is marked checked before the list goes to EJ_SetDirDlg. An empty folder list returns
        // silently, and with currentDir null nothing is marked.
        if (noteDB == null){
            noteDB = ValritorApplication.getInstance().getNoteDb();
        }
        List<NoteDirInfo> dir = noteDB.noteDir_GetAllDir();
        // 目录列表为空 不能进行目录设置
        if ((dir == null) || (dir.isEmpty())){
            return;
        }
        for (NoteDirInfo dirItem : dir){
            if ((dirItem != null) && (currentDir != null) && (TextUtils.equals(dirItem.dirId, currentDir.dirId))){
                dirItem.isChecked = true;
            }
        }
        // 显示文件对话框
        Intent intent = new Intent(this, EJ_SetDirDlg.class);
        intent.putExtra("data", (Serializable)dir);
        startActivityForResult(intent, requestDir);  
    }
    // 隐藏字体和颜色面板
    boolean hidePopupPanels(final int hideId){
        // Hides whichever of the color toolbar or font bar is open and returns true, or returns
        // false when neither is open so the caller can run its normal toggle. If the color toolbar
        // was open and hideId is the font button, the font bar is toggled on in the same call, and
        // the reverse holds for the color button. Example: color open and font tapped,
        // colorToolbarShown becomes false and toggleFontView flips fontViewShown from false to
        // true, showing the font bar.
        if (colorToolbar.getVisibility() == View.VISIBLE){
            colorToolbarShown = false;
            colorToolbar.setVisibility(View.GONE);
            if (hideId == R.id.tool_font_btn){
                toggleFontView();
            }
        }
        else if (fontView.getVisibility() == View.VISIBLE){
            fontViewShown = false;
            fontView.setVisibility(View.GONE);
            if (hideId == R.id.tool_color_btn){
                toggleColorToolbar();
            }
        }
        else{
            return false;
        }
        return true;
    }     
    // 插入当前时间
    final void insertCurrentTime(){
        // 插入系统时间
        long time = System.currentTimeMillis();
        // Formats now as yyyy-MM-dd HH:mm:ss, a 19-character string, and inserts it at the cursor
        // of whichever text box or title has focus.
        String noteTime = DateUtils.formatDate(new Date(time), "yyyy-MM-dd HH:mm:ss");
        insertText(noteTime);
    }    
    // 插入剪切板内容
    final void pasteFromClipboard(){
        // Uses the older text-only ClipboardManager from android.text; a null clip is skipped, and
        // insertText also ignores an empty one.
        @SuppressWarnings("deprecation")
        ClipboardManager cm = (ClipboardManager)
        getSystemService(CLIPBOARD_SERVICE);
        if (cm != null){
            CharSequence clipItem = cm.getText();
            // 剪贴板为空时不插入
            if (clipItem != null){
                insertText(clipItem.toString());
            }
        }        
    }
    // 在光标处插入文字
    private void insertText(String text){
        // Inserts at the cursor of each focused plain text box and of the title if it is focused.
        // A window has one focused view at a time, so in practice one target gets the text;
        // handwriting boxes are not in textViews and never receive it. Empty or null text is
        // ignored.
        if (!TextUtils.isEmpty(text)){
            if ((textViews != null) && (!textViews.isEmpty())){
                Set<Integer> vs = textViews.keySet();
                for (Integer keyId : vs){
                    if (keyId != null){
                        TextNoteEditText nv = textViews.get(keyId);
                        if ((nv != null) && (nv.isFocused())){
                            int cursorPosition = nv.getSelectionStart();
                            nv.getText().insert(cursorPosition, text);
                        }
                    }
                }
            }
            // 如果是标题的输入框 光标处插入文字
            if (titleEdit.isFocused()){
                int cursorPosition = titleEdit.getSelectionStart();
                titleEdit.getText().insert(cursorPosition, text);
            }
        }
    }
    // 显示调色板
    final void toggleColorToolbar(){
        // Flips colorToolbarShown and sets visibility from it; the flag must match the visibility,
        // which is why hidePopupPanels and onTouchEvent set it to false whenever they hide the
        // toolbar.
        colorToolbarShown = !colorToolbarShown;
        if (colorToolbarShown){
            colorToolbar.setVisibility(View.VISIBLE);
        }
        else{
            colorToolbar.setVisibility(View.GONE);
        }
    }
    // 显示字体大小选择条
    final void toggleFontView(){
        // Counterpart of toggleColorToolbar for the font size bar, driven by fontViewShown under
        // the same rule.
        fontViewShown = !fontViewShown;
        if (!fontViewShown){
            fontView.setVisibility(View.GONE);
        }
        else{
            fontView.setVisibility(View.VISIBLE);
        }
    }
    // 增加手写控件到容器中
    final void addSketchTextView(){  
        // Creates a new handwriting box at the end of container and makes it the pad's target. It
        // goes into sketchTextViews, not textViews, so color, size, paste and word count leave it
        // alone. The pad is reset before the panel shows so strokes from another box do not carry
        // over, and currentSketchViewId points insertSketchImage at this box. The note counts as
        // changed even before anything is written.
        if (sketchTextViews == null){
            sketchTextViews = new HashMap<Integer, TextNoteEditText>();
        }
        if (sketchFonts == null){
            sketchFonts = new HashMap<Integer, FontsInfo>();
        }
        TextNoteEditText nv = addNewTextView();
        if (nv != null){
            nv.setBackgroundResource(R.drawable.ej_note_bg_select);
            nv.setSingleLine(false);
            nv.setTextSize(sketchTextSize);
            sketchTextViews.put(nv.getId(), nv);
            nv.requestFocus();     
            sketchView.resetAll();   
            hideKeyboard();
            currentSketchViewId = nv.getId();
            nv.setOnLongClickListener(new TextLongClickListener(this,nv));
            nv.addTextChangedListener(textWatcher);
            handwriteView.setVisibility(View.VISIBLE);
            modified = true;
        }
    } 
    // 拍照功能
    final void takePhoto(){        
        // 判断支持情况并保存临时文件，用于拍照完成之后返回原界面
        if ("mounted".equals(Environment.getExternalStorageState())){
            // Capture runs only when external storage reports "mounted". The random name is kept
            // in captureFileName because the result for request code 3 rebuilds the same path from
            // it with prepareCameraFile, and the camera app writes to that file through
            // EXTRA_OUTPUT.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureFileName =  UUID.randomUUID().toString();
            String am_image_path = prepareCameraFile(this, captureFileName + ".jpg");
            // 设置拍照存放文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(am_image_path)));
            // 开始拍照
            startActivityForResult(intent, 3);
        }
    }
    //录像功能
    private void recordVideo(){
        // Video counterpart of takePhoto: a .3gp file in the same camera folder and request code
        // 5, which onActivityResult passes to addAudioItem.
        if ("mounted".equals(Environment.getExternalStorageState())){
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            captureFileName = UUID.randomUUID().toString();
            String video_path = prepareCameraFile(this, captureFileName + ".3gp");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(video_path)));
            startActivityForResult(intent, 5);
        }
    }
    //准备拍照或录像保存文件
    private String prepareCameraFile(Context context, final String fileName){
        // Builds <external storage>/data/<package>/camera/<fileName>, creating the folder and an
        // empty file if missing, and runs chmod 755 on both through Runtime.exec. Failures are
        // printed to stderr and otherwise ignored, so a path is always returned. Calling it again
        // once the file exists returns the same path without touching the content, which is how
        // onActivityResult finds the capture.
        String path = Environment.getExternalStorageDirectory().toString() + 
                      "/data/" + getPackageName() + "/camera";
        String filePath = path + "/" + fileName;
        File imagePathFile = new File(path);
        File imageFile = new File(filePath);
        if (!imagePathFile.exists()) {
            imagePathFile.mkdirs();
        }
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("chmod 755 " + path);
        } catch (Exception exps) {
            System.err.println(exps.getMessage());
        }
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (Exception exps) {
                System.err.println(exps.getMessage());
            }
        }
        try {
            runtime.exec("chmod 755 " + filePath);
        } catch (Exception exps) {
            System.err.println(exps.getMessage());
        }   
        return filePath;
    }        
    /**
     * Each branch runs only for RESULT_OK, and super.onActivityResult runs last for every request.
     * Branches that read data expect the returning activity to have supplied it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Copies the file named by the "fileName" extra to savePath/EasyNote_pic.jpg and names the
        // folder in a toast. When savePath equals the app data path the root label is used;
        // otherwise the part after that path is. Example: data path /sd/app and savePath
        // /sd/app/photos give substring(8), which is "photos".
        if ((requestCode == 16) && (resultCode == RESULT_OK)){
            String savePathSD = FileStorage.getAppDataPath();
            String savePath = data.getStringExtra("savePath");
            String folderName = null;
            if (savePath.equals(savePathSD)){
                folderName = "根目录";
            }
            else{
                String path = savePath.substring(savePathSD.length() + 1);
                folderName = path + "文件夹";
            }
            String targetPath = savePath + "/" + "EasyNote_pic.jpg";
            String startPath = data.getStringExtra("fileName");
            System.out.println("sourcePath = " + startPath);
            System.out.println("destPath = ");
            // The copy target name is fixed, so each save into the same folder replaces the
            // previous EasyNote_pic.jpg.
            NoteUtils.CopySingleFile(startPath, targetPath);
            showToast("该图片已保存到" + folderName + "," + "文件名: EasyNote_pic.jpg", this);
        }
        else if (requestCode == 2 && resultCode == RESULT_OK){
            // 图片选择子界面返回
            Uri selectImageUri = data.getData();
            // Takes the first row's data column as the file path. This assumes a non-empty cursor.
            Cursor c = getContentResolver().query(selectImageUri, null, null, null, null);  
            if (c == null) return ;
            c.moveToFirst();  
            String picTempPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            c.close();
            // Gallery picks are inserted with isTmp false and camera shots below with isTmp true;
            // the flag is handed on to the picture's long-click listener.
            insertPicFromPath(picTempPath, false);
        }else if(requestCode == 3 && resultCode == RESULT_OK){
            // 拍照子程序界面返回
            photoPath = prepareCameraFile(this, captureFileName + ".jpg");
            // prepareCameraFile returns the existing capture path rebuilt from captureFileName,
            // and the shot is inserted from there.
            insertPicFromPath(photoPath, true);
        }        
        else if (requestCode == 4 && resultCode == RESULT_OK){
            // 图片查看子界面返回
            if (data != null){
                // 恢复图片原来操作
                NoteItemInfo noteItem = (NoteItemInfo)data.getSerializableExtra("easyNoteData");
                // The viewer returns the edited item as a Serializable extra; restorePicItem
                // updates or appends its view.
                restorePicItem(noteItem);
            }
        }
        else if ((requestCode == 5) && (resultCode == RESULT_OK)){
            // 视频录制完成
            String vidioTmpPath = prepareCameraFile(this, captureFileName + ".3gp");
            // Video results go to addAudioItem, which makes a type 5 item from the captured .3gp
            // file; a missing file adds nothing.
            addAudioItem(vidioTmpPath);
        } else if (requestCode == requestNoteBg && resultCode == RESULT_OK){
            applyBgFromIntent(data);      
        } else if (requestCode == requestLabel && resultCode == RESULT_OK){
            applyLabelsFromIntent(data);
        } else if (requestCode == requestDir && resultCode == RESULT_OK){            
            applyDirFromIntent(data);
        } else if ((requestCode == requestRename) && (resultCode == RESULT_OK)){
            applyRenameFromIntent(data);
        } else if ((requestCode == requestRemind) && (resultCode == RESULT_OK)){            
            // A reminder result replaces any reminder already loaded: the old row is deleted from
            // the database and a new type 6 item takes the chosen remindTime with remindState
            // reset to 0. remindChanged true and remindSaved false let the next save handle it
            // once. The label shows the time as yyyy-MM-dd HH:mm followed by the lunar date and
            // the weekday.
            NoteItemInfo remindData = (NoteItemInfo)data.getSerializableExtra("remind");
            modified = true;
            remindChanged = true;
            remindSaved = false;            
            if(remindItem != null)
                noteDB.noteItem_Delete(remindItem);
            remindItem = new NoteItemInfo();
            remindItem.type = 6;
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            remindItem.remindTime = remindData.remindTime;

            remindItem.remindState = 0;//重置提醒状态
            // remindTime holds epoch milliseconds as a string, parsed with Long.valueOf; a
            // non-numeric value throws NumberFormatException.
            Date d = new Date(Long.valueOf(remindData.remindTime));
            reminderTimeText.setText(sdf.format(d)+" ");
            reminderTimeText.append(new LunarCalendar(d).getLunarDate()+" ");
            reminderTimeText.append(getWeekdayName(d));
            reminderLayout.setVisibility(View.VISIBLE);    
        }
        super.onActivityResult(requestCode, resultCode, data);
    }    
    /**
     * Date.getDay returns 0 for Sunday through 6 for Saturday, and each value maps to one string
     * resource; a Wednesday gives 3 and the prompt_wen text. getDay never leaves 0 to 6, so the
     * empty default is not returned.
     */
    public String getWeekdayName(Date date){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date today1 = new Date();        
        String md="";        
        int dw = date.getDay();
        switch(dw){
            case 0: md = getString(R.string.prompt_sun);break;  
            case 1: md = getString(R.string.prompt_mon);break;  
            case 2: md = getString(R.string.prompt_tue);break;  
            case 3: md = getString(R.string.prompt_wen);break;  
            case 4: md = getString(R.string.prompt_thi);break;  
            case 5: md = getString(R.string.prompt_fri);break;  
            case 6: md = getString(R.string.prompt_sar);break;  
            default:    
                break;  
        }
        return md;
    }
    // 根据路径显示图片
    private void insertPicFromPath(String picTempPath, boolean isTmp){
        // Adds a picture view at the end of container for an existing file and registers a type 4
        // item under the view id. picTempPath keeps the source path, and at save time
        // saveItemToDir copies that file into the note folder as <id>.<ext>. A missing file or
        // empty path adds nothing.
        if (!TextUtils.isEmpty(picTempPath)){
            File pictemp = new File(picTempPath);
            if (pictemp.exists()){
                EJ_PicShowView pv = createPicView(picTempPath);
                if (pv != null){
                    // 设置图片名称
                    pv.setName(pictemp.getName());
                    NoteItemInfo noteItem = new NoteItemInfo();
                    noteItem.type = 4;
                    noteItem.fileName = pictemp.getName();
                    noteItem.id = NoteUtils.onCreateUUID();
                    noteItem.modifyTime = String.valueOf(System.currentTimeMillis());
                    noteItem.picTempPath = picTempPath;
                    noteItem.fileSize = pictemp.length();
                    // 设置图片文件大小
                    pv.setSize(MediaUtils.formatFileSize(noteItem.fileSize));                   
                    Pair<Integer, NoteItemInfo> pair = 
                        new Pair<Integer, NoteItemInfo>(noteItem.type, noteItem);                    
                    if (itemInfos == null){
                        itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
                    }
                    // This itemInfos entry is what buildItemInfo and saveNewNote look up by view
                    // id when saving; a child without one is not saved.
                    itemInfos.put(pv.getId(), pair);
                    //设置图片菜单
                    pv.setOnLongClickListener(new PicLongClickListener(this, pv, noteItem, isTmp));
                    modified = true; 
                }
            }
        }               
    }
    // 显示内容编辑菜单
    void showTextOperMenu(View parent, final NoteItemInfo noteItem){
        // Opens the text edit menu for a child of container. The child's current position is
        // passed to the callback, so actions can insert or remove views at that index; a view not
        // in container, or a null item, opens nothing.
        if ((parent == null) || (noteItem == null)){
            return;
        }
        int focusIndex = container.indexOfChild(parent);
        if (focusIndex == -1){
            return;
        }
        textOperDialog = new OperActionDialog(this, getResources().
                                  getStringArray(R.array.add_txt_array),
                                  getString(R.string.ej_edit_oper), 
                                  new TextEditMenuCallback(this,noteItem,parent,focusIndex));
        textOperDialog.show();
    }
    // 显示文字分享菜单
    private void showShareDialog(final TextNoteEditText nv){
        if (nv == null){
            return;
        }
        // The share dialog is built on each call, so its listener is bound to the nv passed in.
        shareDialog = null;
        if (shareDialog == null){        
            shareDialog = new OperActionDialog(this, getResources().
                                      getStringArray(R.array.text_share_model_item),
                                      getString(R.string.ej_opr_dlg_title), 
                                      new TextSaveMenuListener(this, nv));
        }
        shareDialog.show();
    }
    // 手写文件编辑功能
    void showSketchOperMenu(View parent){
        // The parent must be a TextNoteEditText, since it is cast first, and it becomes
        // selectedTextView even when it is not found in container. The menu callback receives the
        // view and its index.
        if (parent == null){
            return;
        }
        selectedTextView = (TextNoteEditText)parent;
        int focusIndex = container.indexOfChild(parent);
        if (focusIndex == -1){
            return;
        }
        editOperDialog = new OperActionDialog(this, getResources().
                                  getStringArray(R.array.sketch_txt_array),
                                  getString(R.string.ej_edit_oper),
            new EditMenuActionListener(this, parent, focusIndex));
        editOperDialog.show();

    }
    /**
     * Shared by the handwriting and doodle menus; each call replaces the previous dialog.
     */
    private OperActionDialog editOperDialog = null;
    // 将TextEdit中的文字转换为bitmap用于显示
    public Bitmap renderTextToBitmap(TextNoteEditText nv){
        // Draws a box's text onto a bitmap as wide as the pad and as tall as the box. StaticLayout
        // wraps the text at the pad width with 1.1 line spacing, the canvas is filled with the
        // day-mode pad color and shifted 10 pixels right and down before drawing. RGB_565 uses 2
        // bytes a pixel, so 720 by 300 takes 432000 bytes. The box must be laid out, as
        // Bitmap.createBitmap rejects a height of 0; a null box or pad gives null.
        Bitmap bitmap = null;     
        if ((nv != null) && (sketchView != null)){
            StaticLayout layout = new StaticLayout(nv.getText(), nv.getPaint(),
                                                   sketchView.getViewWidth(), 
                                                   Layout.Alignment.ALIGN_NORMAL, (float) 1.1, 
                                                   (float) 0.0, true);
            bitmap = Bitmap.createBitmap(sketchView.getViewWidth(), nv.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // 开始绘图位置
            canvas.translate(10, 10);
            canvas.drawColor(getResources().getColor(R.color.sketch_day_model_bg));
            layout.draw(canvas);
        }
        return bitmap;
    }
    void showDoodleOperMenu(View parent, final NoteItemInfo noteItem){
        // Doodle menu for a child of container, with the same checks and index handling as
        // showTextOperMenu and PicMenuActionListener as the callback.
        if ((parent == null) || (noteItem == null)){
            return;
        }
        int focusIndex = container.indexOfChild(parent);
        if (focusIndex == -1){
            return;
        }        
        editOperDialog = new OperActionDialog(this, getResources().
                                  getStringArray(R.array.doodle_txt_array),
                                  getString(R.string.ej_edit_oper),
                                  new PicMenuActionListener(this,noteItem,parent,focusIndex));
        editOperDialog.show();
    }
    // 图片编辑功能
    void showPicOperMenu(View parent, final NoteItemInfo noteItem, boolean isTmp){
        // Picture and file menu; isTmp is passed through to FileMenuActionListener along with the
        // item, the view and its index.
        if ((parent == null) || (noteItem == null)){
            return;
        }
        int focusIndex = container.indexOfChild(parent);
        if (focusIndex == -1){
            return;
        }
        picOperDialog = new OperActionDialog(this, getResources().
                                  getStringArray(R.array.pic_txt_array),
                                  getString(R.string.ej_edit_oper),
                                  new FileMenuActionListener(this,noteItem,isTmp,parent,focusIndex));
        picOperDialog.show();
    }
    // 判断一个View是否是TextView
    boolean isTextViewAt(int index){ 
        // True only for a plain text box registered in textViews; handwriting boxes, media views
        // and an index outside the container, where getChildAt returns null, give false.
        View child = container.getChildAt(index);
        if (child == null){
            return false;
        }
        if (textViews.containsKey(child.getId())){
            return true;
        }
        return false;
    }
    // 恢复图片原来的操作
    private void restorePicItem(NoteItemInfo noteItem){
        // Applies an item returned from the picture viewer. With no picture selected a new view is
        // appended at the end; otherwise the selected view is updated in place. The item always
        // gets a new id, so the next save writes its file under a fresh name through
        // saveItemToDir, and the itemInfos entry for the view is replaced.
        if (noteItem != null){
            if (selectedPicView == null){
                // 从编辑页面返回图片显示更新并重新加载编辑页面
                tempPicView = createPicView(noteItem.picTempPath);
            }
            else{
                // 编辑页面中操作为有编辑文件的操作
                tempPicView = selectedPicView; 
            }
            String picTempPath = noteItem.picTempPath;
            if (tempPicView == null){
                return;
            }
            // 更新设置图片名字和大小
            tempPicView.setName(noteItem.fileName);
            tempPicView.setSize(MediaUtils.formatFileSize(noteItem.fileSize));
            noteItem.id = NoteUtils.onCreateUUID();
            Pair<Integer,NoteItemInfo> pair = 
                new Pair<Integer,NoteItemInfo>(noteItem.type, noteItem);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(tempPicView.getId(), pair);
            //设置图片长按监听器
            tempPicView.setOnLongClickListener(new PicLongClickListener2(this,noteItem));
            modified = true; 
        }
    }
    // 创建图片显示控件
    private EJ_PicShowView createPicView(String picFilePath){        
        // 动态创建view存放图片
        EJ_PicShowView pView = new EJ_PicShowView(this); 
        // Appends a picture view decoded to fit the screen and caches the bitmap under its path;
        // if decoding fails the view is still added, only empty. The cache is emptied in
        // onDestroy.
        pView.setId(UUID.randomUUID().hashCode());
        // 图片优化处理
        Bitmap bm = MediaUtils.decodeScreenBitmap(picFilePath, this);
        if (bm != null){
            pView.setBitmap(bm);
            bitmapCache.put(picFilePath, bm);
        }
        // 垂直显示
        container.addView(pView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                       LinearLayout.LayoutParams.WRAP_CONTENT));
        return pView;
    }
    // 动态创建播放录音控件
    private EJ_RecordShowView addRecordView(){
        // 创建view显示控件
        EJ_RecordShowView rv = new EJ_RecordShowView(this); 
        // Appends an empty record view with a random id; callers fill in name, size, listeners and
        // the itemInfos entry.
        rv.setId(UUID.randomUUID().hashCode());
        container.addView(rv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT));
        return rv;
    }
    // 增加一个音频文件playView
    void addRecordItem(NoteItemInfo noteItem){
        // Turns a recording item into a view at the end of container. The passed item itself is
        // changed: its type becomes 3 and it gets a new id, so the caller's object is the one
        // saved later. Null items are ignored.
        if (noteItem == null){
            return;
        }
        EJ_RecordShowView recordView = addRecordView();
        if (recordView != null){
            recordView.setName(noteItem.fileName);
            noteItem.type = 3;
            noteItem.id = NoteUtils.onCreateUUID();
            recordView.setSize(MediaUtils.formatFileSize(noteItem.fileSize));
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(noteItem.type, noteItem);   
            if(itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(recordView.getId(), pair);
            recordView.setListener(new RecordPlayListener2(this,noteItem));
            recordView.setOnLongClickListener(new RecordLongClickListener2(this, recordView, noteItem));
            modified = true; 
        }
    }
    // 增加录像
    private void addAudioItem(String filePath){
        // Adds a type 5 item for a captured video file. Name, size and modify time come from the
        // file, and picTempPath keeps the camera path so saving copies it into the note folder. A
        // missing file or empty path adds nothing.
        if (!TextUtils.isEmpty(filePath)){
            File vidioFile = new File(filePath);
            if (vidioFile.exists()){
                EJ_RecordShowView recordView = addRecordView();
                if (recordView != null){
                    recordView.setIcon(R.drawable.ej_audio_icon);
                    recordView.setName(vidioFile.getName());
                    recordView.setSize(MediaUtils.formatFileSize(vidioFile.length()));
                    long time = vidioFile.lastModified();
                    DateUtils.formatDate(Long.valueOf(time),"yyyy-MM-dd HH:mm:ss");
                    NoteItemInfo noteItem = new NoteItemInfo();
                    noteItem.type = 5;
                    noteItem.fileName = vidioFile.getName();
                    noteItem.modifyTime = "" + vidioFile.lastModified();
                    noteItem.fileSize = vidioFile.length();
                    noteItem.picTempPath = filePath;
                    noteItem.id = NoteUtils.onCreateUUID();
                    Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(noteItem.type, noteItem);
                    if (itemInfos == null){
                        itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
                    }
                    itemInfos.put(recordView.getId(), pair);                 
                    recordView.setListener(new VideoPlayListener2(this, filePath));
                    recordView.setOnLongClickListener(new RecordMenuLongClickListener(this, recordView, noteItem));
                }
            }
        }
    }

    // 获取手写图片并插入输入框
    void insertSketchImage(boolean bClear){
        // Turns the pad drawing into an image span over a one-character "1" and inserts it at the
        // cursor of the current handwriting box. The drawing is cropped to the pad size, capped by
        // the bitmap size, then scaled to 45 dp times screenScale wide with the aspect ratio kept.
        // Example: 45 dp is 90 px at density 2; with screenScale 2 the width is 180, and a 720 by
        // 360 crop gets height 0.5 * 90 * 2 = 90. On OutOfMemoryError no span is set and a plain
        // "1" is inserted.
        SpannableString spString = new SpannableString("1");       
        Bitmap img = sketchView.getBitmap();
        if (img != null){
            int w = sketchView.getViewWidth();
            int h = sketchView.getViewHeight();
            if (w > img.getWidth()){
                w = img.getWidth();
            }
            if (h > img.getHeight()){
                h = img.getHeight();
            }
            //截取手写板上的手写图片
            try{
                Bitmap mBitmap = Bitmap.createBitmap(img, 0, 0,w, h);
                //图片按比例缩放
                int dip = MediaUtils.dipToPx(this, 45);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, (int)(dip*screenScale),
                                                                (int)((double)h/w*dip*screenScale), false);   
                if (!mBitmap.isRecycled()){
                    mBitmap.recycle();
                } 
                //插入手写图片
                ImageSpan imgSpan = new ImageSpan(scaledBitmap);
                spString.setSpan(imgSpan, spString.length() - 1, spString.length(), 
                                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch(OutOfMemoryError ex){
                System.gc();
            }
            //从容器中查找到对应的edittext
            if (currentSketchViewId != 0){
                // The target box is looked up by currentSketchViewId when one is set; otherwise
                // the previous sketchEditText is reused, and with none nothing is inserted.
                if ((sketchTextViews != null) && (!sketchTextViews.isEmpty())){
                    sketchEditText = sketchTextViews.get(currentSketchViewId);
                }
            }
            if (sketchEditText != null){
                int index = sketchEditText.getSelectionStart();
                Editable editable = sketchEditText.getText();
                editable.insert(index, spString);
                // setText with the same Editable re-applies the spans, then the cursor goes one
                // past the inserted character, and line spacing is set to 10 extra pixels with
                // multiplier 1.
                sketchEditText.setText(editable);
                sketchEditText.setSelection(index + 1); //光标设置
                sketchEditText.setLineSpacing(10, 1); //设置行距离
                sketchEditText.invalidate();
                // With bClear false the pad's insert index follows the new cursor and the drawing
                // is cleared for the next character; with bClear true the drawing stays on the
                // pad.
                if (!bClear){
                    sketchView.setInsertIndex(sketchEditText.getSelectionStart());  //设置光标位置
                    sketchView.clearDrawing();
                }
            }
        }      
    }
    //隐藏软键盘
    private void hideKeyboard(){
        // Hides the soft keyboard for the focused view's window and then requests it again with
        // SHOW_FORCED on the decor view, so the keyboard can end up shown. It expects a focused
        // view, as getCurrentFocus is used without a check; a window with no token skips both
        // calls.
        View view = getWindow().peekDecorView();
        if (view != null){
            IBinder token = view.getWindowToken();
            if (token != null){
                InputMethodManager inputmanger = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(getCurrentFocus().
                                                    getWindowToken(),InputMethodManager.
                                                    HIDE_NOT_ALWAYS);
                inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }
    //切换键盘状态
    final void toggleKeyboard(){
        // Toggles the soft keyboard; HIDE_NOT_ALWAYS leaves it up when it was shown with
        // SHOW_FORCED.
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
    }
    /**
     * Centered short toast; an empty message or null context shows nothing.
     */
    public static void showToast(String message, Context context){
        if (TextUtils.isEmpty(message) || context == null)
            return ;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    // 选择添加了手写图片的控件
    private void selectTextView(int viewId){
        // Reopens the pad on an existing handwriting box: an id of 0 does nothing, an unknown id
        // hides the panel, and a known one becomes selectedTextView with its stored strokes loaded
        // back into the pad before the panel shows.
        if (viewId == 0){
            return;
        }
        if ((sketchTextViews == null) || (sketchTextViews.isEmpty())){
            handwriteView.setVisibility(View.GONE);
            return;
        }
        // 获取对应的TextView
        TextNoteEditText nv = sketchTextViews.get(viewId);
        if (nv == null){
            handwriteView.setVisibility(View.GONE);
            return;
        }
        selectedTextView = nv;
        if (sketchFonts != null){
            if (sketchFonts.containsKey(nv.getId())){
                FontsInfo fontsInfo = sketchFonts.get(nv.getId());
                if (fontsInfo != null){
                    // 为手写板设置相应的手写文件内容
                    sketchView.loadFontsInfo(fontsInfo);
                }
            }
        }
        handwriteView.setVisibility(View.VISIBLE);
        hideKeyboard();
    }
    /**
       保存笔记内容
    **/
    public void saveExistingNote(){
        // Saves the note described by noteInfo, or passes to saveNewNote when noteInfo is null, as
        // for a new note or after a rename. Without a folder a toast appears and nothing is saved.
        // Each child of container becomes an item in display order through buildItemInfo, the note
        // row is written to the database, and the items go to the note file at noteDir + noteId.
        // contentSummary is rebuilt during the walk, so it is cleared first.
        if (currentDir == null){
            AppUtils.showToast(getString(R.string.ej_note_save_dir_toast), this);
            return;
        }
        contentSummary = "";
        if (noteInfo != null){
            // With noteInfo set, the note keeps its own id; the generated UUID is only a starting
            // value.
            String noteId = NoteUtils.onCreateUUID();
            if (noteInfo != null){
                noteId = noteInfo.noteId;
            }
            String noteDir = null;
            // Notes bound to a user live under user/folder/noteId, others under folder/noteId;
            // loadNoteFromIntent uses the same split when reading.
            if (!TextUtils.isEmpty(noteInfo.bindUserId)){
                // 创建笔记文件完整路径名(用户/文件夹/笔记ID创建的文件)
                noteDir = NoteUtils.onCreateDir(noteInfo.bindUserId, currentDir.dirId, noteId);
            }
            else{
                // 创建笔记文件完整路径名(文件夹/笔记ID创建的文件)
                noteDir = NoteUtils.onCreateDir(currentDir.dirId, noteId);
            }   
            // A new reminder is written once: remindSaved blocks later saves until
            // onActivityResult sets another one. Its id and modify time are the current
            // milliseconds, and two broadcasts tell reminder listeners to refresh.
            if(remindChanged && !remindSaved){
                remindSaved=true;
                // 存取提醒 
                remindItem.id=String.valueOf(System.currentTimeMillis());          
                remindItem.modifyTime=String.valueOf(System.currentTimeMillis());
                remindItem.noteId = noteId;
                remindItem.type = 6;
                this.saveItemToDir(remindItem, noteDir);
                sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
                sendBroadcast(new Intent("remind_num_change"));
            }
            List<NoteItemInfo> mixNotes = new ArrayList<NoteItemInfo>();
            int childCount = container.getChildCount();
            String picName = null;
            if (childCount > 0){
                for (int index = 0; index < childCount; index++){
                    NoteItemInfo item = buildItemInfo(container.getChildAt(index), noteId, noteDir);
                    if (item != null){
                        // The first item of type 2 or 4 in container order gives the thumbnail
                        // name, which is its item id.
                        if (TextUtils.isEmpty(picName)){
                            // 设置笔记缩略图名称(以第一张图片作为缩略图)
                            if ((item.type == 2) || (item.type == 4)){
                                picName = item.id;
                            }
                        }
                        mixNotes.add(item);
                    }
                }
            }
            // The title is taken with substringSafe at 10, then cut at the first newline, comma or
            // period. Example: "Tea, milk" becomes "Tea"; ".txt" becomes empty and falls back to
            // the current date and time below.
            noteInfo.noteTitle = TextUtil.substringSafe(titleEdit.getText().toString(), 10);
            if (noteInfo.noteTitle.indexOf("\n") >= 0){
                noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("\n"));
            } 
            if (noteInfo.noteTitle.indexOf(",") >= 0){
                noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf(","));
            }
            if (noteInfo.noteTitle.indexOf(".") >= 0){
                noteInfo.noteTitle = noteInfo.noteTitle.substring(0, noteInfo.noteTitle.indexOf("."));
            }            
            if (TextUtils.isEmpty(noteId)){
            }
            String defaultTitle = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(noteInfo.noteTitle)){
                noteInfo.noteTitle = defaultTitle;
            }
            
            long now = System.currentTimeMillis();
            // When the stored sync time is later than now, the modify time becomes sync time plus
            // 10 ms, so it never falls behind it. Example: now 1000 and sync 1500 give 1510. A
            // non-numeric sync time throws NumberFormatException.
            if (!TextUtils.isEmpty(noteInfo.noteSyncTime)){
                long syncTime = Long.parseLong(noteInfo.noteSyncTime.trim());
                if (syncTime > now){
                    now = syncTime + 10;
                }
            }
            noteInfo.noteModifyTime = String.valueOf(now);
            // The summary is cut to 100 characters here; buildTextItem can let it grow past that
            // while collecting.
            noteInfo.noteContent = TextUtil.truncateToLength(contentSummary, 100);

            if (currentDir != null){
                noteInfo.noteDirId = currentDir.dirId;
            } 
            // Size is measured from the note folder after the item files above were written.
            noteInfo.noteSize = NoteUtils.onGetDirSize(noteDir);
            noteInfo.noteThumPicName = picName;
            // 保存笔记信息至数据库
            noteDB.noteInfo_Insert(noteInfo);
            // 保存笔记内容信息至文件
            NoteUtils.saveNoteInfoToFileII(mixNotes, noteDir + noteInfo.noteId);
            // Labels change only if the label dialog returned in this session; checked labels are
            // linked, and unchecked ones are unlinked when a link exists.
            if ((selectedLabels != null) && (!selectedLabels.isEmpty())){
                String labelId = null;
                for (NoteLabel labelItem : selectedLabels){
                    if ((labelItem != null) && (!TextUtils.isEmpty(labelItem.labelId))){
                        if (labelItem.isChecked){
                            // 保存笔记标签对应
                            labelId = labelItem.labelId;
                            noteDB.labelId_NoteId_Insert(labelId, noteInfo.noteId);
                        }
                        else{
                            labelId = labelItem.labelId;
                            // 删除已经存在，但现在已经不是选中状态的标签
                            if (noteDB.labelId_NoteId_Exist(labelId, noteInfo.noteId)){
                                noteDB.labelId_noteId_Delete(labelId, noteInfo.noteId);
                            }
                        }
                    }
                }
            }      
            // The toast uses the application context rather than this activity.
            AppUtils.showToast(getString(R.string.save_content_success_toast), getApplication().getApplicationContext());
        }
        else{
            saveNewNote();            
        }        
    }
    /**
     * Stores the editor content as a new note with a fresh id, also used after a rename, when
     * children loaded from the old note still carry bFromEditFlag. Without a folder nothing is
     * saved. With a signed-in account the folder path includes the user id and the note is bound
     * to it. Each child becomes a new item with a new id: text inline, handwriting as an XML file,
     * media copied into the new folder. Title, summary, thumbnail, reminder and labels follow.
     */
    private void saveNewNote(){
        if (currentDir == null){
            AppUtils.showToast(getString(R.string.ej_note_save_dir_toast), 
                               this);            
            return;
        }
        String targetPath = null;
        String noteId = NoteUtils.onCreateUUID();
        // 记录笔记信息
        noteInfo = new NoteInfo();
        AccountInfo userInfo = ValritorApplication.getInstance().getSettingsHolder();
        if ((userInfo != null) && (!TextUtils.isEmpty(userInfo.userId))){
            // 创建笔记文件完整路径名(用户/文件夹/笔记ID创建的文件)
            targetPath = NoteUtils.onCreateDir(userInfo.userId, currentDir.dirId, noteId);
            noteInfo.bindUserId = userInfo.userId;
        }
        else{
            // 创建笔记文件完整路径名(文件夹/笔记ID创建的文件)
            targetPath = NoteUtils.onCreateDir(currentDir.dirId, noteId);
        }        
        List<NoteItemInfo> mixNotes = new ArrayList<NoteItemInfo>();
        int childCount = container.getChildCount();
        String picName = null;
        if (childCount > 0){
            for (int index = 0; index < childCount; index++){
                View child = container.getChildAt(index);
                int viewId = child.getId();                
                TextNoteEditText nv;
                String textHtml;
                // A non-empty plain text box becomes an inline type 0 item; the assignments inside
                // the condition read the box and its text only after the map checks pass. Empty
                // boxes fall through to the branches below.
                if ((textViews != null) && (!textViews.isEmpty()) && (textViews.containsKey(viewId)) &&
                    ((nv = textViews.get(viewId)) != null) &&
                    (!TextUtils.isEmpty(textHtml = nv.getText().toString()))){
                    // 文字内容的保存处理
                    NoteItemInfo noteItem = new NoteItemInfo();
                    noteItem.type = 0;
                    noteItem.content = textHtml;
                    noteItem.noteId = noteId;
                    noteItem.id = NoteUtils.onCreateUUID();
                    // The summary grows until it reaches 100 characters and can pass that with the
                    // last piece; truncateToLength trims it later.
                    if (contentSummary.length() < 100){
                        contentSummary += noteItem.content;
                    }
                    mixNotes.add(noteItem);
                }
                else{
                    // Handwriting boxes write their strokes to <newId>.xml in the new folder and
                    // get a database row; continue skips the file-item lookup for them.
                    if ((sketchFonts != null) && (!sketchFonts.isEmpty())){
                        if (sketchFonts.containsKey(viewId)){
                            FontsInfo fontInfo = sketchFonts.get(viewId);
                            if (fontInfo != null){
                                String itemModifyTime = String.valueOf(System.currentTimeMillis());
                                NoteItemInfo noteItem = new NoteItemInfo();
                                noteItem.type = 1;
                                noteItem.modifyTime = itemModifyTime;
                                noteItem.id  = NoteUtils.onCreateUUID();
                                noteItem.noteId = noteId;
                                noteItem.fileName = noteItem.id + ".xml";
                                noteItem.version = 0;
                                fontInfo.saveXml(targetPath + noteItem.fileName);
                                noteDB.noteItem_Insert(noteItem);
                                mixNotes.add(noteItem);
                                continue;
                            }
                        }
                    }
                    // 笔记内容为文件时处理
                    if ((itemInfos != null) && (!itemInfos.isEmpty()) && 
                        (itemInfos.containsKey(child.getId()))){
                        NoteItemInfo item = itemInfos.get(child.getId()).second;
                        if (item != null){
                            // Items loaded from the original note are copied out of that note's
                            // folder, found through sourceDirId and sourceUserId, rather than from
                            // a temp path.
                            if (item.bFromEditFlag){
                                NoteItemInfo noteItem = new NoteItemInfo();
                                noteItem.id = NoteUtils.onCreateUUID();
                                noteItem.fileName = item.fileName;
                                noteItem.fileSize = item.fileSize;
                                noteItem.type = item.type;
                                noteItem.modifyTime = String.valueOf(System.currentTimeMillis());
                                noteItem.version = 1;
                                noteItem.noteId = noteId;
                                int itemType = item.type;
                                if ((itemType == 3) || (itemType == 4) || 
                                    (itemType == 5)){
                                    // 媒体文件复制
                                    String fileSuffix = FileStorage.getFileExtension(item.fileName);
                                    // The new file keeps the original extension under the new id,
                                    // so "abc.jpg" saved with id X becomes "X.jpg". A name without
                                    // an extension copies nothing, but the item is still stored.
                                    if (!TextUtils.isEmpty(fileSuffix)){
                                        noteItem.fileName = noteItem.id + "." + fileSuffix;
                                        String targetFilePath = targetPath + noteItem.fileName;                                       
                                        String sourcePath = NoteUtils.onGetNoteDir(sourceDirId, item.noteId);                     
                                        if (!TextUtils.isEmpty(sourceUserId)){
                                            sourcePath = NoteUtils.onGetNoteDir(sourceUserId, sourceDirId, item.noteId);
                                        }                                    
                                        FileStorage.copyFile(sourcePath + item.fileName, targetFilePath);             
                                        if (itemType == 4){                                       
                                            picName = noteItem.id;
                                        }
                                    }
                                }
                                else if (itemType == 2){
                                    // Doodles carry two files, the XML strokes and a JPEG named
                                    // after the item id, and both are copied under the new id.
                                    noteItem.fileName = noteItem.id+".xml";
                                    String targetFilePath = targetPath + noteItem.fileName;
                                    String sourcePath = NoteUtils.onGetNoteDir(sourceDirId, item.noteId);
                                    if (!TextUtils.isEmpty(sourceUserId)){
                                        sourcePath = NoteUtils.onGetNoteDir(sourceUserId,sourceDirId, item.noteId);
                                    }
                                    FileStorage.copyFile(sourcePath + item.fileName, targetFilePath); 
                                    String picFilePath = targetPath + noteItem.id + ".jpg";
                                    String sourcePicPath = NoteUtils.onGetNoteDir(sourceDirId, item.noteId);
                                    if (!TextUtils.isEmpty(sourceUserId)){
                                        sourcePicPath = NoteUtils.onGetNoteDir(sourceUserId,sourceDirId, item.noteId);
                                    }
                                    FileStorage.copyFile(sourcePicPath + item.id + ".jpg", picFilePath); 
                                    if(picName == null){
                                        picName = noteItem.id;
                                    }
                                }
                                noteDB.noteItem_Insert(noteItem);
                                mixNotes.add(noteItem);
                            }
                            else{
                                // 非从已有笔记中读取的内容(复制到新建的文件当中)
                                NoteItemInfo noteItem = new NoteItemInfo();
                                noteItem.id = NoteUtils.onCreateUUID();
                                noteItem.fileName = item.fileName;
                                noteItem.fileSize = item.fileSize;
                                noteItem.type = item.type;
                                noteItem.modifyTime = String.valueOf(System.currentTimeMillis());
                                noteItem.version = 1;
                                noteItem.noteId = noteId;
                                int type = item.type;
                                // The thumbnail is chosen before any copy, so a picture whose temp
                                // file is missing can still give it.
                                if (TextUtils.isEmpty(picName)){
                                    if ((type == 4) || (type == 2)){
                                        // 获取图片缩略图名称为第一张图片名称
                                        picName = noteItem.id;
                                    }
                                }
                                // Pictures and videos are copied only if the temp file still
                                // exists, renamed to <newId>.<ext> using the file's own extension.
                                if ((type == 4) || (type == 5)){
                                    if (FileStorage.fileExists(item.picTempPath)){
                                        String fileSuffix = FileStorage.getExistingFileExtension(item.picTempPath);
                                        if (!TextUtils.isEmpty(fileSuffix)){
                                            noteItem.fileName = noteItem.id + "." + fileSuffix;
                                            String targetFilePath = targetPath + noteItem.fileName;
                                            FileStorage.copyFile(item.picTempPath, targetFilePath);
                                        }
                                    }
                                }
                                else if (type == 2){
                                    // 涂鸦文件拷贝(图片和xml文件)
                                    if (FileStorage.fileExists(item.doodleTempPath)){
                                        noteItem.fileName = noteItem.id + ".xml";
                                        String targetFilePath = targetPath + noteItem.fileName;
                                        FileStorage.copyFile(item.doodleTempPath, targetFilePath);
                                        String targetPicPath = targetPath + noteItem.id + ".jpg";
                                        FileStorage.copyFile(item.picTempPath, targetPicPath);
                                    }
                                }
                                else if (type == 3){
                                    // Recordings keep their existing file name and are copied as
                                    // is.
                                    if (FileStorage.fileExists(item.picTempPath)){
                                        String targetFilePath = targetPath + noteItem.fileName;
                                        // 重新复制一份
                                        FileStorage.copyFile(item.picTempPath, targetFilePath);
                                        noteDB.noteItem_Insert(noteItem);
                                    }
                                }
                                noteDB.noteItem_Insert(noteItem);
                                mixNotes.add(noteItem);
                            }
                        }
                    }      
                } 
            } 
        }
        // Title priority: the title box cut to 20 characters, else the summary cut to 20, else the
        // current date and time.
        String title = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(titleEdit.getText().toString())){
            title = TextUtil.truncateToLength(titleEdit.getText().toString(), 20);
        }
        else if (!TextUtils.isEmpty(contentSummary)){
            title = TextUtil.truncateToLength(contentSummary, 20);
        }
        noteInfo.noteTitle = title;
        // 记录笔记创建时间、笔记最新修改时间
        noteInfo.noteCreateTime = String.valueOf(System.currentTimeMillis());
        // Create and modify times start equal for a new note.
        noteInfo.noteModifyTime = noteInfo.noteCreateTime;
        // 记录笔记ID
        noteInfo.noteId = noteId;
        // 设置缩略图路径
        if (!TextUtils.isEmpty(picName)){
            noteInfo.noteThumPicName = picName;
        }
        // 记录内容
        noteInfo.noteContent = TextUtil.truncateToLength(contentSummary, 100);
        if (currentDir != null){
            noteInfo.noteDirId = currentDir.dirId;
        }
        // 笔记内容长度
        noteInfo.noteSize = NoteUtils.onGetDirSize(targetPath);
        // 保存笔记信息到数据库
        noteDB.noteInfo_Insert(noteInfo);
        // 写入笔记文件          
        NoteUtils.saveNoteInfoToFile(mixNotes, targetPath + noteInfo.noteId);
        // The reminder is tied to the new id and inserted straight into the database once the note
        // exists.
        if (remindChanged && !remindSaved){
            remindSaved = true;
            // 存取提醒
            remindItem.id = String.valueOf(System.currentTimeMillis());
            remindItem.modifyTime = String.valueOf(System.currentTimeMillis());
            remindItem.noteId = noteId;
            remindItem.type = 6;
            noteDB.noteItem_Insert(remindItem);
            sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
            sendBroadcast(new Intent("remind_num_change"));
        }
        if ((selectedLabels != null) && (!selectedLabels.isEmpty())){
            String labelId = null;
            for (NoteLabel labelItem : selectedLabels){
                if ((labelItem != null) && (!TextUtils.isEmpty(labelItem.labelId))){
                    if (labelItem.isChecked){
                        // 保存笔记标签对应
                        labelId = labelItem.labelId;
                        noteDB.labelId_NoteId_Insert(labelId, noteInfo.noteId);
                    }
                    else{
                        labelId = labelItem.labelId;
                        // 删除已经存在，但现在已经不是选中状态的标签
                        if (noteDB.labelId_NoteId_Exist(labelId, noteInfo.noteId)){
                            noteDB.labelId_noteId_Delete(labelId, noteInfo.noteId);
                        }
                    }
                }
            }
        }
        AppUtils.showToast(getString(R.string.save_content_success_toast), EJ_NoteEditActivity.this);
    }
    // 根据view对象封装笔记内容
    private NoteItemInfo buildItemInfo(View view, String noteId, String dirPath){
        // Tries the text builder first, then the handwriting builder, then a file item from
        // itemInfos; a file item gets this note's id and is copied into dirPath by saveItemToDir.
        // Returns null for a null view, an empty note id, or a child mapped to nothing, such as an
        // empty new text box, and the caller skips it.
        NoteItemInfo item = null;
        if ((view == null) || (TextUtils.isEmpty(noteId))){
            return item;
        }        
        if (view != null){
            int viewId = view.getId();
            item = buildTextItem(viewId, noteId, dirPath);
            if (item != null){
                return item;
            }
            item = buildSketchItem(viewId, noteId, dirPath);
            if (item != null){
                return item;
            }
            if ((itemInfos != null) && (!itemInfos.isEmpty()) && (itemInfos.containsKey(viewId))){
                item = itemInfos.get(viewId).second;
                if (item != null){
                    item.noteId = noteId;
                    saveItemToDir(item, dirPath);
                }
            }
        }
        return item;
    }
    // 根据edittext对象封装笔记内容
    private NoteItemInfo buildTextItem(int viewId, String noteId, String dirPath){
        // Builds the item for a plain text box. A box loaded from the note reuses its item; a new
        // box gets one only if it has text. Text over 2000 characters goes to its own file named
        // by the item id with contentSaveType 1, which loadTextItem reads back from dirPath + id;
        // shorter text stays in content with type 0. Example: 2500 characters go to the file and
        // the summary becomes their first 100.
        if ((textViews != null) && (!textViews.isEmpty()) && (textViews.containsKey(viewId))){
            TextNoteEditText nv = textViews.get(viewId);
            if (nv != null){
                if ((itemInfos != null) && (!itemInfos.isEmpty()) && (itemInfos.containsKey(viewId))){
                    NoteItemInfo item = itemInfos.get(viewId).second;
                    if (item != null){
                        String content = nv.getText().toString();
                        if (!TextUtils.isEmpty(content) &&
                            (content.length() > 2000)){
                            // 文字较多，保存到单独的文件中
                            item.modifyTime = System.currentTimeMillis() + "";
                            item.contentSaveType = 1;
                            item.fileName = item.id;
                            TextUtil.writeTextFile(dirPath + item.fileName, content);
                            // Long text on an existing item updates its row; the new-item branch
                            // below inserts one instead.
                            noteDB.noteItem_Update(item);	
                            contentSummary = TextUtil.substringSafe(content, 100);
                        }
                        else{
                            item.contentSaveType = 0;
                            item.content = content;
                        }
                        if (contentSummary.length() < 100){
                            contentSummary += item.content;
                        }
                        return item;      
                    }
                } 
                else if (!TextUtils.isEmpty(nv.getText().toString())){
                    NoteItemInfo item = new NoteItemInfo();
                    item.id = NoteUtils.onCreateUUID();
                    item.type = 0;
                    item.modifyTime = System.currentTimeMillis() + "";
                    item.noteId = noteId;
                    String content = nv.getText().toString();
                    if (!TextUtils.isEmpty(content) && 
                        (content.length() > 2000)){
                        // 文字较多，保存到单独的文件中
                        item.contentSaveType = 1;
                        item.fileName = item.id;
                        TextUtil.writeTextFile(dirPath + item.fileName, content);
                        noteDB.noteItem_Insert(item);
                        contentSummary = TextUtil.substringSafe(content, 100);
                    }
                    else{
                        item.contentSaveType = 0;
                        item.content = content;
                    }
                    if (contentSummary.length() < 100){
                        contentSummary += item.content;
                    }
                    return item;
                }
            }
        }
        return null;
    }    
    // 根据TextView对象封装手写内容
    private NoteItemInfo buildSketchItem(int viewId, String noteId, String dirPath){
        // Writes a handwriting box's strokes to <id>.xml. On the first save a new type 1 item is
        // inserted and registered in itemInfos under the view id, so later saves take the second
        // branch and update the same row and file. The pair stored here holds the view id as its
        // first value, while other registrations store the item type; the save code only reads the
        // second value.
        if ((sketchFonts != null) && (!sketchFonts.isEmpty()) && (sketchFonts.containsKey(viewId))){
            FontsInfo fontInfo = sketchFonts.get(viewId);
            if (fontInfo != null){
                // 第一次插入 插入笔记信息
                if ((itemInfos == null) || (itemInfos.isEmpty()) || 
                    (!itemInfos.containsKey(viewId))){
                    String itemModifyTime = "" + System.currentTimeMillis();
                    NoteItemInfo noteItem = new NoteItemInfo();
                    noteItem.type = 1;
                    noteItem.modifyTime = itemModifyTime;
                    noteItem.id = NoteUtils.onCreateUUID();
                    noteItem.noteId = noteId;
                    noteItem.version = 0;
                    noteItem.fileName = noteItem.id + ".xml";
                    fontInfo.saveXml(dirPath + noteItem.fileName);
                    noteDB.noteItem_Insert(noteItem);
                    if (itemInfos == null){
                        itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
                    }
                    itemInfos.put(viewId, new Pair<Integer, NoteItemInfo>(viewId, noteItem));
                    return noteItem;
                }
                else{
                    NoteItemInfo noteItem = itemInfos.get(viewId).second;
                    if (noteItem != null){
                        // 更新内容修改时间
                        noteItem.modifyTime = System.currentTimeMillis() + "";
                        noteItem.fileName = noteItem.id + ".xml";
                        fontInfo.saveXml(dirPath + noteItem.fileName);
                        noteDB.noteItem_Update(noteItem);
                        return noteItem;
                    }
                }
            }
        }  
        return null;
    }    
    /**
     * Copies an item's temporary files into the note folder and inserts its database row, by type:
     * doodles (2) copy the XML to <id>.xml and the picture to <id>.jpg, recordings (3) keep their
     * file name, pictures and videos (4, 5) are renamed to <id>.<ext>. Doodle and recording temp
     * files are deleted after copying; picture and video sources are kept. Items without a temp
     * path, or of other types, are left alone. Example: id A with temp /x/y.png is copied to
     * dirPath + "A.png".
     */
    private void saveItemToDir(NoteItemInfo item, String dirPath){
        if ((item != null) && (!TextUtils.isEmpty(dirPath))){
            int itemType = item.type;
            switch (itemType){
                case 2:
                    // 涂鸦文件
                    if (!TextUtils.isEmpty(item.doodleTempPath)){
                        // 保存涂鸦文件
                        item.fileName = item.id + ".xml";
                        String doodleFilePath = dirPath + item.fileName;
                        FileStorage.copyFile(item.doodleTempPath, doodleFilePath);     
                        // 删除临时文件
                        FileStorage.deleteFile(item.doodleTempPath);
                        // 保存涂鸦缩略图
                        String picTempPath = dirPath + item.id + ".jpg";
                        FileStorage.copyFile(item.picTempPath, picTempPath);
                        FileStorage.deleteFile(item.picTempPath);
                        noteDB.noteItem_Insert(item);
                    }
                    break;
                case 3:
                    // 录音文件
                    if (!TextUtils.isEmpty(item.picTempPath)){
                        // 保存媒体文件
                        String recordFilePath = dirPath + item.fileName;
                        FileStorage.copyFile(item.picTempPath, recordFilePath);
                        FileStorage.deleteFile(item.picTempPath);
                        noteDB.noteItem_Insert(item);
                    }
                    break;
                case 4:
                case 5:
                    // 图片或录像文件
                    if (!TextUtils.isEmpty(item.picTempPath)){
                        String ext = FileStorage.getExistingFileExtension(item.picTempPath);
                        if (!TextUtils.isEmpty(ext)){
                            item.fileName = item.id + "." + ext;
                        }
                        // 保存媒体文件
                        String picFilePath = dirPath + item.fileName;
                        FileStorage.copyFile(item.picTempPath, picFilePath);  
                        // 保存文件信息
                        noteDB.noteItem_Insert(item);
                    }
                    break;
                default:                   
                    break;
            }
        }
    }
    /**
     * Recolors every plain text box; handwriting boxes keep their color, and the textColor field
     * is not changed here, so callers set it themselves.
     */
    final void applyTextColor(final int color){
        if ((textViews == null) || (textViews.isEmpty())){
            return;
        }
        Set<Integer> vs = textViews.keySet();
        for (Integer keyId : vs){
            if (keyId != null){
                TextNoteEditText nv = textViews.get(keyId);
                if (nv != null){
                    nv.setTextColor(color);
                }
            }
        }
    }
    /**
     * Resizes every plain text box; handwriting boxes keep sketchTextSize, and textSize is left
     * for the caller to update.
     */
    final void applyTextSize(final int size){
        if ((textViews == null) || (textViews.isEmpty())){
            return;
        }
        Set<Integer> vs = textViews.keySet();
        for (Integer keyId : vs){
            if (keyId != null){
                TextNoteEditText nv = textViews.get(keyId);
                if (nv != null){
                    nv.setTextSize(size);
                }
            }
        }
    }
    // 显示字数统计信息
    private void showWordCount(){
        // Counts over the joined text of all plain text boxes using the map from
        // AppUtils.countCharacters and shows five rows in EJ_NoteShowInfoActivity. The first row
        // is the length minus the "char" and "space" counts, the line row is always 0, and the
        // last is the length minus the "ch" count. Example: 50 characters with char 5 and space 3
        // give 42 in the first row. With no text a toast appears instead.
        String totalText = getAllText();
        if (TextUtils.isEmpty(totalText)){            
            showToast(getString(R.string.ej_note_word_count_toast), this);
            return;
        }
        Map<String, Integer> map = AppUtils.countCharacters(totalText);
        // 拆分出5条内容
        if (map != null && !map.isEmpty()){
            List<EJ_LabelContentData> data = new ArrayList<EJ_LabelContentData>();
            String label = getString(R.string.count_total_lable);
            String content = String.valueOf(totalText.length() - map.get("char") - map.get("space"));
            EJ_LabelContentData info = new EJ_LabelContentData(label, content);
            data.add(info);
            label = getString(R.string.count_block_lable);
            content = String.valueOf(map.get("block"));
            info = new EJ_LabelContentData(label, content);
            data.add(info);
            label = getString(R.string.count_line_lable);
            content = String.valueOf(0);
            info = new EJ_LabelContentData(label, content);
            data.add(info);
            label = getString(R.string.count_ch_lable);
            content = String.valueOf(map.get("ch"));
            info = new EJ_LabelContentData(label, content);
            data.add(info);
            label = getString(R.string.count_no_ch_lable);
            content = String.valueOf((totalText.length() - map.get("ch")));
            info = new EJ_LabelContentData(label, content);
            data.add(info);
            Intent intent = new Intent(this, EJ_NoteShowInfoActivity.class);
            intent.putExtra("title", getString(R.string.count_title));
            intent.putExtra("data", (Serializable)data);
            startActivity(intent);
        }
    }
    // 搜索网络
    final void searchOnNetwork(){
        // Searches the first 100 characters of all text with the search engine chosen by AppUtils;
        // empty text or no network shows a toast and stops.
        String content = getAllText();
        content = TextUtil.substringSafe(content, 100);
        if (TextUtils.isEmpty(content)){
            showToast(getString(R.string.ej_can_not_be_searched), EJ_NoteEditActivity.this);
            return;
        }
        if (!NetWorkMonitor.isNetworkAvailable(this)){
            AppUtils.showToast(getString(R.string.toast_network_shut_str), EJ_NoteEditActivity.this);
            return;
        }
        AppUtils.searchWeb(EJ_NoteEditActivity.this, content, AppUtils.getSearchEngine(EJ_NoteEditActivity.this));
    }
    /**
     * Joins the text of the plain text boxes, each non-empty one followed by "\n". The order
     * follows HashMap iteration, not the order in container. Returns null when there are no boxes
     * and "" when all are empty.
     */
    private String getAllText(){
        String totalText = null;
        if ((textViews != null) && (!textViews.isEmpty())){
            totalText = "";
            Set<Integer> vs = textViews.keySet();
            for (Integer keyId : vs){
                if (keyId != null){
                    TextNoteEditText nv = textViews.get(keyId);
                    if (nv != null){
                        String currText = nv.getText().toString();
                        if (!TextUtils.isEmpty(currText)){
                            totalText = totalText + currText + "\n";
                        }
                    }
                }
            }
        }
        return totalText;
    }
    /**
     * Applies the background chosen in the background dialog and stores it in the application
     * settings, which applyNoteSettings reads when an editor opens. Model 0 sets a color, where 0
     * is ignored, 1 a drawable resource id, 2 a picture file decoded into a bitmap and cached by
     * path. The settings are saved even when the chosen value was 0 or empty, with only the model
     * recorded.
     */
    private void applyBgFromIntent(final Intent data){
        if ((data != null) && (data.hasExtra("note_bg_flag"))){
            EJ_NoteBgData d = new EJ_NoteBgData();
            int noteBgModel = data.getIntExtra("note_bg_flag", -1);
            // 背景类型
            d.setNoteBgModel(noteBgModel);
            int noteBgId = 0;
            if (noteBgModel == 0){
                int noteBgColor = data.getIntExtra("note_bg_color", 0);
                if (noteBgColor != 0){
                    // 更新颜色背景
                    d.setNoteBgColor(noteBgColor);
                    rootLayout.setBackgroundResource(0);
                    rootLayout.setBackgroundColor(noteBgColor);
                }
            }
            else if (1 == noteBgModel){
                // 更新背景图片
                noteBgId = data.getIntExtra(
                "note_bg_in_pic", 0);
                if (noteBgId != 0){
                    rootLayout.setBackgroundResource(noteBgId);
                    // 设置背景图片Id
                    d.setNoteBgPicId(noteBgId);
                }
            }
            else if (2 == noteBgModel){
                String pictempPath = data.getStringExtra("note_bg_pic");
                if (!TextUtils.isEmpty(pictempPath)){
                    // 设置背景图片路径
                    d.setNoteBgPicPath(pictempPath);
                    // 图片优化处理
                    bgBitmap = MediaUtils.decodeBitmap(pictempPath);
                    if (bgBitmap != null){
                        rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
                        bitmapCache.put(pictempPath, bgBitmap);
                    }
                }
            }
            EJ_SettingInfo settingData = ValritorApplication.getInstance().getSettingInfo();
            if (settingData != null){
                // 设置笔记背景数据
                settingData.setNoteBgData(d);
                // 保存背景设置
                ValritorApplication.getInstance().saveSettings(settingData);
            }
        }
    }
    /**
     * Replaces selectedLabels with the dialog's list, each entry carrying isChecked; nothing
     * touches the database until the next save.
     */
    private void applyLabelsFromIntent(final Intent data){
        if (data != null){
            // 设置标签选中状态
            selectedLabels = (List<NoteLabel>)data.getSerializableExtra("data");
        }
    }
    /**
     * Switching folders marks the note changed, so back saves it into the new folder; a result
     * without the extra clears currentDir and leaves the button text as it was.
     */
    private void applyDirFromIntent(final Intent data){
        if (data != null){
            modified = true;
            currentDir = (NoteDirInfo)data.getSerializableExtra("data");
            if (currentDir != null){
                // 刷新界面显示
                dirBtn.setText(currentDir.dirName);
            }            
        }
    }
    /**
     * An empty or missing name shows a toast and changes nothing.
     */
    private void applyRenameFromIntent(final Intent data){
        if (data == null){
            AppUtils.showToast(getString(R.string.ej_note_title_empty_toast), this);
            return;
        }
        String noteName = data.getStringExtra("data");
        if (TextUtils.isEmpty(noteName)){
            AppUtils.showToast(getString(R.string.ej_note_title_empty_toast), this);
            return;
        }
        applyTitle(noteName);
    }
    /**
     * With noteInfo null the next save goes through saveNewNote, so the renamed content becomes a
     * new note and the loaded note's folder is left as it was.
     */
    private void applyTitle(String title){
        if (TextUtils.isEmpty(title)){
            AppUtils.showToast(getString(R.string.sava_as_title), this);
            return;
        }
        titleEdit.setText(title);
        // 当前笔记另存为就是新建笔记
        noteInfo = null;
    }
    /**
     * Clears the shared context only if it is still this activity, then empties the bitmap cache.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy(); 
        if(this.equals(AppContexts.applicationContext)){
            AppContexts.applicationContext = null;
        }
        releaseBitmapCache();
    }
    /**
     * evictAll removes every entry; the default entryRemoved does nothing further, so the bitmaps
     * are only dropped from the cache's hold.
     */
    private void releaseBitmapCache(){
        if (bitmapCache != null){
            bitmapCache.evictAll();
        }
    }
    /**
     * Loads the note passed in the "data" extra. Settings are applied first so new boxes pick up
     * the configured color and size. Without a note or note id it stops, leaving an empty
     * container. Otherwise it finds the folder, fills the title, reads the item file from the note
     * folder and rebuilds one view per item in file order, then shows any reminder and attaches
     * the text watcher last so loading does not reach it.
     */
    private void loadNoteFromIntent(){
        applyNoteSettings();
        Intent data = getIntent();
        noteInfo = (NoteInfo)data.getSerializableExtra("data");
        if ((noteInfo == null) || (TextUtils.isEmpty(noteInfo.noteId))){
            return;
        }
        if (noteDB == null){
            noteDB = ValritorApplication.getInstance().getNoteDb();
        }
        // 根据目录ID获取目录名称
        currentDir = noteDB.noteDir_Search(noteInfo.noteDirId);
        if (currentDir != null){
            // 设置文件夹显示
            dirBtn.setText(currentDir.dirName);
        }
        // 设置标题显示
        titleEdit.setText(noteInfo.noteTitle);
        titleEdit.setSelection(titleEdit.getText().length());
        String noteDir = null;
        if (TextUtils.isEmpty(noteInfo.bindUserId)){
            // 获取笔记文件完整路径名(笔记ID文件夹名)
            noteDir = NoteUtils.onGetNoteDir(noteInfo.noteDirId, noteInfo.noteId);
        }
        else{
            // 获取笔记文件完整路径名(用户/笔记ID文件夹名)
            noteDir = NoteUtils.onGetNoteDir(noteInfo.bindUserId, noteInfo.noteDirId, 
                                             noteInfo.noteId);
        }
        // 带.txt后缀的笔记文件先重命名，重命名失败时仍读取原文件
        String newPath = noteDir + noteInfo.noteId;
        // Example: with <dir>/<id>.txt present and renamed, <dir>/<id> is read; with no .txt the
        // plain name is read; if the rename fails the .txt is read.
        String filename = noteDir + noteInfo.noteId + ".txt";    
        File file=new File(filename); 
        if(!file.exists() || file.renameTo(new File(noteDir + noteInfo.noteId))){
            filename = newPath;
        }
        // 源目录ID
        sourceDirId = noteInfo.noteDirId;
        // Keeps the original folder and user so saveNewNote can find the files of loaded items
        // after the note is renamed into a new one.
        sourceUserId = noteInfo.bindUserId;
        if (!TextUtils.isEmpty(filename)){
            // 从文件中获取笔记内容
            List<NoteItemInfo> mixNotes = NoteUtils.getNoteInfoFromFile(filename);
            // An item file that is missing or empty still gets one empty registered text box.
            if ((mixNotes != null) && (!mixNotes.isEmpty())){                
                for (NoteItemInfo item : mixNotes){
                    if (item != null){
                        // 作为区分手动添加的内容
                        item.bFromEditFlag = true;
                        switch (item.type){
                            case 0:
                                // 文本
                                loadTextItem(item, noteDir);
                                break;
                            case 1:
                                // 手写
                                loadSketchItem(item, noteDir);                                
                                break;
                            case 2:
                                // 涂鸦
                                loadDoodleItem(item, noteDir);                                
                                break;
                            case 3:
                                // 录音
                                loadVideoItem(item, noteDir);
                                break;
                            case 4:
                                // 图片                                 
                                loadPicItem(item, noteDir);
                                break;
                            case 5:
                                // 录像
                                loadAudioItem(item, noteDir);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            else{
                TextNoteEditText nv = addNewTextView();
                if (textViews == null){
                    textViews = new HashMap<Integer, TextNoteEditText>();
                }
                textViews.put(nv.getId(), nv);
            }
            // 根据笔记ID查询出相应提醒 显示提醒界面
            remindItem = noteDB.noteItem_SearchRemind(noteInfo.noteId);
            // A saved reminder is shown with the same date, lunar date and weekday layout used
            // after picking one.
            if(remindItem != null){
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");                
                if (!TextUtils.isEmpty(remindItem.remindTime)){
                    Date d = new Date(Long.valueOf(remindItem.remindTime));                    
                    reminderTimeText.setText(sdf.format(d) +" ");
                    reminderTimeText.append(new LunarCalendar(d).getLunarDateString() +" ");
                    reminderTimeText.append(getWeekdayName(d));
                    reminderLayout.setVisibility(View.VISIBLE);
                }
            }
            addTextWatchers();          
        }  
    }
    // 为view增加监听事件
    private void addTextWatchers(){
        // Watches every plain and handwriting box; called after loading, so content set during
        // loading never reaches textWatcher.
        if ((textViews != null) && (!textViews.isEmpty())){                
            Set<Integer> vs = textViews.keySet();
            for (Integer keyId : vs){
                if (keyId != null){
                    TextNoteEditText nv = textViews.get(keyId);
                    if (nv != null){
                        nv.addTextChangedListener(textWatcher);
                    }
                }
            }
        }
        if ((sketchTextViews != null) && (!sketchTextViews.isEmpty())){
            Set<Integer> vs = sketchTextViews.keySet();
            for (Integer keyId : vs){
                if (keyId != null){
                    TextNoteEditText nv = sketchTextViews.get(keyId);
                    if (nv != null){
                        nv.addTextChangedListener(textWatcher);
                    }
                }
            }
        }
    }
    // 应用笔记背景、字体大小和文字颜色设置
    private void applyNoteSettings(){
        // Reads the stored background and text settings. bgModel records the background kind and
        // stays -1 when none is stored, which lets the theme methods apply their default
        // background. A stored font size or color of 0 means unset and becomes 16 or black, and
        // the color toolbar and font bar are synced to the result.
        EJ_NoteBgData bgData = ValritorApplication.getInstance().getSettingInfo().getNoteBgData();
        if (bgData != null){
            bgModel = bgData.getNoteBgModel();
            if (bgModel == 0){
                rootLayout.setBackgroundResource(0);
                rootLayout.setBackgroundColor(bgData.getNoteBgColor());
            }
            else if (1 == bgModel){
                rootLayout.setBackgroundResource(bgData.getNoteBgPicId());
            }
            else if (2 == bgModel){
                bgBitmap = MediaUtils.decodeBitmap(bgData.getNoteBgPicPath());
                if (bgBitmap != null){
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
                    bitmapCache.put(bgData.getNoteBgPicPath(), bgBitmap);
                }
            }
        }
        EJ_SettingInfo settInfo = ValritorApplication.getInstance().getSettingInfo();
        if (settInfo != null){
            if (settInfo.mNoteTextFontSize == 0){
                textSize = 16;
            }
            else{
                textSize = settInfo.mNoteTextFontSize;
            }
            if (settInfo.mNoteTextColor == 0){
                textColor = Color.BLACK;
            }
            else{
                textColor = settInfo.mNoteTextColor;
            }
            colorToolbar.selectColor(textColor);
            fontView.setFontSize(textSize);
        }
    }
    // 加载文字内容
    private void loadTextItem(NoteItemInfo item, String dirPath){
        // Adds a text box for a type 0 item; with contentSaveType 1 the text is read from dirPath
        // + item.id. If that file is missing the box is already in container and stays there
        // empty, without entries in textViews or itemInfos. Each loaded box requests focus with
        // the cursor at the end, so the last one loaded ends focused.
        if (item == null){
            return;
        }
        TextNoteEditText nv = addNewTextView();
        if (nv != null){
            lastLoadedTextView = nv;
            String content = item.content;
            if (item.contentSaveType == 1){
                // 文字内容保存在单独的文件中
                String contentPath = dirPath + item.id;
                if (TextUtils.isEmpty(contentPath)){
                    return;
                }
                File contentFile = new File(contentPath);
                if (!contentFile.exists()){
                    return;
                }
                content = AppUtils.readTextFile(contentFile.getAbsolutePath());
            }
            if (textColor != 0){
                nv.setTextColor(textColor);
            }
            else{
                nv.setTextColor(Color.BLACK);
            }
            nv.setFocusable(true);
            nv.setText(content);
            nv.requestFocus();
            nv.setSelection(nv.getText().length());
            if (textViews == null){
                textViews = new HashMap<Integer, TextNoteEditText>();
            }
            textViews.put(nv.getId(), nv);
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(nv.getId(), pair);
        }
    }
    // 加载手写内容
    private void loadSketchItem(NoteItemInfo item, String dirPath){
        // Loads <id>.xml strokes into a new handwriting box; if loading fails no box is added. The
        // box is not focusable, and currentSketchViewId and selectedTextView end on the last
        // handwriting box loaded. The strokes are also kept in sketchFonts, so a save without
        // edits writes them back.
        System.out.println("onShowSketch0 = " + item);
        if (item == null){
            return;
        }
        String xmlPath = dirPath + item.id + ".xml";
        System.out.println("onShowSketch1 = " + xmlPath);
        if (TextUtils.isEmpty(xmlPath)){
            return;
        }
        System.out.println("onShowSketch2 = " + xmlPath);
        FontsInfo fontsInfo = sketchView.loadFont(xmlPath);
        if (fontsInfo == null){
            return;
        }
        TextNoteEditText nv = addNewTextView();
        if (nv != null){
            nv.setBackgroundResource(R.drawable.ej_note_bg_select);
            currentSketchViewId = nv.getId();
            if (sketchTextViews == null){
                sketchTextViews = new HashMap<Integer, TextNoteEditText>();
            }
            sketchTextViews.put(nv.getId(), nv);
            sketchView.resetCanvas();
            sketchView.loadFontsInfo(fontsInfo);
            nv.setFocusable(false);
            nv.setFocusableInTouchMode(false);
            selectedTextView = nv;
            if (sketchFonts == null){
                sketchFonts = new HashMap<Integer, FontsInfo>();
            }
            sketchFonts.put(nv.getId(), fontsInfo);
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(nv.getId(), pair);
            nv.setOnLongClickListener(new TextLongClickListener2(this, nv));
        }
    }
    // 加载涂鸦内容
    private void loadDoodleItem(NoteItemInfo item, String dirPath){
        // Doodles show their <id>.jpg picture; the XML strokes stay on disk and only the item is
        // registered under the view.
        if (item == null){
            return;
        }
        String picPath = dirPath + item.id + ".jpg";
        if (TextUtils.isEmpty(picPath)){
            return;
        }
        EJ_PicShowView pv = createPicView(picPath);
        if (pv != null){
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(pv.getId(), pair);
            pv.setName(MediaUtils.getFileName(picPath));
            pv.setSize(MediaUtils.formatFileSize(item.fileSize));
            pv.setOnLongClickListener(new PicMenuLongClickListener(this, item));
        }
    }
    // 加载录音内容
    private void loadVideoItem(NoteItemInfo item, String dirPath){
        // Type 3 items: the file is dirPath + fileName, opened through FilePreviewListener, with
        // an edit menu on long press.
        if (item == null){
            return;
        }
        String filePath = dirPath + item.fileName;
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        EJ_RecordShowView recordView = addRecordView();
        if (recordView != null){
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(recordView.getId(), pair);
            recordView.setName(MediaUtils.getFileName(filePath));
            recordView.setSize(MediaUtils.formatFileSize(item.fileSize));
            recordView.setListener(new FilePreviewListener(this, filePath));
            recordView.setOnLongClickListener(new RecordEditLongClickListener(this, recordView, item));
        }
    }
    // 加载图片内容
    private void loadPicItem(NoteItemInfo item, String dirPath){
        // Type 4 pictures are shown from dirPath + fileName with the stored name and size.
        if (item == null){
            return;
        }
        String picPath = dirPath + item.fileName;
        if (TextUtils.isEmpty(picPath)){
            return;
        }
        EJ_PicShowView pv = createPicView(picPath);
        if (pv != null){
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(pv.getId(), pair);
            pv.setName(item.fileName);
            pv.setSize(MediaUtils.formatFileSize(item.fileSize));
            pv.setOnLongClickListener(new PicViewLongClickListener(this, pv, item));
        }
    }
    // 加载录像内容
    private void loadAudioItem(NoteItemInfo item, String dirPath){
        // Type 5 items reuse the record view with the audio icon and open the file through
        // VideoOpenListener.
        if (item == null){
            return;
        }
        String filePath = dirPath + item.fileName;
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        EJ_RecordShowView recordView = addRecordView();
        if (recordView != null){
            Pair<Integer, NoteItemInfo> pair = new Pair<Integer, NoteItemInfo>(item.type, item);
            if (itemInfos == null){
                itemInfos = new HashMap<Integer, Pair<Integer, NoteItemInfo>>();
            }
            itemInfos.put(recordView.getId(), pair);
            recordView.setIcon(R.drawable.ej_audio_icon);
            recordView.setName(item.fileName);
            recordView.setSize(MediaUtils.formatFileSize(item.fileSize));
            recordView.setListener(new VideoOpenListener(this, filePath));
            recordView.setOnLongClickListener(new RecordShareLongClickListener(this, recordView, item));
        }
    }

    /**
     * Color and font bars; their shown flags further down must track their visibility.
     */
    private EJ_GraffitiColorToolbar colorToolbar = null;          // 画笔颜色选择视图
    private EJ_FontView fontView = null;                  // 字体选择
    /**
     * Color and size for new plain text boxes; applyNoteSettings sets them from the stored
     * settings, and a textColor of 0 makes addNewTextView use black.
     */
    int textColor = Color.BLACK;                // 选择的颜色   
    int textSize = 16;                         // 字体大小（默认为16）
    private ImageView backBtn = null;                        // 返回按钮
    private ImageView saveBtn = null;                        // 保存按钮
    ImageView menuBtn, propsBtn;               // 功能菜单和属性切换按钮
    private EditText titleEdit = null;                         // 笔记标题
    private ImageView titleDropBtn = null;   //标题下拉按钮
    LinearLayout titleLayout;   //标题层容器    
    EJ_MenuView menuView;   //笔记编辑界面菜单实现
    LinearLayout topTitleLayout;                          //标题栏        
    /**
     * Stays -1 when no background is stored, and only then do the theme methods set their default
     * background.
     */
    private int bgModel = -1;    //  笔记背景类型0背景颜色1背景资源图片2本地背景图片
    private Bitmap bgBitmap = null;  //  背景图片
    /**
     * Set only by the label dialog result; while null, saves leave label links unchanged.
     */
    private List<NoteLabel> selectedLabels = null;  //  标签列表
    private LruCache<String, Bitmap> bitmapCache = null; //  图片控件上的bitmap对象进行简单缓存
    boolean colorToolbarShown = false, fontViewShown = false;   //  标志是否正在显示相应的面板
    /**
     * At least 1, set in initViews; it scales the pen width, the handwriting text size and
     * inserted handwriting images.
     */
    private double screenScale = 1;   //  屏幕缩放比例   
    private int sketchTextSize = 40; //  手写文字到界面上时的字号
    /**
     * Folder and user of the note as loaded; saveNewNote reads the files of loaded items from
     * there.
     */
    private String sourceDirId=null; //  原笔记目录ID
    private String sourceUserId=null; //  原笔记绑定用户ID
   
    //标题栏按钮点击监听
    private View.OnClickListener titleBarClickListener=new NoteEditClickListener(this);
    //工具栏按钮点击监听
    private View.OnClickListener toolClickListener = new ToolbarClickListener2(this);
    // 内容编辑菜单对话框
    private OperActionDialog textOperDialog = null;  
    
    // 通知刷新笔记列表
    public void notifyRefresh(){
        // Broadcasts the "refresh" action; onKeyDown sends it after saving.
        sendBroadcast(new Intent("refresh"));
    }
    /**
     * Returns the flag that insertions, new handwriting boxes, folder changes and reminder results
     * set in this class.
     */
    public boolean isModified(){
        return modified;
    }
    /**
     * Restores day backgrounds and, when textColor still equals the night theme color, resets it
     * to the stored color or black before recoloring the plain text boxes. The note background is
     * replaced only when bgModel is -1.
     */
    @Override
    public void applyDayTheme(){
        topTitleLayout.setBackgroundResource(R.drawable.ej_title_bg);
        toolView.setBackgroundResource(R.drawable.ej_tool_bg);
        toolSketchBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        toolFontBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        toolColorBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        toolTimeBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        toolClipBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        toolShareBtn.setBackgroundResource(R.drawable.ej_tool_item_select);
        scrollLayout.setBackgroundResource(R.drawable.look_bg);
        if (bgModel == -1){
            // 应用默认背景
            rootLayout.setBackgroundResource(R.drawable.ej_show_bg);
        }
        if (textColor == themeColor) {
            EJ_SettingInfo settInfo = ValritorApplication.getInstance().getSettingInfo();
            if (settInfo != null){
                if (settInfo.mNoteTextColor != 0){
                    // 文字颜色重置
                textColor = settInfo.mNoteTextColor;
                }else{
                textColor = Color.BLACK;
                }
            }
        }
        applyTextColor(textColor);
    }
    /**
     * When themeColor is set it becomes textColor and is applied to every plain text box;
     * applyDayTheme later spots this by comparing textColor with themeColor.
     */
    @Override
    public void applyNightTheme() {
        // 标题层面板
        topTitleLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_biaotilan);
        // 内容编辑工具层面板
        toolView.setBackgroundResource(R.drawable.ej_heiyemoshi_xinjiangongjulan);
        // 手写按钮
        toolSketchBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 字体按钮
        toolFontBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 颜色选择按钮
        toolColorBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 时间按钮
        toolTimeBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 剪贴板按钮
        toolClipBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 分享按钮
        toolShareBtn.setBackgroundResource(R.drawable.ej_tool_item_select_night);
        // 编辑面板颜色
        scrollLayout.setBackgroundResource(R.drawable.ej_heiyemoshilook_bg);
        if (bgModel == -1){
            // 应用默认背景
            rootLayout.setBackgroundResource(R.drawable.ej_heiyemoshi_bg);
        }
        int nightColor = this.themeColor;
        if (nightColor != 0){
            textColor = nightColor;
            applyTextColor(nightColor);
        }
    }
        
    /**
     * Touches that reach the activity, meaning no child view consumed them, close the menu, color
     * bar and font bar and reset their flags; the event still goes to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent  event ){
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (menuView.getVisibility() == View.VISIBLE){
                menuView.setVisibility(View.GONE); 
            }
            if(colorToolbar.getVisibility() == View.VISIBLE){
                colorToolbarShown = false;
                colorToolbar.setVisibility(View.GONE);
            }
            if(fontView.getVisibility() == View.VISIBLE){
                fontViewShown = false;
                fontView.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }
 
    /**
     * Back closes the handwriting panel first, then the menu; only when both are closed does it
     * leave, saving and broadcasting a refresh before finish when modified is set. Back always
     * returns true; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isHandleEvent = true;       
        if (keyCode == KeyEvent.KEYCODE_BACK){ 
            if (handwriteView.getVisibility() == View.VISIBLE){
                hideSketchView();
            }
            else if (menuView.getVisibility() == View.VISIBLE){
                menuView.setVisibility(View.GONE); 
            }                
            else{
                if (!modified){
                    finish();
                }
                else{
                    // 保存编辑好的笔记内容
                    saveExistingNote();                      
                    notifyRefresh();
                    finish();
                }
            }
        }      
        else{               
            return super.onKeyDown(keyCode, event);
        }      
        return isHandleEvent;
    } 
    //分享内容
    final void shareFocusedText(){
        // Opens the share menu for the focused plain text box; with none focused nothing opens.
        if ((textViews != null) && (!textViews.isEmpty())){
            Set<Integer> vs = textViews.keySet();
            for (Integer keyId : vs){
                if (keyId != null){
                    TextNoteEditText nv = textViews.get(keyId);
                    if ((nv != null) && (nv.isFocused())){
                        showShareDialog(nv);
                        return ;
                }
            }
            }
            // 检查第一行的文字内容
            if (container.getChildCount() > 0){
                View child = container.getChildAt(0);
                if (textViews.containsKey(child.getId())){
                    TextNoteEditText nv = textViews.get(child.getId());
                    if ((nv != null) && (nv.isFocused())){
                        showShareDialog(nv);
                    }
                }
            }
        }   
    }
    /**
     * Renders up to the first 1000 characters of the box into a bitmap at the box's width, saves
     * it as share_txt.jpg in the app root, replacing the previous one, and hands the path to
     * ShareHelper. Empty boxes are ignored.
     */
    void shareTextAsImage(final TextNoteEditText nv){
         if ((nv != null) && (!TextUtils.isEmpty(nv.getText().toString()))){
            // 绘制文字到BITMAP中
            Bitmap bitmap = AppUtils.createTextBitmap(TextUtil.substringSafe(nv.getText().toString(), 1000),
            getBaseContext(), nv.getWidth(), 
              nv.getPaint());   
            if (bitmap != null){
                
                String targetPath = FileStorage.getAppRootPath() + "share_txt" + ".jpg";
                // bitmap存储为jpeg文件
                BitmapUtils.saveJpeg(targetPath, bitmap); 
                ShareData data = new ShareData();
                // 设置分享图片路径
                data.imagePath = targetPath;   
                // 分享图片
                ShareHelper.shareNoteWithDefaults(data, this);      
            }
        }
    }
}
