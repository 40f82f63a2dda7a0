/*
 * Shows the password-recovery form with an account field and a mail field. The two enclosing
 * layouts are kept in fieldLayouts so highlightField can give one the highlighted background and
 * the other the normal one. The account field is highlighted first. Clicks on either field and on
 * the finish button go to listener objects given this activity, and highlightField is
 * package-visible so they can call it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 从账号的注册邮箱中找回密码
 * 
 */
public class AlkGetBackPasswordActivity extends Activity {

    /**
     * 输入帐号的区域
     */
    private LinearLayout accountLayout;

    /**
     * 输入账号的输入框
     */
    private EditText accountEdit;

    /**
     * 输入邮箱的区域
     */
    private LinearLayout mailLayout;

    /**
     * 输入邮箱的输入框
     */
    private EditText mailEdit;

    /**
     * 找回密码按钮
     */
    private TextView finishView;

    /**
     * 分别用于存放上面两个输入框的父区域
     */
    private LinearLayout[] fieldLayouts = new LinearLayout[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_get_back_password);
        accountEdit = (EditText)findViewById(R.id.account);
        mailEdit = (EditText)findViewById(R.id.mail);
        accountLayout = (LinearLayout)findViewById(R.id.account_layout);
        mailLayout = (LinearLayout)findViewById(R.id.mail_layout);
        fieldLayouts[0] = accountLayout;
        fieldLayouts[1] = mailLayout;
        finishView = (TextView)findViewById(R.id.finish);
        highlightField(0);
        setupListeners();
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        accountEdit.setOnClickListener(new PasswordOptionOneListener(this));
        mailEdit.setOnClickListener(new PasswordOptionTwoListener(this));
        finishView.setOnClickListener(new PasswordRecoveryDialogListener(this));
    }

    /**
     * 高亮显示某个区域
     * 
     * @param index 需要高亮的区域的编号
     */
    final void highlightField(int index) {
        // An index outside 0..1 matches no layout, so both fields get the normal background.
        for (int i = 0; i < fieldLayouts.length; i++) {
            // Padding is read before the background change and set back afterwards, because
            // setBackgroundResource can replace the padding with that of the new drawable.
            int left = fieldLayouts[i].getPaddingLeft();
            int right = fieldLayouts[i].getPaddingRight();
            int top = fieldLayouts[i].getPaddingTop();
            int bottom = fieldLayouts[i].getPaddingBottom();
            if (index == i) {
                fieldLayouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bgh);
            } else {
                fieldLayouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bg);
            }
            fieldLayouts[i].setPadding(left, top, right, bottom);
        }
    }
}
