/*
 * Dialog that collects an account and password for importing that account's data. The context and
 * themed constructors load a layout, look up the views, size the window and attach listeners; the
 * cancelable constructor does none of this and leaves context unset. submitCredentials checks both
 * fields, sends message 0 to handler, then starts an ImportThread. That thread gets a CloudHead
 * holding this device's id and the current registId. selectMood, sendRefreshBroadcasts,
 * showImportResult and showToast are package-level hooks that the listeners, handler and thread
 * holding this dialog can call.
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
import android.widget.TextView;

import valritor.note.async.CloudHead;
import valritor.note.drawable.DrawableUtil;
import valritor.note.view.AsyncProgressDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.MediaUtils;

public class ImportAccountDialog extends Dialog {

	EditText accountInput, passwordInput;
	/**
	 * Index 0 is the account row and index 1 the password row; selectMood highlights one of them.
	 */
	private LinearLayout[] layouts = new LinearLayout[2];
	private TextView cancelButton, finishButton;

	private int selectedMood;
	private int[] moodSlots = new int[5];
	private int[] moodDrawables = new int[5];

	AsyncProgressDialog loadingPopup = null;
	Handler handler = new ImportHandler(this);
	Context context;

	public ImportAccountDialog(Context context) {
		super(context);
		this.context = context;

		// initViews and bindListeners use the views found here, so the loaded layout must contain
		// those ids.
		setContentView(R.layout.alk_mood_choose_dlg);
		setCanceledOnTouchOutside(true);
		initViews();

		setWindowWidth();
		bindListeners();
	}

	public ImportAccountDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		setContentView(R.layout.alk_import_dlg);
		setCanceledOnTouchOutside(true);
		initViews();

		setWindowWidth();
		bindListeners();
	}

	public ImportAccountDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void setWindowWidth() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Uses 90% of the screen width; for example, a 720-pixel screen gives 648.
		params.width = (int) (0.9 * MediaUtils.getScreenWidth(context));
		this.getWindow().setAttributes(params);
	}

	private void initViews() {
		layouts[0] = (LinearLayout) findViewById(R.id.accout_layout);
		layouts[1] = (LinearLayout) findViewById(R.id.password_layout);
		accountInput = (EditText) findViewById(R.id.accout);
		passwordInput = (EditText) findViewById(R.id.password);
		cancelButton = (TextView) findViewById(R.id.cancel);
		finishButton = (TextView) findViewById(R.id.finish);

		moodDrawables[0] = R.drawable.alk_mood1_selector;
		moodDrawables[1] = R.drawable.alk_mood2_selector;

		// Both buttons get backgrounds that DrawableUtil.resStateDrawable builds from a normal
		// drawable and an alternate one.
		cancelButton.setBackgroundDrawable(DrawableUtil
				.resStateDrawable(context, R.drawable.ej_box_down_leftbg,
						R.drawable.ej_box_down_leftbg_h));

		finishButton.setBackgroundDrawable(DrawableUtil
				.resStateDrawable(context, R.drawable.ej_box_down_rightbg,
						R.drawable.ej_box_down_rightbg_h));
	}

	private void bindListeners() {
		// Each input has its own touch listener holding this dialog.
		accountInput.setOnTouchListener(new FirstTouchListener(this));
		passwordInput.setOnTouchListener(new SecondTouchListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		finishButton.setOnClickListener(new ImportClickListener(this));
	}

	/**
	 * Highlight the input layout at the given index.
	 */
	final void selectMood(int index) {
		selectedMood = index;
		// The row whose index matches gets the highlighted background and every other row the
		// plain one; an index outside 0 to 1 leaves both plain.
		for (int i = 0; i < layouts.length; i++) {
			int left = layouts[i].getPaddingLeft();
			int right = layouts[i].getPaddingRight();
			int top = layouts[i].getPaddingTop();
			int bottom = layouts[i].getPaddingBottom();
			if (selectedMood == i)
				layouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bgh);
			else
				layouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bg);
			// Setting a background resource can replace a view's padding with the drawable's, so
			// the saved padding is put back.
			layouts[i].setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Start importing data for the given account and password. 
	 */
	void submitCredentials(String account, String password) {
		// TextUtils.isEmpty is true for null or an empty string, so input of only spaces still
		// passes.
		if (TextUtils.isEmpty(account)) {
			AppUtils.showToast(
					context.getString(R.string.alk_input_account),
					context);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(
					context.getString(R.string.alk_input_password),
					context);
			return;
		}
		
		// settings must be non-null here because its registId is read without a check.
		AccountInfo settings = 
				ValritorApplication.getInstance().getSettingsHolder();
		CloudHead head = new CloudHead();
		head.equipId = DeviceUtils.getUserId(context);
		head.userId = settings.registId;
		
		// Message 0 is queued before the import thread starts.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		
		new ImportThread(this, head, account, password).start();
	}
	
	/**
	 * Broadcast refresh requests for the notes and the file count.
	 */
	final void sendRefreshBroadcasts() {
		// Sends the "refresh" and "refresh_file_count" broadcast actions.
		Intent intent = new Intent("refresh");
		context.sendBroadcast(intent);
		context.sendBroadcast(new Intent(
				"refresh_file_count"));
	}

	/**
	 * Show the result of the data import.
	 */
	void showImportResult(boolean succeed, int count) {
		System.out.println("importResult = " + succeed + " " + count);
		// The result chooses the title and message strings; count is passed on in both cases.
		if (!succeed) {
			ImportInfoDialog importInfoDialog = new ImportInfoDialog(context,
					R.style.NoTitleDlg, context.getString(R.string.alk_import_failed),
					context.getString(R.string.alk_import_failed_msg), count);
			importInfoDialog.show();
		} else {
			ImportInfoDialog importInfoDialog = new ImportInfoDialog(context,
					R.style.NoTitleDlg, context.getString(R.string.alk_import_successed),
					context.getString(R.string.alk_import_file_list), count);
			importInfoDialog.show();
		}

	}
	
	/**
	 * Looks up the string resource by its id and shows it as a toast.
	 */
	final void showToast(int id) {
		AppUtils.showToast(context.getString(id), context);
	}

}
