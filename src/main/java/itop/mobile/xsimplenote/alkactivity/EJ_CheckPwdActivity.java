/*
 * Screen that asks for the account password and checks it against the stored account before
 * letting the caller go on. onCreate inflates the layout, runs initViews to look up and style the
 * views, then runs bindListeners; that order matters because the listeners are attached to fields
 * that initViews fills. onConfirm hashes the typed text with md5 and compares it with the stored
 * password. On a match it sets RESULT_OK and finishes, so a caller that started it for result can
 * proceed.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.drawable.DrawableUtil;
import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.BasicActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.EJ_EditView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.StringUtils;

public class EJ_CheckPwdActivity extends BasicActivity {

	private ImageView backBtn = null;
	private EditText passwordTxt = null;
	private EJ_EditView mailEdit = null;
	private Button confirmBtn = null;
	private Handler handler = new CheckPwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_check_psd_activity);
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.title_back);
		passwordTxt = (EditText) findViewById(R.id.account_id);
		mailEdit = (EJ_EditView) findViewById(R.id.mail_id);
		mailEdit.setStyle(R.drawable.edit_bg_select,R.drawable.ej_zhuce_mail,getString(R.string.reset_mail_lable));
		// The mail field is in the shared layout but is hidden, since only the password is checked
		// here.
		mailEdit.setVisibility(View.GONE);
		confirmBtn = (Button) findViewById(R.id.btn_id);
		confirmBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_interface_button, R.drawable.ej_interface_button_h));
		confirmBtn.setText(getString(R.string.alk_modify_finish));
		
		TextView titleTxt = (TextView)findViewById(R.id.title_name);
		titleTxt.setText(getString(R.string.ej_check_psd));
	}

	private void bindListeners() {
		backBtn.setOnClickListener(new CheckPwdFinishListener(this));
		confirmBtn.setOnClickListener(new CheckPwdSubmitListener(this));
	}

    final void onConfirm() {
		String pwdStr = passwordTxt.getText().toString();
		// Empty input shows a prompt and stops before any hashing or account lookup.
		if(TextUtils.isEmpty(pwdStr)) {
			AppUtils.showToast(getString(R.string.alk_input_password), this);
			return;
		}
		AccountInfo account = ValritorApplication.getInstance().getSettingsHolder();
		
		String passwordEncode = StringUtils.md5(pwdStr);
		// With no settings holder or an empty registId the method returns silently, with no toast
		// and no result set.
		if(account == null || TextUtils.isEmpty(account.registId)) {
			return;
		}
		// The stored password is compared as an md5 digest, so it must have been saved in the same
		// encoded form; a mismatch falls through to the error toast.
		if(account.password.equals(passwordEncode)) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		AppUtils.showToast(getString(R.string.toast_password_error_str), this);
		return;
	}
	
	/**
	 * Posts an empty message with the given code to the CheckPwdHandler, and does nothing when the
	 * handler is null.
	 */
	private void sendMessage(int messageid) {
		if(handler != null) {
			handler.sendEmptyMessage(messageid);
		}
	}

	/**
	 * Builds a dialog whose only button is wired to CheckPwdCloseListener with this activity.
	 */
	final void showResetSuccessDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(getString(R.string.toast_reset_pwd_success_str));
		dialog.setMessage(getString(R.string.reset_password_dlg_message));
		dialog.setPositiveButton(getString(R.string.ok_string), new CheckPwdCloseListener(this));
		dialog.show();
		return;
	}

}
