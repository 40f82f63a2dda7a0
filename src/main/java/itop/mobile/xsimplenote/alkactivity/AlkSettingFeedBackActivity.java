/*
 * Collects a feedback message and an optional reply mail address, prefilled from the stored
 * AccountInfo mail when it contains "@". sendFeedback checks the network, trims the message and
 * writes it back, then enforces the length limits and the mail format. It strips special
 * characters and turns line breaks into "。". Finally it shows a success toast, starts
 * FeedBackSubmitThread and closes the activity without waiting for the thread. highlightEdit gives
 * the clicked field the highlighted background.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.TextUtil;

public class AlkSettingFeedBackActivity extends Activity {
	ImageView titleBack;
	EditText bigEdit, smallEdit;
	TextView finishButton;

	/**
	 * Index 0 is the message box and index 1 the mail box; highlightEdit's select argument uses
	 * the same indices.
	 */
	EditText[] editTexts = new EditText[2];
	boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_feedback_view);

		titleBack = (ImageView) findViewById(R.id.title_back);
		bigEdit = (EditText) findViewById(R.id.edit_big);
		smallEdit = (EditText) findViewById(R.id.edit_small);
		finishButton = (TextView) findViewById(R.id.finish);

		editTexts[0] = bigEdit;
		editTexts[1] = smallEdit;

		AccountInfo info = new AccountInfo().loadFromPrefs(this);
		if (info.mail == null || info.mail.length() == 0
				|| !info.mail.contains("@")) {
			AppUtils.showToast(getString(R.string.ej_miss_mail_address), this);
		} else {
			smallEdit.setText(info.mail);
		}

		bindClickListeners();
	}

	private void bindClickListeners() {
		finishButton.setOnClickListener(new FeedBackSubmitListener(this));
		titleBack.setOnClickListener(new FeedBackCloseListener(this));
		editTexts[0].setOnClickListener(new FeedBackFirstClickListener(this));
		editTexts[1].setOnClickListener(new FeedBackSecondClickListener(this));
	}

	/**
	 * Padding is read before setBackgroundResource and restored after it, because a new background
	 * drawable can replace the view's padding. An index outside 0..1 leaves both fields plain.
	 */
	void highlightEdit(int select) {
		for (int i = 0; i < editTexts.length; i++) {
			int left = editTexts[i].getPaddingLeft();
			int right = editTexts[i].getPaddingRight();
			int top = editTexts[i].getPaddingTop();
			int bottom = editTexts[i].getPaddingBottom();
			if (select == i) {
				editTexts[i].setBackgroundResource(R.drawable.ej_shurukuan_h);
			} else {
				editTexts[i].setBackgroundResource(R.drawable.ej_shurukuan);
			}
			editTexts[i].setPadding(left, top, right, bottom);
		}
	}

	final void sendFeedback() {
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			NetWorkMonitor.showNetworkDialog(this);
			return;
		}
		String content = bigEdit.getText().toString().trim();
		String recipientMail = smallEdit.getText().toString();

		// 去除前后空格
		bigEdit.setText(content);
		// Writing the trimmed text back and moving the cursor to its end lets the user see exactly
		// what the length checks below judge.
		bigEdit.setSelection(content.length());

		// A message under 5 characters after trimming is rejected. Otherwise, one wider than 1024
		// as measured by TextUtil.getTextWidth is rejected.
		if (TextUtils.isEmpty(content) || content.length() < 5) {
			showToast(getString(R.string.feedback_email_limit_content));
			
			return;
		} else if (!TextUtils.isEmpty(content)
				&& TextUtil.getTextWidth(content) > 1024) {
			showToast(getString(R.string.feedback_content_up_limit));
			return;
		}

		// The mail field is optional: an empty one passes, while a non-empty invalid one is
		// cleared and the send stops.
		if (smallEdit.length() > 0 && !TextUtil.isValidEmail(recipientMail)) {
			showToast(getString(R.string.feedback_email_invalide_str));
			smallEdit.setText("");
			return;
		}

		// 特殊字符处理
		if (TextUtil.containsSpecialChars(content)) {
			content = TextUtil.removeSpecialChars(content);
		}

		// 将内容中的\r\n换成。
		content = content.replaceAll("\r\n", "。");
		// "\r\n" is replaced before "\n", so a Windows line break becomes one "。" instead of a
		// stray "\r" followed by "。". For example, "a\r\nb\nc" becomes "a。b。c".
		content = content.replaceAll("\n", "。");

		Toast toast = Toast.makeText(getApplicationContext(),
				R.string.send_success_str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		new FeedBackSubmitThread(this, recipientMail, content).start();

		finish();
	}

	private void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppUtils.showToast(msg, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
