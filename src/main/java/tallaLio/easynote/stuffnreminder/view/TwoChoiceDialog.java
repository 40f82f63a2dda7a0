/*
 * Shows a two-choice dialog built from the shared four-row options layout with rows two and three
 * hidden, and reports the chosen row together with a stored string to a ChoiceListener.
 * ConfirmClickListener on row one calls onFirstChoice and CancelClickListener on row four calls
 * onSecondChoice; each passes the text field and then closes the dialog. Callers set the text with
 * setText2 and the listener with setListener before a row is tapped, because neither click handler
 * checks the listener for null.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import itop.mobile.xsimplenote.MediaUtils;

/**
 * 两个按钮的弹窗
 */
public class TwoChoiceDialog extends Dialog {
    private Context context;
    /**
     * Package-visible so the click listeners can read it; null unless setText2 was called.
     */
    String text;
    ChoiceListener listener;
    private LinearLayout confirmRow;  //确认按钮
    private LinearLayout cancelRow;  //取消按钮

    /**
     * 创造两个按钮的弹窗
     */
    public TwoChoiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
        setDialogWidth();
        // Only this constructor calls setCanceledOnTouchOutside; the other two leave that setting
        // as the dialog has it.
        setCanceledOnTouchOutside(true);  //当触碰弹出框以外时,可以关闭弹出框  
    }

    /**
     * 初始化TwoChoiceDialog实例
     */
    public TwoChoiceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
        setDialogWidth();
    }

    /**
     * 初始化TwoChoiceDialog实例
     */
    public TwoChoiceDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
        setDialogWidth();
    }


    /**
     * Stored as given and handed back unchanged to whichever choice method runs.
     */
    public void setText2(String s) {
        text = s;
    }
/**
 * setListener
 */
    public void setListener(ChoiceListener choicelistener) {
        listener = choicelistener;
    }

    public interface ChoiceListener {
        /**
         * 确认按钮的点击方法，用于子类具体实现
         */
        void onFirstChoice(String s);

        /**
         * 取消按钮的点击方法，用于子类具体实现
         */
        void onSecondChoice(String s);
    }


    
    /**
     * setDialogWidth
     */
    private void setDialogWidth() {
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Nine tenths of the screen width, truncated; e.g. a 720-pixel screen gives 648.
        layoutparams.width = (int)((double) MediaUtils.getScreenWidth(context) * 0.90000000000000002D);
        
        getWindow().setAttributes(layoutparams);
    }

    /**
     * 此处对confirmRow和cancelRow定义为LinearLayout,上方的是确认按钮，下方的是取消按钮
     */
    private void initViews() {
        // Uses the same layout and row ids as ReminderActionDialog. The labels of rows one and
        // four are replaced with this dialog's own strings.
        setContentView(AppResources.Layout2.dialogOptions);
        confirmRow = (LinearLayout)findViewById(AppResources.ViewIds.optionRow1);  //绑定确认按钮所在的view
        ((TextView)findViewById(AppResources.ViewIds.optionLabel1)).setText(context.getString(AppResources.StringIds.firstChoiceLabel)); //设置文本内容
        
        cancelRow = (LinearLayout)findViewById(AppResources.ViewIds.optionRow4);  //绑定取消按钮所在的view
        ((TextView)findViewById(AppResources.ViewIds.optionLabel4)).setText(context.getString(AppResources.StringIds.secondChoiceLabel));
        
        // GONE removes rows two and three from the layout entirely, so they take no space and
        // cannot be tapped.
        findViewById(AppResources.ViewIds.optionRow2).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.optionRow3).setVisibility(View.GONE);
        

        confirmRow.setOnClickListener(new ConfirmClickListener(this));  //为确认按钮绑定点击事件监听器
        cancelRow.setOnClickListener(new CancelClickListener(this));    //为取消按钮绑定点击事件监听器
    }
}
