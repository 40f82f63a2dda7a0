/*
 * Shows a small chooser dialog whose two icons open the reminder list or a calendar app, and holds
 * the shared state for a cloud note import. Click listeners, the import thread and the result
 * handler reach back into its package-private fields (context, handler, progressDialog) and its
 * helpers. ImportResultHandler shows a progress dialog on message 0; message 1 carries the server
 * response, which it reports through showImportResult or showToast before closing this dialog.
 * Download prompts, result dialogs and refresh broadcasts all go through the Context passed to the
 * constructor.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valritor.note.async.CloudHead;
import valritor.note.view.AsyncProgressDialog;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.MediaUtils;

public class CloudImportDialog extends Dialog
{
    /**
     * Context given at construction and used by every listener to start activities;
     * CalendarClickListener also casts it to Activity.
     */
    Context context;
    
    private TextView titleText;
    private TextView messageText;
    private EditText accountInput;
    private EditText passwordInput;
    
    private LinearLayout[] optionViews = new LinearLayout[2];
    
    private int selectedIndex;
    
    private int bufferA[] = new int[5];
    private int bufferB[] = new int[5];
    
    /**
     * Created by ImportResultHandler on message 0 and dismissed when the result message arrives;
     * null until then.
     */
    AsyncProgressDialog progressDialog = null;
    RelativeLayout calendarIcon;
    RelativeLayout remindIcon;
    
    /**
     * Built in the field initializer with Handler's no-argument constructor, so it runs messages
     * on the Looper of the thread that constructs the dialog; CloudImportThread posts its result
     * here so the UI work happens back on that thread.
     */
    Handler handler = new ImportResultHandler(this);
    
    /**
     * Views are bound before listeners are attached because bindListeners dereferences remindIcon
     * and calendarIcon found in the inflated layout.
     */
    public CloudImportDialog(Context context)
    {
        super(context);
        
        this.context = context;
        setContentView(R.layout.alk_mood_choose_dlg);
        setCanceledOnTouchOutside(true);
        bindViews();
        setDialogWidth();
        bindListeners();
    }
    
    /**
     * Same setup as the one-argument constructor but with a theme and a different layout, which
     * must also contain remind_icon and calendar_icon for bindListeners to work.
     */
    public CloudImportDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.ej_plugin_dlg);
        setCanceledOnTouchOutside(true);
        bindViews();
        setDialogWidth();
        bindListeners();
    }

    public CloudImportDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) 
    {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * The product is cast after multiplying, so the width is truncated: a 1080-pixel screen gives
     * 972, and a 1081-pixel screen gives (int) 972.9 = 972.
     */
    private void setDialogWidth()
    {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值 
        p.width = (int)(MediaUtils.getScreenWidth(context) * 0.9);    //宽度设置为屏幕的0.9 
        getWindow().setAttributes(p);     //设置生效
    }
    
    private void bindViews()
    {
        
        remindIcon = (RelativeLayout)findViewById(R.id.remind_icon);
        calendarIcon = (RelativeLayout)findViewById(R.id.calendar_icon);
    }
    
    private void bindListeners()
    {
        remindIcon.setOnClickListener(new PromptListClickListener(this));
        calendarIcon.setOnClickListener(new CalendarClickListener(this));
    }
    
    /**
     * Opens a separate confirm dialog titled with pkgName, which callers pass as an app label. OK
     * opens urlString through DownloadConfirmClickListener and Cancel closes it through
     * DialogDismissClickListener; each listener dismisses the confirm dialog itself.
     */
    void showDownloadConfirm(String urlString, String pkgName)
    {
        final CustomAlertDialog dlg = new CustomAlertDialog(context);
        dlg.setTitle(pkgName);
        dlg.setMessage(context.getString(R.string.alk_is_download));
        dlg.setOkButton(context.getString(R.string.ok_string), new DownloadConfirmClickListener(this, urlString, dlg));
        dlg.setCancelButton(context.getString(R.string.cancel_string), new DialogDismissClickListener(this, dlg));
        dlg.show();
    }
    
    private void selectOption(int index)
    {
        selectedIndex = index;
        int padLeft, padRight, padTop, padBottom;
        for (int i = 0; i < optionViews.length; i ++)
        {
            padLeft = optionViews[i].getPaddingLeft();
            padRight = optionViews[i].getPaddingRight();
            padTop = optionViews[i].getPaddingTop();
            padBottom = optionViews[i].getPaddingBottom();
            if (selectedIndex == i)
            {
                
                optionViews[i].setBackgroundResource(R.drawable.ej_zhuce_input_bgh);
                
            }else
            {
                optionViews[i].setBackgroundResource(R.drawable.ej_zhuce_input_bg);            
            }
            optionViews[i].setPadding(padLeft, padTop, padRight, padBottom);
        }
    }
    

    
    
    
    private void startCloudImport(String username, String password)
    {
        if (TextUtils.isEmpty(username))
        {
            AppUtils.showToast(context.getString(R.string.alk_input_account), context);
        } else if(TextUtils.isEmpty(password))
        {
            AppUtils.showToast(context.getString(R.string.alk_input_password), context);
        }else
        {
            AccountInfo info = ValritorApplication.getInstance().getSettingsHolder();
            CloudHead head = new CloudHead();
            head.equipId = DeviceUtils.getUserId(context);
            head.userId = info.registId;
            if (handler != null)
            {
                handler.sendEmptyMessage(0);
            }
            Thread t = new CloudImportThread(this, head, username, password);
            t.start();
        }
    }
    
    /**
     * Sends two broadcasts, with the actions refresh and refresh_file_count; ImportResultHandler
     * calls it only after a successful import.
     */
    final void sendRefreshBroadcasts()
    {
        Intent intent = new Intent("refresh");
        context.sendBroadcast(intent);
        intent = new Intent("refresh_file_count");
        context.sendBroadcast(intent);
    }
    
    /**
     * Both outcomes build an ImportInfoDialog with the NoTitleDlg style and differ only in title
     * and message; the handler passes -1 for the failure flag 96 and the server's file count on
     * success.
     */
    void showImportResult(boolean isSuccess, int noteCount)
    {
        if (!isSuccess)
        {
            ImportInfoDialog dlg = new ImportInfoDialog(context, R.style.NoTitleDlg,
                    context.getString(R.string.alk_import_failed), 
                    context.getString(R.string.alk_import_failed_msg), noteCount);
            dlg.show();
        }else
        {
            ImportInfoDialog dlg = new ImportInfoDialog(context, R.style.NoTitleDlg,
                    context.getString(R.string.alk_import_successed), 
                    context.getString(R.string.alk_import_file_list), noteCount);
            dlg.show();
        }
    }
    
    /**
     * Lets ImportResultHandler show a localized toast from a string resource id.
     */
    final void showToast(int resourceId)
    {
        AppUtils.showToast(context.getString(resourceId), context);
    }
}
