/*
 * Shows a due reminder as a centred dialog activity, plays a tone and posts a status-bar
 * notification for it. onCreate reads the ReminderModel from the "data" extra. An intent carrying
 * "newPrompt" is a fresh prompt: it is added to the static openPrompts list and showNotification
 * posts a notification whose tap relaunches this activity without "newPrompt", carrying the
 * notification id. A relaunch checks the stored reminder's state before building the dialog. The
 * static openPrompts, nextNotificationId and currentContext fields are shared by every instance,
 * and bindViews, setListeners and registerReceivers must run in that order after reminder is set.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EasyNotePromptDlg extends Activity {
	public static final int NO_VALUE = Integer.MIN_VALUE;
	/**
	 * The instance most recently created or resumed, returned by getCurrentContext.
	 */
	private static Context currentContext;
	/**
	 * Reminders that have been shown as new prompts; onCreate compares ids against it to reject a
	 * second new prompt for the same reminder.
	 */
	static List<ReminderModel> openPrompts = new ArrayList<ReminderModel>();
	/**
	 * Each showNotification uses the current value as both the notification id and the
	 * PendingIntent request code, then increments it, so that concurrent prompts do not overwrite
	 * each other's notification or intent.
	 */
	public static int nextNotificationId = 0;
	private Button confirmButton;
	private Button dismissButton;
	private Button cancelButton;
	private TextView taskNameView;
	private TextView timeView;
	private TextView contentHintView;
	EditText contentEdit;
	private Ringtone ringtone;
	ReminderModel reminder;
	ReminderDbService dbService;
	NotificationManager notificationManager;
	/**
	 * The notification this instance owns: taken from the "notifycationID" extra on a relaunch, or
	 * set by showNotification on a new prompt.
	 */
	int notificationId = 0;

	/**
	 * Needs reminder to be set, so it can only run after onCreate has read the extra.
	 */
	void bindViews() {
		confirmButton = (Button) findViewById(AppResources.ViewIds.promptConfirmButton);
		dismissButton = (Button) findViewById(AppResources.ViewIds.promptDismissButton);
		cancelButton = (Button) findViewById(AppResources.ViewIds.promptCancelButton);
		taskNameView = (TextView) findViewById(AppResources.ViewIds.promptTaskName);
		timeView = (TextView) findViewById(AppResources.ViewIds.promptTime);
		contentHintView = (TextView) findViewById(AppResources.ViewIds.promptContentHint);
		contentEdit = (EditText) findViewById(AppResources.ViewIds.promptContent);
		contentEdit.setText(reminder.taskContent);
		if (contentEdit.getText().toString().length() == 0)
			contentHintView.setVisibility(View.GONE);
		final String dateString = reminder.promptTimeExt;
		// promptTimeExt must contain a space, otherwise indexOf returns -1 and substring throws;
		// the leading space is kept, so "X 14:30" gives " 14:30".
		String strTime = dateString.substring(dateString.indexOf(" "));
		// For 12-hour display, hours below 12 get AM, so 09:15 gives "09:15 AM", and 12:xx stays
		// "12:xx PM"; for 14:30, adding twelve hours gives 02:30, which is printed as "02:30 PM".
		if (!DateFormat.is24HourFormat(this)) {
			SimpleDateFormat fmth = new SimpleDateFormat("HH:mm");
			SimpleDateFormat fmtph = new SimpleDateFormat("hh:mm");
			Date date = null;
			try {
				date = fmth.parse(strTime);
			} catch (ParseException e) {
			}
			if (date.getHours() < 12)
				timeView.append(fmtph.format(date) + " AM");
			else {
				if (date.getHours() != 12)
					date.setTime(date.getTime() + 1000 * 60 * 60 * 12);
				timeView.append(fmtph.format(date) + " PM");
			}
		} else {
			timeView.setText(strTime);
		}
		taskNameView.setText(getString(AppResources.StringIds.taskNameLabel) + " : "
				+ reminder.taskName);
	}

	/**
	 * Sets the flag that onDestroy reads, so only receivers that were actually registered are
	 * unregistered.
	 */
	void registerReceivers() {
		final IntentFilter finishFilter = new IntentFilter(
				"FINISH_SELF");
		registerReceiver(finishReceiver, finishFilter);
		IntentFilter destroyFilter = new IntentFilter(
				"DESTORY_SELF");
		registerReceiver(destroyReceiver, destroyFilter);
		receiversRegistered = true;
	}

	/**
	 * Each listener receives this activity; the confirm, dismiss and cancel buttons map to the
	 * dismiss, snooze and open-detail listeners respectively.
	 */
	void setListeners() {
		contentHintView.setOnClickListener(new PromptTextToggleListener(this));
		confirmButton.setOnClickListener(new PromptDismissListener(this));
		dismissButton.setOnClickListener(new PromptSnoozeListener(this));
		cancelButton.setOnClickListener(new PromptOpenDetailListener(this));
	}

	@Override
	protected void onResume() {
		currentContext = this;
		super.onResume();
	}

	public static Context getCurrentContext() {
		return currentContext;
	}

	/**
	 * Width is 85% of the display, so a 1080-pixel-wide screen gives 918.
	 */
	private void layoutWindow() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		lp.width = (int) (display.getWidth() * 0.85);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The loop below reads reminder.id, so the "data" extra must be present.
		reminder = (ReminderModel) intent.getSerializableExtra("data");
		System.out.println("mData = " + reminder);
		// A duplicate new prompt finishes before setContentView, leaving receivers unregistered. A
		// relaunch for an already open reminder instead broadcasts the destroy action with the
		// reminder, then builds its own dialog.
		for (ReminderModel dataItem : openPrompts) {
			if (dataItem.id.equals(reminder.id)) {
				if (intent.getStringExtra("newPrompt") != null) {// 新提醒--->重复弹出
					System.out.println("重复!");
					finish();
					return;
				} else {
					final Intent destroyIntent = new Intent(
							"DESTORY_SELF");
					destroyIntent.putExtra("data", reminder);
					sendBroadcast(destroyIntent);
				}
			}
		}
		currentContext = this;
		System.out.println("prompt_dlg_onCreate");
		setContentView(AppResources.Layout2.promptDialog);
		dbService = new ReminderDbService(this);
		System.out.println("intent = " + intent);
		// Loads the account's stored reminders; both search loops below scan this list.
		AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this);
		List<ReminderModel> datalist = dbService.getEasyNote(null,
				accountInfo.registId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (intent.getStringExtra("newPrompt") == null) {// 一般提醒
			System.out.println("消息栏");
			String mId = reminder.id;
			notificationId = intent.getIntExtra("notifycationID", 0);
			System.out.println("mNotifycationID = " + notificationId);
			// Stops at the first matching id; a completed task shows a toast, clears its
			// notification and calls finish.
			for (int i = 0; i < datalist.size(); ++i) {
				String _id = datalist.get(i).id;

				if (TextUtils.equals(_id, mId)) {
					System.out.println("datalist.get(i).taskState = "
							+ datalist.get(i).taskState);
					if (datalist.get(i).taskState
							.equals("已完成")) {
						CommonUtils
								.showToast(
										getString(AppResources.StringIds.taskAlreadyCompleted),
										this);
						notificationManager.cancel(notificationId);
						finish();
					}
					break;
				} else {
					System.out.println("消息栏 _id = " + _id);
					System.out.println("消息栏 id = " + reminder.id);
					// A non-matching entry ends the search when it is the last one or has
					// actionFlag 1. For example, with the target at index 2 and index 0 flagged,
					// the search gives up at index 0.
					if (i == (datalist.size() - 1) || datalist.get(i).actionFlag==1) {
						CommonUtils
								.showToast(
										getString(AppResources.StringIds.reminderNotFound),
										this);
						notificationManager.cancel(notificationId);
						finish();
						return;
					} else {
						continue;
					}
				}
			}
		} else {// 新提醒
			System.out.println("新提醒");
			openPrompts.add(reminder);
			showNotification();
			sendBroadcast(new Intent("remind_num_change"));
		}
		System.out.println("mData.id = " + reminder.id);
		// If no entry matches by the last element, the dialog is closed; an empty list skips the
		// loop and goes straight on to view setup.
		for (int i = 0; i < datalist.size(); ++i) {
			System.out.println("datalist.id = " + datalist.get(i).id);
			if (!datalist.get(i).id.equals(reminder.id)) {
				if (i == (datalist.size() - 1)) {
					CommonUtils.showToast(
							getString(AppResources.StringIds.reminderNotFound), this);
					finish();
					return;
				} else {
					continue;
				}
			} else {
				break;
			}
		}
		// setListeners uses the views that bindViews looked up, and registerReceivers runs last so
		// its flag is set only on a complete setup.
		bindViews();
		setListeners();
		registerReceivers();
		layoutWindow();
	}

	@Override
	protected void onDestroy() {
		// The ringtone is set only by showNotification, so it is null on a relaunch.
		if (ringtone != null)
			ringtone.stop();
		// The receivers are there only when onCreate got through to registerReceivers.
		if (receiversRegistered) {
			unregisterReceiver(finishReceiver);
			unregisterReceiver(destroyReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, EasyNotePromptDlg.class);
		// NEW_TASK with MULTIPLE_TASK lets a notification tap start a separate dialog instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK) ;
		intent.putExtra("notifycationID", nextNotificationId);
		intent.putExtra("data", reminder);
		System.out.println("intent = " + intent);
		System.out.println("notifycationID = " + nextNotificationId);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				nextNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = AppResources.DrawableIds.notificationIcon;
		notification.tickerText = getString(AppResources.StringIds.reminderTicker);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1000;
		// FLAG_NO_CLEAR keeps the notification through a clear-all; the relaunch paths remove it
		// with cancel(notificationId).
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// Plays the tone stored in the database, falling back to the system default URI when none
		// is stored.
		String curRintone = dbService.getToneUri();
		if (curRintone == null) {
			Uri uri = RingtoneManager.getDefaultUri(2);
			ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
			ringtone.play();
		} else {
			ringtone = RingtoneManager.getRingtone(getApplicationContext(),
					Uri.parse(curRintone));
			ringtone.play();
		}
		notification.setLatestEventInfo(this,
				getString(AppResources.StringIds.reminderNotificationTitle),
				reminder.taskName, contentIntent);
		// Post-increment posts under the old value, which notificationId then records: a counter
		// of 4 posts id 4 and leaves the counter at 5.
		notificationManager.notify(nextNotificationId++, notification);
		notificationId = nextNotificationId - 1;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home presses are consumed, so the dialog cannot be left with those keys.
		if (KeyEvent.KEYCODE_BACK == keyCode
				|| KeyEvent.KEYCODE_HOME == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both receivers hold this activity; they are registered only by registerReceivers.
	 */
	private BroadcastReceiver finishReceiver = new PromptCancelReceiver(this);
	private BroadcastReceiver destroyReceiver = new PromptFinishReceiver(this);
	/**
	 * False until registerReceivers runs, because onCreate can finish early.
	 */
	private boolean receiversRegistered;

	@Override
	public void finish() {
		super.finish();
	}
}
