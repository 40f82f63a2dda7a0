/*
 * Shows a four-row options dialog for one ReminderModel. A tap on a row calls the matching
 * ReminderActionListener method with that reminder and then closes the dialog. Each constructor
 * sets the content view, wires a separate click listener class to each row and widens the window
 * to 90 percent of the screen. setReminder and setListener must be called before a row is tapped,
 * since the row listeners read both fields without a null check.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.LinearLayout;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.MediaUtils;

/**
 * 样式自定义的提醒动作选择对话框
 */
public class ReminderActionDialog extends Dialog {

	private Context context;
	ReminderModel reminder;
	ReminderActionListener listener;
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private LinearLayout thirdRow;
	private LinearLayout fourthRow;

	/**
	 * 初始化Dialog
	 */
	public ReminderActionDialog(Context context, boolean canCancel,
								DialogInterface.OnCancelListener listener) {
		super(context, canCancel, listener);
		this.context = context;
		// The layout is set in the constructor rather than in onCreate, so the views exist as soon
		// as the dialog is built.
		initViews();
		setDialogWidth();
	}

	public ReminderActionDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
		setDialogWidth();
		// Only the two constructors that take no cancel listener enable closing by a touch outside
		// the dialog.
		setCanceledOnTouchOutside(true);
	}

	public ReminderActionDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
		setDialogWidth();
		setCanceledOnTouchOutside(true);
	}

	public void setReminder(ReminderModel reminder) {
		this.reminder = reminder;
	}

	public void setListener(ReminderActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 设定Dialog宽度为屏幕宽度的0.9倍
	 */
	private void setDialogWidth() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// E.g. a 1080-pixel-wide screen gives 972; the cast truncates any fraction.
		lp.width = (int) (MediaUtils.getScreenWidth(context) * 0.9);
		getWindow().setAttributes(lp);
	}

	private void initViews() {
		setContentView(AppResources.Layout2.dialogOptions);
		// 初始化第一、二、三、四行的view
		firstRow = (LinearLayout) findViewById(AppResources.ViewIds.optionRow1);
		secondRow = (LinearLayout) findViewById(AppResources.ViewIds.optionRow2);
		thirdRow = (LinearLayout) findViewById(AppResources.ViewIds.optionRow3);
		fourthRow = (LinearLayout) findViewById(AppResources.ViewIds.optionRow4);
		// 绑定各行所对应的调用方法
		firstRow.setOnClickListener(new ReminderFirstClickListener(this));
		secondRow.setOnClickListener(new ReminderSecondClickListener(this));
		thirdRow.setOnClickListener(new ReminderThirdClickListener(this));
		fourthRow.setOnClickListener(new ReminderFourthClickListener(this));
	}
	
	/**
	 * One method per row, optionRow1 to optionRow4, each receiving the reminder stored by
	 * setReminder.
	 */
	public interface ReminderActionListener{
		public void onFirstAction(ReminderModel reminder);
		public void onSecondAction(ReminderModel reminder);
		public void onThirdAction(ReminderModel reminder);
		public void onFourthAction(ReminderModel reminder);
	}
}
