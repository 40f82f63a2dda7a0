/*
 * Drives the account encryption settings screen. onCreate loads AccountInfo from preferences,
 * shows the account name in place of the default register title, and picks the switch icon from
 * encryptEnabled. For an unregistered account it disables the modify-password and recover-password
 * rows. Every view's click listener is constructed with this activity, and accountText,
 * encryptButton and accountInfo are package-visible for other classes in the package.
 * showEncryptDialog branches on the registered flag: an unregistered account gets a register
 * prompt, and any other case gets the password dialog.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EncryptPasswordDialog;
import itop.mobile.xsimplenote.view.IconAndTextAndIconBtn;
import itop.mobile.xsimplenote.view.TextAndIconBtn;

public class EasyNoteAccountEncryptActivity extends BasicActivity {
    private EasynoteTitleBtn backButton = null;
    TextView accountText = null;
    IconAndTextAndIconBtn encryptButton = null;
    private TextAndIconBtn modifyPasswordButton = null;
    private TextAndIconBtn goBackPasswordButton = null;

    /**
     * Null until onCreate loads it from preferences; the null checks in this class cover the case
     * where that load yields null.
     */
    AccountInfo accountInfo = null;

    /**
     * Null or empty messages are dropped instead of being shown.
     */
    void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showMessage(message, this);
        }
    }

    void showEncryptDialog() {
        // an unregistered account is asked to register first
        if (accountInfo != null && !accountInfo.registered) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dlg_common_title);
            builder.setMessage(R.string.register_dlg_msg_str);
            // The OK text sits on the negative button and Cancel on the positive one, so button
            // role and position differ from the labels; each listener's name follows its text.
            builder.setNegativeButton(R.string.ok_string, new AccountEncryptRegisterOkListener(this));
            builder.setPositiveButton(R.string.cancel_string, new AccountEncryptRegisterCancelListener(this));
            builder.create().show();
        } else {
            // This branch is also taken when accountInfo is null, and the dialog then opens
            // without an account name.
            EncryptPasswordDialog dialog = new EncryptPasswordDialog(this);
            if (accountInfo != null) {
                dialog.setAccountName(accountInfo.accountName);
            }
            dialog.setListener(new AccountEncryptPasswordListener(this));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easynote_account_login);

        // back button
        backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
        backButton.setIcon(R.drawable.easynote_back_icon);
        // account text
        accountText = (TextView) findViewById(R.id.account_text_id);
        // Default text, which the stored account name replaces below when it is non-empty.
        accountText.setText(R.string.register_title_str);

        encryptButton = (IconAndTextAndIconBtn) findViewById(R.id.encrypt_btn_id);
        encryptButton.setTextAndIcon(getString(R.string.encrypt_encrypt_label), R.drawable.encrypt_lable_icon);

        modifyPasswordButton = (TextAndIconBtn) findViewById(R.id.modify_password_btn_id);
        modifyPasswordButton.setTextAndIcon(getString(R.string.encrypt_modify_password_label), R.drawable.set_arrow);

        goBackPasswordButton = (TextAndIconBtn) findViewById(R.id.goback_password_btn_id);
        goBackPasswordButton.setTextAndIcon(getString(R.string.encrypt_goback_password_label), R.drawable.set_arrow);

        // The field starts null, so this load runs on every creation, and the second AccountInfo
        // it builds replaces the first.
        if (null == accountInfo) {
            accountInfo = new AccountInfo();
            accountInfo = new AccountInfo().loadFromPrefs(this);
        }

        if (null != accountInfo) {
            if (!TextUtils.isEmpty(accountInfo.accountName)) {
                accountText.setText(accountInfo.accountName);
            }

            // The switch icon reflects only the stored encryptEnabled flag at creation time.
            if (accountInfo.encryptEnabled) {
                encryptButton.setRightIcon(R.drawable.switch_on_icon);
            } else {
                encryptButton.setRightIcon(R.drawable.switch_off_icon);
            }

            // Greys out the two password rows for an unregistered account; nothing in this class
            // re-enables them afterwards.
            if (!accountInfo.registered) {
                modifyPasswordButton.setEnabled(false);
                modifyPasswordButton.setBackgroundResource(R.drawable.item_enable_shape);
                goBackPasswordButton.setEnabled(false);
                goBackPasswordButton.setBackgroundResource(R.drawable.item_enable_shape);
            }
        }

        // Each listener is handed this activity.
        backButton.setOnClickListener(new AccountEncryptBackClickListener(this));

        accountText.setOnClickListener(new AccountEncryptAccountClickListener(this));

        encryptButton.setOnClickListener(new AccountEncryptSwitchClickListener(this));

        modifyPasswordButton.setOnClickListener(new AccountEncryptModifyPasswordClickListener(this));

        goBackPasswordButton.setOnClickListener(new AccountEncryptGoBackPasswordClickListener(this));
    }

    /**
     * Both overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
