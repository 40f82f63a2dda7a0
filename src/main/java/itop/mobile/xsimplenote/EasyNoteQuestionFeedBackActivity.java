/*
 * Checks user feedback and passes it to a background sender. The submit listener calls
 * submitFeedback, which checks the network, trims the content, enforces length and byte limits,
 * checks an optional email and flattens line breaks. It then starts FeedbackSendThread and closes
 * the screen. onCreate prefills the email from stored account info.
 */
package itop.mobile.xsimplenote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.StringUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;

import java.util.regex.Pattern;

public class EasyNoteQuestionFeedBackActivity extends BasicActivity {
	private EasynoteTitleBtn backButton = null;

	/**
	 * Package-private so the static submitFeedback can read and rewrite both fields.
	 */
	EditText contentEdit = null;
	EditText emailEdit = null;

	private ImageView submitButton = null;

	/**
	 * Each rejected case shows a message and returns without sending; only the last inner branch
	 * starts a send.
	 */
	static void submitFeedback(EasyNoteQuestionFeedBackActivity activity) {
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			NetWorkMonitor.showNetworkUnavailable(activity);
		} else {
			String content = activity.contentEdit.getText().toString().trim();
			String email = activity.emailEdit.getText().toString();
			// Writes the trimmed text back and puts the cursor at its end, so the field shows
			// exactly what was checked.
			activity.contentEdit.setText(content);
			activity.contentEdit.setSelection(content.length());
			// Content under 5 characters after trimming, an empty field included, falls through to
			// the message at the end of this method.
			if (!TextUtils.isEmpty(content) && content.length() >= 5) {
				// The limit counts bytes as StringUtils measures them, not characters, so
				// multi-byte text hits it sooner.
				if (!TextUtils.isEmpty(content) && StringUtils.getByteLength(content) > 1024) {
					activity.showToast(activity.getString(R.string.feedback_content_up_limit));
				} else if (activity.emailEdit.length() > 0 && (TextUtils.isEmpty(email) ? true
						: !Pattern.compile("^[_a-zA-Z0-9]+(\\.[_a-zA-Z0-9]+)*@[a-zA-Z0-9_-]+(\\.[a-z0-9A-Z-_]+)+$")
						.matcher(email).matches())) {
					// A blank email passes. A non-empty one that fails the pattern is rejected and
					// the field is cleared; for example "a@b" fails because the pattern needs at
					// least one dot-separated part after the domain.
					activity.showToast(activity.getString(R.string.feedback_email_invalide_str));
					activity.emailEdit.setText("");
				} else {
					// line breaks are replaced by ideographic full stops
					String text = (StringUtils.containsSpecialChars(content) ? StringUtils.removeSpecialChars(content) : content)
							.replaceAll("\r\n", "\u3002").replaceAll("\n", "\u3002");
					// Uses the application context because the activity finishes just after.
					// Success is announced before the send thread runs, not after any server
					// reply.
					Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.send_success_str, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					new FeedbackSendThread(activity, email, text).start();
					activity.finish();
				}
			} else {
				activity.showToast(activity.getString(R.string.feedback_email_limit_content));
			}
		}
	}
	
	/**
	 * Empty messages are dropped.
	 */
	final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			CommonUtils.showToast(msg, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_question_feedback);

		backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backButton.setIcon(R.drawable.easynote_back_icon);

		submitButton = (ImageView) findViewById(R.id.question_commint_id);

		contentEdit = (EditText) findViewById(R.id.question_feedback_edit_id);
		emailEdit = (EditText) findViewById(R.id.question_feedback_email_edit_id);

		AccountInfo ai = new AccountInfo().loadFromPrefs(this);

		// Only a non-empty stored email fills the field.
		if (ai != null && !TextUtils.isEmpty(ai.email)) {
			emailEdit.setText(ai.email);
		}

		backButton.setOnClickListener(new FeedbackBackListener(this));
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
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
