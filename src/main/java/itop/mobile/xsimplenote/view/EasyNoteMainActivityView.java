/*
 * Builds the main menu screen: six tiles that show item counts per category, and a pull-down
 * header above them that drives cloud sync. initViews inflates the layout, hides the header with
 * negative top padding, hands this view to a listener object for each tile, the setting button,
 * the scroll view and the title bar, and then loads the counts. The fields are package-private and
 * shared with those listeners and with MainHandler; refreshState selects what updateHeader shows.
 * startSync checks network, login and storage quota before it starts SyncThread or asks the user
 * to share or upgrade, and finishRefresh collapses the header again.
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.os.Handler;

import itop.mobile.xsimplenote.EasyNoteLogInActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.utils.AccountUtils;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;

import java.util.Map;

public class EasyNoteMainActivityView extends LinearLayout {
    private LayoutInflater inflater = null;
    EasynoteNewMainView recordView = null;
    EasynoteNewMainView textNoteView = null;
    EasynoteNewMainView sketchView = null;
    EasynoteNewMainView scrawlView = null;
    EasynoteNewMainView naviView = null;
    EasynoteNewMainView promptView = null;
    
    private LinearLayout headContainer = null; 
    ScrollView scrollView = null;
    private Button settingButton = null;
    Context context = null;
    private EasyNoteDao noteDatabase = null;
    private PromptDao promptDatabase = null;
    
    LinearLayout headerView = null;
    private boolean dataReady = false;
    /**
     * refreshState selects the header layout in updateHeader: 0 and 1 show the arrow with tip
     * text, 2 opens the header fully with the progress bar, and 3 collapses it; initViews starts
     * it at 3.
     */
    int refreshState;
    // 下拉箭头Image、进度条
    ImageView headImage = null;
    ProgressBar headProgress = null;
    TextView headTips = null;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;
    // 标题栏
    LinearLayout titleLayout = null;
    // 头部
    int headerHeight, headerOffset;
    private boolean headerReady;
    // 箭头翻转
    boolean arrowFlipped;
    boolean synced = false;
    public int dataVersion;
    /**
     * resizeMenuItems subtracts this from the screen height and does nothing while it is 0.
     */
    int keyboardHeight = 0;
    /**
     * onSyncDone posts its result message only while this is set, and clears it on every call.
     */
    boolean pendingSync = false;
    /**
     * showSyncResultToast shows an error toast for 0 and the same account-name toast for 2 or 3;
     * the initial 1 matches no case, so no toast is shown.
     */
    int syncResult = 1;
    
    private AccountInfo account = null;
    
    RefreshListener callback = null;
    public EasyNoteMainActivityView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    public EasyNoteMainActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The handler and every listener built in initViews receive this view and act on its
     * package-private fields and methods.
     */
    Handler handler = new MainHandler(this);

    /** 分享相关的辅助功能 */
    ShareHelper shareHelper = null;

    /**
     * Applies refreshState to the header widgets; any value outside 0 to 3 leaves them unchanged.
     */
    final void updateHeader() {
        switch (refreshState) {
        case 0:
            headImage.setVisibility(View.VISIBLE);
            headProgress.setVisibility(View.GONE);
            headTips.setVisibility(View.VISIBLE);
            headImage.clearAnimation();
            // clearAnimation first, so the up rotation restarts from 0 degrees instead of from
            // wherever a previous rotation stopped.
            headImage.startAnimation(arrowUpAnimation);
            headTips.setText(R.string.clund_syn_up_slip_str);
            break;
        case 1:
            headImage.setImageResource(R.drawable.down_icon);
            // The back rotation plays only while arrowFlipped is set, and the flag is cleared
            // here, so it runs once per flip rather than on every update in state 1.
            if (arrowFlipped) {
                arrowFlipped = false;
                headImage.startAnimation(arrowDownAnimation);
                headTips.setText(R.string.clund_syn_down_slip_str);
            }
            headTips.setText(R.string.clund_syn_down_slip_str);
            break;
        case 2:
            // A top padding of 0 lays out the whole header, so the progress bar and tip are fully
            // visible while syncing.
            headerOffset = 0;
            headerView.setPadding(0, headerOffset, 0, 0);
            headerView.invalidate();
            headProgress.setVisibility(View.VISIBLE);
            headImage.clearAnimation();
            headImage.setVisibility(View.GONE);
            headTips.setText(R.string.slide_clund_toast_str);
            break;
        case 3:
            headImage.clearAnimation();
            headImage.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.drawable.down_icon);
            // A negative padding equal to the measured height pushes the header out of view; for a
            // header 120 px tall the padding becomes -120.
            headerOffset = headerHeight * -1;
            headerView.setPadding(0, headerOffset, 0, 0);
            headerView.invalidate();
            headProgress.setVisibility(View.GONE);
            break;
        }
    }
   
    private void initViews(){ 
        // The layout has to be inflated into this view before any findViewById call below, and
        // every tile has to be bound before updateCounts runs at the end.
        inflater = LayoutInflater.from(context); 
        inflater.inflate(R.layout.activity_new_easynote_main, this);
        
        titleLayout = (LinearLayout) findViewById(R.id.title_linearlayout_id);
        headContainer = (LinearLayout) findViewById(R.id.head_container_id);
        settingButton = (Button) findViewById(R.id.right_setting_btn_id);
        recordView = (EasynoteNewMainView) findViewById(R.id.record_view_id);
        textNoteView = (EasynoteNewMainView) findViewById(R.id.text_view_id);
        sketchView = (EasynoteNewMainView) findViewById(R.id.sketch_view_id);
        scrawlView = (EasynoteNewMainView) findViewById(R.id.scrawl_view_id);
        promptView = (EasynoteNewMainView) findViewById(R.id.prompt_view_id);
        naviView = (EasynoteNewMainView) findViewById(R.id.main_navi_view_id);
        naviView.setNaviStyle();
        
        scrollView = (ScrollView) findViewById(R.id.myScrollview_id);
        recordView.setTitleAndIcon(context.getString(R.string.main_menu_record), R.drawable.main_record_icon);
        recordView.updateDisplay();
        textNoteView.setTitleAndIcon(context.getString(R.string.main_menu_text_note), R.drawable.main_text_icon);
        textNoteView.updateDisplay();
        sketchView.setTitleAndIcon(context.getString(R.string.main_menu_sketch), R.drawable.main_sketch_icon);
        sketchView.updateDisplay();
        scrawlView.setTitleAndIcon(context.getString(R.string.main_menu_doodle), R.drawable.main_doodle_icon);
        scrawlView.updateDisplay();
        promptView.setTitleAndIcon(context.getString(R.string.prompt_files), R.drawable.promptmainmenu);
        promptView.updateDisplay();
        naviView.setTitleAndIcon(context.getString(R.string.navi_96), R.drawable.navimainmenu);
        naviView.updateDisplay();
        naviView.hideCount();
        
        
        // The listener is only added here; it first runs on a pre-draw pass, which comes after
        // initViews has returned.
        titleLayout.getViewTreeObserver().addOnPreDrawListener(new HeaderPreDrawListener(this));

        // 获得头文件的控件
        this.headerView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.load_anim_view, null);
        // The header was inflated with no parent and so has no layout params; measureView fills in
        // defaults so that getMeasuredHeight below returns its natural height.
        measureView(headerView);
        this.headImage = (ImageView) this.headerView.findViewById(R.id.head_img_id);
        this.headProgress = (ProgressBar) this.headerView.findViewById(R.id.head_progressBar);
        this.headProgress.setVisibility(View.GONE);
        this.headTips = (TextView) this.headerView.findViewById(R.id.head_tipsTextView);
        headerHeight = headerView.getMeasuredHeight();
        headerOffset = headerHeight * -1;
        this.headerView.setPadding(0, headerOffset, 0, 0);
        this.headerView.invalidate();
        // Index 0 puts the header above whatever headContainer already holds.
        headContainer.addView(headerView, 0);
        // 设定动画效果
        arrowUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // arrowUpAnimation turns the arrow about its centre from 0 to -180 degrees in 250 ms, and
        // arrowDownAnimation turns it back in 200 ms; fillAfter on both keeps the end angle, so
        // the arrow stays flipped.
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);
        
        // Starts collapsed, matching the negative padding set above.
        refreshState = 3;
        headerReady = false;
        
        settingButton.setOnClickListener(new SettingClickListener(this));
        recordView.setOnMenuClickListener(new RecordViewListener(this));
        textNoteView.setOnMenuClickListener(new TextViewListener(this));
        sketchView.setOnMenuClickListener(new SketchViewListener(this));
        scrawlView.setOnMenuClickListener(new ScrawlViewListener(this));
        promptView.setOnMenuClickListener(new PromptViewListener(this));
        naviView.setOnMenuClickListener(new NaviViewListener(this));
        
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        
        updateCounts();
    }
    
    /**
     * Fetches the DAOs from NoteApplication only once, but reloads the account on every call, so
     * counts follow the current username. Note types map as 1 text, 2 sketch, 3 scrawl and 4
     * record; a null or empty map, or a missing key, shows 0. The prompt tile reads key 5 of the
     * prompt DAO's map.
     */
    private void updateCounts() {
        if (noteDatabase == null) {
            noteDatabase = NoteApplication.getInstance().getEasyNoteDao();
        }
        if (promptDatabase == null) {
            promptDatabase = NoteApplication.getInstance().getFileDao();
        }
        account = new AccountInfo();
        account = account.loadAccount(context);
        Map<Integer,Integer> noteMap = noteDatabase.getCounts(account.username);
        Map<Integer,Integer> promptMap = promptDatabase.getCounts(account.username);
        
        
        if ((null == noteMap) || noteMap.isEmpty()) {
            textNoteView.setCount(0);
            recordView.setCount(0);
            sketchView.setCount(0);
            scrawlView.setCount(0);
        } else {
            if (noteMap.containsKey(1))
                textNoteView.setCount(noteMap.get(1));
            else
                textNoteView.setCount(0);

            if (noteMap.containsKey(4))
                recordView.setCount(noteMap.get(4));
            else
                recordView.setCount(0);

            if (noteMap.containsKey(2))
                sketchView.setCount(noteMap.get(2));
            else
                sketchView.setCount(0);

            if (noteMap.containsKey(3))
                scrawlView.setCount(noteMap.get(3));
            else
                scrawlView.setCount(0);
        }
        
        if ((null == promptMap) || promptMap.isEmpty()) {
            promptView.setCount(0);
            
        } else {
            promptView.setCount(promptMap.get(5)); 
        }    
    }
    
    /**
     * State 3 plus a redraw collapses the header and restores the arrow icon.
     */
    public final void finishRefresh() {
        refreshState = 3;
        updateHeader();
    }

    public final void setCallback(RefreshListener cb) {
        callback = cb;
    }

    /**
     * Sets AccountUtils.dirty on every call. Only while a sync is pending does it set syncResult
     * to 0 and post message 6 to MainHandler; since pendingSync is then cleared, a second call
     * posts nothing.
     */
    public final void onSyncDone() {
        AccountUtils.dirty = true;
        if (pendingSync) {
            syncResult = 0;
            handler.sendEmptyMessage(6);
        }
        pendingSync = false;
    }
    
    public final void refresh() {
        updateCounts();
    }

    /**
     * Measures a view that is not attached yet. Width comes from getChildMeasureSpec with a zero
     * parent spec. Height is EXACTLY when the params give a positive pixel size, otherwise
     * UNSPECIFIED, so WRAP_CONTENT (-2) lets the view take its content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Swaps the progress bar for the finished icon and text; refreshState and the header padding
     * are left as they are.
     */
    void showSyncFinished() {
        headProgress.setVisibility(View.GONE);
        headTips.setText(R.string.clund_syn_finish_str);
        headImage.clearAnimation();
        headImage.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.drawable.clund_syn_finish_icon);
    }

    void showSyncResultToast() {
        switch (syncResult) {
        case 0:
            CommonUtils.showToast(context.getString(R.string.clund_syn_error), context);
            break;
        case 2:
            CommonUtils.showToast(context.getString(R.string.toast_accountname_str), context);
            break;
        case 3:
            CommonUtils.showToast(context.getString(R.string.toast_accountname_str), context);
            break;
        }
    }

    // 按标题栏高度把六个菜单项平分到剩余的屏幕空间
    void resizeMenuItems() {
        // Lays the six tiles out as two columns of three rows: each is half the screen wide and a
        // third of the height left after keyboardHeight and the status bar. For example, 1080x1920
        // px with keyboardHeight 150 and a 60 px status bar gives 540 by (1920-150-60)/3 = 570.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (keyboardHeight > 0 && displayMetrics != null) {
            int itemWidth = displayMetrics.widthPixels / 2;
            // The status bar height is taken as the top of the window's visible frame; the cast
            // requires this view to be created with an Activity context.
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            int itemHeight = (displayMetrics.heightPixels - keyboardHeight - statusBarHeight) / 3;
            textNoteView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            recordView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            sketchView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            scrawlView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            promptView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            naviView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        }
    }

    void setSynced() {
        synced = true;
    }

    /**
     * Every path that does not start SyncThread calls finishRefresh so the header collapses,
     * except when loadAccount returns null, which leaves the header as it is.
     */
    void startSync() {
        if (!NetWorkMonitor.isNetworkAvailable(context)) {
            finishRefresh();
            CommonUtils.showToast(context.getString(R.string.toast_network_shut_str), context);
        } else {
            AccountInfo info = new AccountInfo().loadAccount(context);
            if (info != null) {
                if (TextUtils.isEmpty(info.username)) {
                    // With no username stored, the login screen opens and no sync starts.
                    context.startActivity(new Intent(context, EasyNoteLogInActivity.class));
                    finishRefresh();
                } else {
                    // This is a strict check, so used space equal to total space still syncs; only
                    // an account that is over quota is fetched again, and the stored info is used
                    // if that fetch returns null.
                    if (info.usedSpace > info.totalSpace) {
                        // 重新获取账号信息，空间已足够时直接同步
                        AccountInfo latest = AccountUtils.fetchAccount(context);
                        if (latest == null) {
                            latest = info;
                        }
                        // This check uses >=, so stored 101 of 100 refreshed to 100 of 100 still
                        // blocks the sync and shows a dialog.
                        if (latest.usedSpace >= latest.totalSpace) {
                            finishRefresh();
                            // With shareCount at 5 or more the dialog offers a paid upgrade
                            // instead of sharing for space; both dialogs return before SyncThread
                            // is created.
                            if (latest.shareCount >= 5) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.dlg_common_title);
                                builder.setMessage(R.string.get_for_pay_clund_space_tips);
                                builder.setNegativeButton(R.string.clund_update_str, new UpgradeSpaceClickListener(this));
                                builder.setPositiveButton(R.string.cloud_no_share_str, new CancelUpgradeClickListener(this));
                                builder.create().show();
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.dlg_common_title);
                            builder.setMessage(R.string.get_clund_space_tips);
                            builder.setNegativeButton(R.string.clund_share_str, new ShareForSpaceClickListener(this));
                            builder.setPositiveButton(R.string.cloud_no_share_str, new CancelShareClickListener(this));
                            builder.create().show();
                            return;
                        }
                    }
                    // Reached when the account is within quota, or when the refreshed account
                    // shows space left.
                    new SyncThread(this).start();
                }
            }
        }
    }

    /**
     * shareHelper is created once and reused on later calls, while each call builds a new
     * ShareDialog whose item listener receives the share text.
     */
    void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(context);
        }
        String content = context.getString(R.string.share_content);
        ShareDialog dialog = new ShareDialog(context);
        dialog.setOnShareListener(new ShareItemListener(this, content));
        dialog.show();
    }
}
