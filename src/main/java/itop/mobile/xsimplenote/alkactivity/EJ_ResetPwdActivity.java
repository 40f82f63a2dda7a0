/*
 * Screen for getting a password back: the user enters an account and a bind email, and
 * onResetPassword sends them to the server. It reports the outcome as a message code to
 * ResetPwdHandler, which decides what the UI shows for each code. The codes used here are 11, 4,
 * 5, 8888, -1 and the server's msgFlag values. Any userPwd the server returns is kept in the
 * package-visible responseMessage. onCreate must run initViews before bindListeners because the
 * listeners are attached to the views found there.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import valritor.note.drawable.DrawableUtil;
import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.BasicActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.EJ_EditView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.BackPwdRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

public class EJ_ResetPwdActivity extends BasicActivity {

	private ImageView backBtn = null;
	EJ_EditView accountEdit = null;
	private EJ_EditView mailEdit = null;
	private Button confirmBtn = null;
	private Handler handler = new ResetPwdHandler(this);
	/**
	 * Set only when a response carries a non-empty userPwd; otherwise it keeps its previous value,
	 * which starts as null.
	 */
	String responseMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_reset_pwd_activity);
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.title_back);
		accountEdit = (EJ_EditView) findViewById(R.id.account_id);
		accountEdit.setStyle(R.drawable.edit_bg_select,R.drawable.ej_denglu_zhanghu,getString(R.string.register_account_tip_str));
		mailEdit = (EJ_EditView) findViewById(R.id.mail_id);
		mailEdit.setStyle(R.drawable.edit_bg_select,R.drawable.ej_zhuce_mail,getString(R.string.reset_mail_lable));
		confirmBtn = (Button) findViewById(R.id.btn_id);
		confirmBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_interface_button, R.drawable.ej_interface_button_h));
	}

	private void bindListeners() {
		backBtn.setOnClickListener(new ResetPwdFinishListener(this));
		confirmBtn.setOnClickListener(new ResetPwdSubmitListener(this));
	}

    /**
     * Checks run in a fixed order: network, then account, then email. The first one that fails
     * sends its code and stops, so with no network an empty form still yields only code 11.
     */
    final void onResetPassword() {
		final Context aMessageContext = EJ_ResetPwdActivity.this;
		if(!NetWorkMonitor.isNetworkAvailable(aMessageContext)) {
			System.out.println("onResetPwd0");
			sendMessage(11);
			return;
		}
		
		if(TextUtils.isEmpty(accountEdit.getText())) {
			sendMessage(4);
			return;
		}
		if(TextUtils.isEmpty(mailEdit.getText())) {
			sendMessage(5);
			return;
		}
		
		// The account is read from preferences so its stored registId can go into the request.
		final AccountInfo account = new AccountInfo().loadFromPrefs(this);

		final ValritorApplication easerInstance = ValritorApplication.getInstance();
		final ApiClient client = easerInstance.getPostServer();
		// If the application has no ApiClient, nothing is sent and no message is posted, so the
		// handler never hears of the attempt.
		if (client != null) {
    	    		// Stays 8888 only when the server answers with successCode 1. A null response
    	    		// turns it into -1, and any other successCode forwards the server's msgFlag.
    	    		int returnMessage = 8888;
    	    			String userIdStr = DeviceUtils.getUserId(aMessageContext);
    	    			BackPwdRequest registRequest = new BackPwdRequest();
    	    			registRequest.userCode = accountEdit.getText();
    	    			registRequest.bindEmail = mailEdit.getText();
    	    		    registRequest.registId = account.registId;
    	    		    
    	    			// With no saved user id, the request goes out with a registration block
    	    			// built by DeviceUtils. A returned userId is saved, so later calls take
    	    			// the other branch.
    	    			if(TextUtils.isEmpty(userIdStr)) {
    	    				UserInfoResponse response = client.getBackPassword(registRequest, DeviceUtils.buildRegisterRequest(aMessageContext));
    	    				if(response != null) {
    	    				if (response.successCode == 1) {
    	    					if(!TextUtils.isEmpty(response.userId)) {
    	    						DeviceUtils.saveUserId(response.userId, aMessageContext);
    	    					}
    	    					AppUtils.checkUpdateFromInfo(response, getApplicationContext());
    	    				} else {
    	    					returnMessage = response.msgFlag;
    	    				}
    	    				} else {
    	    					returnMessage = -1;
    	    				}
    	    				if(response != null && !TextUtils.isEmpty(response.userPwd)) {
    	    					responseMessage = response.userPwd;
    	    				}
    	    			} else {
    	    				// With a saved user id, the request carries the id, channel code, app
    	    				// version and IMSI instead of a registration block.
    	    				registRequest.userId = userIdStr;
    	    				registRequest.curChannelCode = AppUtils.getChannelCode();
    	    				PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(aMessageContext);
    	    				// curVersion is left unset when the package info can't be read.
    	    				if(packageInfo != null) {
    	    					registRequest.curVersion = packageInfo.versionName;
    	    				}
    	    				registRequest.imsi = DeviceInfoUtil.getImsi(aMessageContext);
    	    				UserInfoResponse response = client.getBackPassword(registRequest, null);
    	    				if(response != null) {
    	    				if (response.successCode == 1) {
    	    					AppUtils.checkUpdateFromInfo(response, getApplicationContext());
    	    				} else {
    	    					returnMessage = response.msgFlag;
    	    				}
    	    				} else {
    	    					returnMessage = -1;
    	    				}
    	    				if(response != null && !TextUtils.isEmpty(response.userPwd)) {
    	    					responseMessage = response.userPwd;
    	    				}
    	    			}
    	    			System.out.println("onResetPwd1 = " + returnMessage);
    	    		sendMessage(returnMessage);
	    		}		
	}
	
	/**
	 * Posts an empty message with the given code to the ResetPwdHandler, and does nothing when the
	 * handler is null.
	 */
	private void sendMessage(int messageid) {
		if(handler != null) {
			handler.sendEmptyMessage(messageid);
		}
	}

	final void showResetSuccessDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(getString(R.string.toast_reset_pwd_success_str));
		dialog.setMessage(getString(R.string.reset_password_dlg_message));
		// The dismiss listener receives both the activity and the dialog; the extra drawable
		// styles this button.
		dialog.setPositiveButton(getString(R.string.ok_string), new ResetPwdDismissListener(this, dialog), R.drawable.alk_alert_middle_selector);
		
		dialog.show();
		return;
	}

}
