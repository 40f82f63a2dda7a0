/*
 * Password-lock screen that records itself in the shared LockState while it is shown. onCreate
 * marks the lock as showing and keeps the intent's "ACTION" int. It then sets up the layout's
 * views and attaches click listeners, each built with this activity. checkPassword compares the
 * MD5 of the entered text with the password held by a freshly loaded AccountInfo. The Back key
 * clears LockState and then acts on LockState.goHomeOnBack and on which "FROM_..." extra the
 * intent carries: it opens the home screen, finishes, returns a result or broadcasts a dismiss
 * action.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.drawable.DrawableUtil;

import com.selrelio.pattern.LockState;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.EJ_EditView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.StringUtils;

public class AlkPasswordLockActivity extends Activity {
    
    private EJ_EditView mailEdit;
    private Button confirmButton;
    private ImageView titleBack;
    private Button forgetButton;
    EditText accountField;
    int resultCode;
    EJ_SettingInfo settingInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_check_psd_activity);
        // These statics are set here and reset to false and null in the Back handler, so code that
        // reads LockState can tell whether this screen is up and can reach it.
        LockState.lockShowing = true;
        LockState.lockActivity = this;
        resultCode = getIntent().getIntExtra("ACTION", 0);
        initViews();
        bindListeners();
    }
    
    private void initViews() {
        titleBack = (ImageView)findViewById(R.id.title_back);
        accountField = (EditText) findViewById(R.id.account_id);
        mailEdit = (EJ_EditView)findViewById(R.id.mail_id);
        mailEdit.setStyle(R.drawable.edit_bg_select, R.drawable.ej_zhuce_mail, getString(R.string.reset_mail_lable));
        mailEdit.setVisibility(View.GONE);
        confirmButton = (Button)findViewById(R.id.btn_id);
        confirmButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_interface_button, R.drawable.ej_interface_button_h));
        confirmButton.setText(getString(R.string.alk_confirm));
        forgetButton = (Button)findViewById(R.id.forget_id);
    }
    
    private void bindListeners() {
        titleBack.setOnClickListener(new PasswordLockConfirmListener(this));
        forgetButton.setOnClickListener(new PasswordLockResetListener(this));
        confirmButton.setOnClickListener(new PasswordLockVerifyListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every branch because it returns true, so the default handling never
        // runs. Each branch decides for itself whether to finish, and the two branches that open
        // the home screen do not finish this activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            LockState.lockShowing = false;
            LockState.lockActivity = null;
            if(LockState.goHomeOnBack) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                // The extras are tested in this order and only for presence, not for their value;
                // the first non-null one picks the branch.
                if(getIntent().getStringExtra("FROM_HOME_KEY") != null) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } else if(getIntent().getStringExtra("FROM_ICON") != null) {
                    finish();
                } else if(getIntent().getStringExtra("FROM_FORGET_SHAPELOCK") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("PASSWORD_LOCK_RESULT", -111);
                    setResult(-111, intent);
                    finish();
                } else {
                    // This result intent is delivered only on the non-FROM_LOCK_SETTING path; with
                    // FROM_LOCK_SETTING the activity finishes without setting a result.
                    Intent intent = new Intent();
                    intent.putExtra("PASSWORD_LOCK_RESULT", 0);
                    intent.putExtra("FROM_PASSWORD_LOCK", "FROM_PASSWORD_LOCK");
                    if (getIntent().getStringExtra("FROM_LOCK_SETTING") != null) {
                        finish();
                    } else {
                        setResult(-111, intent);
                        // Both paths send a broadcast and finish. They differ only in the action
                        // string and in whether finish comes before or after the broadcast.
                        if (getIntent().getStringExtra("FROM_SCREEN_OFF") != null) {
                            finish();
                            Intent ALK_LOCKER_DIMISS_NO_ANIM = new Intent("locker_dimiss_and_go_to_main");
                            sendBroadcast(ALK_LOCKER_DIMISS_NO_ANIM);
                        } else {
                            Intent ALK_LOCKER_DIMISS_NO_ANIM = new Intent("locker_dimiss_with_no_anim");
                            sendBroadcast(ALK_LOCKER_DIMISS_NO_ANIM);
                            finish();
                        }
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Returns true only when the MD5 of the input equals the stored account password string. A new
     * AccountInfo is loaded through loadFromPrefs on every call, so nothing is cached between
     * checks.
     */
    final boolean checkPassword(String password) {
        AccountInfo account = new AccountInfo();
        account.loadFromPrefs(this);
        return StringUtils.md5(password).equals(account.password);
    }
    
}
