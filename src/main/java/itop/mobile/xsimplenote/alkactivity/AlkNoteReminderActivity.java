/*
 * Shows a note's reminder as a centred dialog-style screen and tracks open reminders across
 * instances in a static list. Started with a "newPrompt" extra, it adds the note to that list,
 * posts a notification whose tap reopens this activity with the notification id, and broadcasts
 * that the reminder count changed. Started without it, it checks that the note is still undeleted,
 * has a reminder item and is not finished; otherwise it toasts, cancels the notification and
 * closes. Receivers for "FINISH_SELF" and "DESTORY_SELF" are registered only after the views are
 * bound and are removed in onDestroy.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AlkNoteReminderActivity extends Activity {	
	private Button leftButton, centerButton, rightButton;
	public static final int NO_ID = Integer.MIN_VALUE;
	private TextView titleView, timeView;
	private TextView contentDescView;
	private Ringtone ringtone;
	NoteInfo note;
	NoteItemInfo reminderItem;
	/**
	 * Id of the notification tied to this screen: read from the "notifycationID" extra (default 0)
	 * or set by showNotification.
	 */
	int notifyId = 0;
	NotificationManager notificationManager;
	EditText contentEdit;
	EJ_NoteDB noteDb;
	/**
	 * Set in onCreate and onResume, so it refers to the instance most recently created or resumed.
	 */
	private static Context activityContext;
	/**
	 * Shared by all instances; notes join it on the "newPrompt" path and are matched by noteId.
	 */
	static List<NoteInfo> openReminders = new ArrayList<NoteInfo>();
	/**
	 * Shared counter for notification ids, starting at 5000 and advanced by one per notification
	 * posted.
	 */
	public static int nextNotifyId = 5000;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_note_reminder_dlg);
		Intent intent = getIntent();
		noteDb = ValritorApplication.getInstance().getNoteDb();
		this.note = (NoteInfo) intent.getSerializableExtra("data");
		// Must run after note is read, since it queries items by the note's id; bindViews later
		// reads the item it finds.
		this.findReminderItem();
		this.adjustWindowSize();
		// an already open reminder for this note is closed, unless this is a fresh prompt
		for (NoteInfo m : openReminders) {
			if (m.noteId.equals(note.noteId)) {
				if (intent.getStringExtra("newPrompt") != null) {
					this.finish();
					return;
				}
				Intent broadcast = new Intent("DESTORY_SELF");
				broadcast.putExtra("data", note);
				this.sendBroadcast(broadcast);
			}
		}
		activityContext = this;
		new AccountInfo().loadFromPrefs(this);
		notificationManager = (NotificationManager) this.getSystemService("notification");
		List<NoteInfo> noteArray = noteDb.noteInfo_SearchAllWithUnDel();
		// Without "newPrompt", as when the notification's intent reopens this screen, the note is
		// validated before anything is shown.
		if (intent.getStringExtra("newPrompt") == null) {
			String noteId = note.noteId;
			this.notifyId = intent.getIntExtra("notifycationID", 0);
			System.out.println("mNotifycationID = " + notifyId);
			// Walks undeleted notes until the id matches; a null reminder item ends the walk at
			// the first non-matching index, and so does reaching the last index without a match.
			// Example: with three notes and the target at index 2, a missing reminder item exits
			// at index 0.
			for (int i = 0; i < noteArray.size(); i++) {
				if (noteId.equals(noteArray.get(i).noteId)) {
					break;
				} else if ((i == noteArray.size() - 1) || reminderItem == null) {
					AppUtils.showToast(getString(R.string.prompt_prompt_deleted), this);
					notificationManager.cancel(notifyId);
					this.finish();
					return;
				}
			}
			// With no notes left the loop above never runs: the reminder is gone all the same.
			if (reminderItem == null) {
				AppUtils.showToast(getString(R.string.prompt_prompt_deleted), this);
				notificationManager.cancel(notifyId);
				this.finish();
				return;
			}
			// remindState 1 gets the task-finished toast, cancels the notification and closes the
			// screen.
			if (reminderItem.remindState == 1) {
				AppUtils.showToast(getString(R.string.prompt_task_finished), this);
				notificationManager.cancel(notifyId);
				this.finish();
				return;
			}
		} else {
			// The note joins the shared list and the notification is posted before the view is
			// built.
			openReminders.add(note);
			this.showNotification();
			this.sendBroadcast(new Intent("remind_num_change"));
		}
		// Runs on both paths: the note must still be among the undeleted notes, else a
		// task-deleted toast closes the screen; an empty list skips the loop.
		for (int i = 0; i < noteArray.size(); i++) {
			if (noteArray.get(i).noteId.equals(note.noteId)) {
				break;
			} else if (i == noteArray.size() - 1) {
				AppUtils.showToast(getString(R.string.prompt_task_deleted), this);
				this.finish();
				return;
			}
		}
		// Receivers come last, so every early return above leaves receiversRegistered false.
		this.bindViews();
		this.bindClicks();
		this.registerReceivers();
	}
	public void adjustWindowSize() {
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		this.getWindow().setGravity(17);
		// 85% of the display width, centred: a display 720 pixels wide gives 612.
		layoutParams.width = (int) ((double) display.getWidth() * 0.85d);
		this.getWindow().setAttributes(layoutParams);
	}

	private void findReminderItem() {
		for (NoteItemInfo r : this.noteDb.noteItem_SearchAll(this.note.noteId)) {
			// The first item of type 6 becomes reminderItem; with none it stays null.
			if (r.type == 6) {
				this.reminderItem = r;
				return;
			}
		}
		this.reminderItem = null;
	}
	void bindViews() {
		this.leftButton = (Button) this.findViewById(R.id.btn_left);
		this.centerButton = (Button) this.findViewById(R.id.btn_center);
		this.rightButton = (Button) this.findViewById(R.id.btn_right);
		this.titleView = (TextView) this.findViewById(R.id.task_title);
		this.timeView = (TextView) this.findViewById(R.id.text_comp_time);
		this.contentDescView = (TextView) this.findViewById(R.id.task_content_des_btn);
		this.contentEdit = (EditText) this.findViewById(R.id.task_content_des);
		String noteDescription = String.valueOf(this.note.noteTitle);
		this.contentEdit.setText(noteDescription);
		String reminderTime = this.reminderItem.remindTime;
		SimpleDateFormat noon = new SimpleDateFormat("HH:mm");
		SimpleDateFormat morning = new SimpleDateFormat("hh:mm");
		// remindTime holds epoch milliseconds as text; getHours reads the hour in the device's
		// local time zone.
		Date time = new Date(Long.valueOf(reminderTime));
		if (DateFormat.is24HourFormat(this)) {
			this.timeView.setText(noon.format(time));
		} else {
			if (time.getHours() < 12) {
				this.timeView.append(morning.format(time) + " AM");
			} else {
				if (time.getHours() != 12) {
					time.setTime(time.getTime() + 43200000L);
				}
				this.timeView.append(morning.format(time) + " PM");
			}
		}
		this.titleView.setText(this.note.noteTitle);
	}

	private boolean receiversRegistered;
	void registerReceivers() {
		// onDestroy unregisters only when this flag is set, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered; early-finishing paths
		// never reach here.
		this.receiversRegistered = true;
		IntentFilter intentFilter = new IntentFilter("FINISH_SELF");
		this.registerReceiver(this.finishReceiver, intentFilter);
		intentFilter = new IntentFilter("DESTORY_SELF");
		this.registerReceiver(this.destroyReceiver, intentFilter);
	}

	void bindClicks() {
		this.contentDescView.setOnClickListener(new ToggleTextVisibilityListener(this));
		this.leftButton.setOnClickListener(new ReminderDismissClickListener(this));
		this.centerButton.setOnClickListener(new ReminderSnoozeClickListener(this));
		this.rightButton.setOnClickListener(new ReminderDoneClickListener(this));
	}

	/**
	 * Both receivers are built with this activity when the instance is constructed.
	 */
	private BroadcastReceiver finishReceiver = new ReminderCancelReceiver(this);
	private BroadcastReceiver destroyReceiver = new ReminderFinishReceiver(this);

	@Override protected void onDestroy() {
		if (ringtone != null) {
			this.ringtone.stop();
		}
		if (this.receiversRegistered) this.unregisterReceivers();
		super.onDestroy();
	}

	private void unregisterReceivers() {
		if (this.finishReceiver != null) {
			this.unregisterReceiver(finishReceiver);
		}
		if (this.destroyReceiver != null) {
			this.unregisterReceiver(this.destroyReceiver);
		}
	}

	@Override protected void onResume() {
		activityContext = this;
		super.onResume();
	}

	@Override protected void onStart() {
		super.onStart();
	}

	void showNotification() {
		this.notificationManager = (NotificationManager) this.getSystemService("notification");
		Intent promptIntent = new Intent(this, AlkNoteReminderActivity.class);
		promptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// The notification's intent carries no "newPrompt", so a tap runs the validation path in
		// onCreate for the same note.
		promptIntent.putExtra("notifycationID", nextNotifyId);
		promptIntent.putExtra("data", note);
		System.out.println("intent = " + promptIntent);
		System.out.println("notifycationID = " + nextNotifyId);
		// Using nextNotifyId as the request code gives each notification its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extras if a code is reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, nextNotifyId, promptIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.tickerText = this.getString(R.string.prompt_new);
		notification.defaults |= 2;
		// The plain assignment replaces the earlier OR, so defaults ends as 1, DEFAULT_SOUND.
		notification.defaults = 1;
		notification.audioStreamType = 5;
		notification.ledARGB = -16711936;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1000;
		// 32 is FLAG_NO_CLEAR, so clearing all notifications leaves this one in place.
		notification.flags |= 32;
		notification.setLatestEventInfo(this, this.getString(R.string.prompt_indication), note.noteTitle, pendingIntent);
		// Posts with the current id, then advances the counter; notifyId keeps the id used, e.g.
		// 5000 while the counter moves to 5001.
		this.notificationManager.notify(nextNotifyId++, notification);
		this.notifyId = nextNotifyId - 1;
	}

	public static Context getActivityContext() {
		return activityContext;
	}
	public List<NoteInfo> getOpenReminders() {
		// Returns the shared static list itself, so changes made through it affect every instance.
		return openReminders;
	}
	/** Drops this screen's note from the open reminders by its id, as onCreate matches it: this screen may hold a copy. */
	void leaveOpenReminders() {
		// The iterator's remove allows deleting while walking, and every entry with this id goes,
		// not just the first.
		for (Iterator<NoteInfo> it = openReminders.iterator(); it.hasNext();) {
			if (it.next().noteId.equals(note.noteId)) it.remove();
		}
	}
	@Override public boolean onKeyDown(int id, KeyEvent event) {
		// Key codes 4 (back) and 3 (home) are consumed by returning true, so the back key does not
		// close the reminder; other keys get the default handling.
		return 4 != id && 3 != id ? super.onKeyDown(id, event) : true;
	}
	@Override public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	@Override public void finish() {
		super.finish();
	}
}
