/*
 * Shows a single reminder handed in as "ModelData" and offers close, edit, delete and complete
 * actions. Delete opens a confirmation dialog, and its confirm button leads to delete. delete
 * removes the row or marks it, then broadcasts "PROMPT_UPDATE" and refreshes the stored reminder
 * count. A static reference to the most recently created screen lets other code reach it until
 * that screen is destroyed.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;

/**
 * Shows one reminder (extra "ModelData"), with close, edit, delete and complete buttons. The
 * completion dialog (view.EasyNotePromptDesDlg, "fromBrowse") finds this screen through
 * getCurrentContext() to close it.
 */
public class EasyNotePromptReadActivity extends Activity {

	/**
	 * Holds the most recently created instance. Because it is static, it outlives the activity
	 * unless onDestroy clears it.
	 */
	private static Context currentContext;

	ReminderModel reminder;

	public static Context getCurrentContext() {
		return currentContext;
	}

	void showMessage(String msg) {
		if (!TextUtils.isEmpty(msg))
			CommonUtils.showToast(msg, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_note_prompt_read);
		currentContext = this;

		// Without a reminder there is nothing to show, so the screen closes and returns before any
		// view is filled or any listener is set.
		reminder = (ReminderModel) getIntent().getSerializableExtra("ModelData");
		if (reminder == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.prompt_read_title)).setText(reminder.taskName);
		((TextView) findViewById(R.id.prompt_read_content)).setText(reminder.taskContent);
		((TextView) findViewById(R.id.prompt_read_state)).setText(reminder.taskState);
		// A plain to-do (taskType 1) has no reminder time to show.
		TextView time = (TextView) findViewById(R.id.prompt_read_time);
		// Any other task type shows its stored "yyyy-MM-dd HH:mm" reminder time as plain text.
		if (reminder.taskType == 1)
			time.setText(getString(R.string.prompt_no_remind));
		else
			time.setText(reminder.promptTimeExt);

		findViewById(R.id.prompt_read_close).setOnClickListener(new PromptReadCloseListener(this));
		findViewById(R.id.prompt_read_edit).setOnClickListener(new PromptReadEditListener(this));
		findViewById(R.id.prompt_read_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});
		View complete = findViewById(R.id.prompt_read_complete);
		// A reminder that is already completed gets no complete button, though the listener is
		// still attached to the hidden view.
		if ("已完成".equals(reminder.taskState))
			complete.setVisibility(View.GONE);
		complete.setOnClickListener(new PromptReadDescListener(this));
	}

	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.deleteDialogTitle);
		builder.setIcon(AppResources.DrawableIds.dialogIcon);
		builder.setMessage(AppResources.StringIds.deleteDialogMessage);
		// Cancel is the positive button and only dismisses the dialog. The negative confirm button
		// passes the shown reminder to the delete listener.
		builder.setPositiveButton(AppResources.StringIds.cancel, null);
		builder.setNegativeButton(AppResources.StringIds.confirm, new PromptReadDeleteListener(this, reminder));
		builder.create().show();
	}

	/**
	 * Never-synced reminders are removed; synced ones are marked deleted for the next sync.
	 */
	void delete(ReminderModel model) {
		ReminderDbService dbService = new ReminderDbService(this);
		// The choice rests only on syncTime: TextUtils.isEmpty treats both null and "" as never
		// synced, and either leads to outright removal.
		if (TextUtils.isEmpty(model.syncTime))
			dbService.deleteById(model.id);
		else
			dbService.deleteCloudById(model.id);
		// This is the same broadcast the editor sends after saving. The stored reminder count is
		// recomputed right after it.
		sendBroadcast(new Intent("PROMPT_UPDATE"));
		ReminderCounter.saveRemindCount(this);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may have replaced the field since this one was created, so the field is
		// cleared only while it still points here.
		if (currentContext == this)
			currentContext = null;
		super.onDestroy();
	}
}
