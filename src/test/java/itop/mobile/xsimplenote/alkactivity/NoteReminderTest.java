/*
 * Robolectric tests for note reminders. A reminder is set from a new note's menu, rung by firing
 * its scheduled alarm, and handled on the reminder screen by done (right), put aside (left) or
 * snooze (center). Further tests tap the reminder's notification, change the time in the editor,
 * and check behaviour when a plugin prompt is open at the same time. The static helpers at the end
 * drive the screens: open builds and draws an activity from an intent, next pulls started intents
 * of one class, ring fires the single scheduled alarm, and settle advances the main looper. The
 * tests share the application's note database, the shadow AlarmManager and the shadow
 * NotificationManager. Each test calls startMain before startServices so that the services the
 * program asked for exist.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimple.alkservice.AlkNoteRemindService;
import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import tallaLio.easynote.stuffnreminder.ReminderPluginTest;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDesDlg;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDlg;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;

/** Reminders on notes: set from the note menu, changed in the editor, fired by their alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteReminderTest {

    @Test
    public void reminderSetFromTheNoteMenuRefusesAPastTimeAndIsDoneWhenItsAlarmRings() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        // The new reminder starts in state 0, pending.
        NoteInfo note = newNoteWithReminder(main, "交电费");
        NoteItemInfo remind = db().noteItem_SearchRemind(note.noteId);
        assertEquals(0, remind.remindState);
        // remindTime holds epoch milliseconds as a string. The window of 59 to 60 minutes allows
        // for clock time spent in the test.
        long inAnHour = Long.parseLong(remind.remindTime) - System.currentTimeMillis();
        assertTrue(inAnHour > 59 * 60000L && inAnHour <= 3600000L);

        // Firing the alarm opens the ring screen, which shows the note's title.
        AlkNoteReminderActivity ring = ring(remind.remindTime);
        assertEquals("交电费", ((TextView) ring.findViewById(R.id.task_title)).getText().toString());
        // 详情 shows the note's text.
        click(ring.findViewById(R.id.task_content_des_btn));
        EditText detail = (EditText) ring.findViewById(R.id.task_content_des);
        assertTrue(detail.isShown());
        assertEquals("交电费", detail.getText().toString());
        // Done changes the right button's label, shows a toast, stores state 1 and closes the
        // screen.
        click(ring.findViewById(R.id.btn_right));
        assertEquals(ring.getString(R.string.reminder_btn_finish), ((TextView) ring.findViewById(R.id.btn_right)).getText());
        assertEquals("提醒已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().noteItem_SearchRemind(note.noteId).remindState);
        assertTrue(ring.isFinishing());
    }

    @Test
    public void reminderPutAsideThenChangedInTheEditorRingsAgainAndIsSnoozed() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo note = newNoteWithReminder(main, "取快递");
        long first = Long.parseLong(db().noteItem_SearchRemind(note.noteId).remindTime);

        // When it rings it is put aside (state 2) and no longer scheduled.
        AlkNoteReminderActivity ring = ring(String.valueOf(first));
        // The notification id is kept so that this notification can be tapped later.
        int shelved = ring.notifyId;
        click(ring.findViewById(R.id.btn_left));
        assertEquals(2, db().noteItem_SearchRemind(note.noteId).remindState);
        // The update broadcast makes the running service reschedule; a put-aside reminder leaves
        // no alarm.
        app().sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
        settle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        NoteItemInfo changed = moveReminderOnADay(main, note);
        // Moving on one day adds 24 × 3,600,000 = 86,400,000 ms to the first time.
        assertEquals(first + 24 * 3600000L, Long.parseLong(changed.remindTime));

        // It rings again, its screen stays, and a snooze sets it five minutes from now.
        ring = ring(changed.remindTime);
        assertTrue("the screen closed itself", !ring.isFinishing());
        click(ring.findViewById(R.id.btn_center));
        assertEquals("已推迟5分钟提醒", ShadowToast.getTextOfLatestToast());
        NoteItemInfo snoozed = db().noteItem_SearchRemind(note.noteId);
        assertEquals(0, snoozed.remindState);
        long inFive = Long.parseLong(snoozed.remindTime) - System.currentTimeMillis();
        // The snoozed time lies in the window from 4 minutes exclusive to 5 minutes inclusive
        // ahead of now.
        assertTrue(inFive > 4 * 60000L && inFive <= 5 * 60000L);
        assertEquals(1, alarms().getScheduledAlarms().size());

        // (C) It rings once more and is done there; the first ring's notification, still shown, is tapped.
        click(ring(snoozed.remindTime).findViewById(R.id.btn_right));
        tapNotification(shelved, "该任务已完成");
    }

    @Test
    public void shelvedReminderTappedInItsNotificationAfterItsNoteIsDoneOrDeletedSaysSoAndCloses() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo pay = newNoteWithReminder(main, "交电费");
        // ring requires exactly one scheduled alarm, so putting the first reminder aside must drop
        // its alarm before the second note's reminder is rung.
        AlkNoteReminderActivity ring = ring(db().noteItem_SearchRemind(pay.noteId).remindTime);
        int payNotice = ring.notifyId;
        click(ring.findViewById(R.id.btn_left));
        NoteInfo fetch = newNoteWithReminder(main, "取快递");
        ring = ring(db().noteItem_SearchRemind(fetch.noteId).remindTime);
        click(ring.findViewById(R.id.btn_left));

        // (B) Marked done inside its note.
        click(showNote(main, "取快递").findViewById(R.id.finish_btn));
        tapNotification(ring.notifyId, "该任务已完成");
        // (A) Its note deleted from the notes page.
        NoteBrowseSteps.tapNote(main, "交电费", true);
        click(main.findViewById(R.id.delete));
        NoteBrowseSteps.dialogOk(null);
        assertNull(NoteBrowseSteps.note("交电费"));
        tapNotification(payNotice, "该提醒已被删除");
    }

    @Test
    public void tappingTheNotificationOfARingingReminderLeavesOneRingScreen() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo note = newNoteWithReminder(main, "交电费");
        AlkNoteReminderActivity first = ring(db().noteItem_SearchRemind(note.noteId).remindTime);
        // Opens a second ring screen from the notification of the one still ringing; the first
        // must be finishing afterwards.
        AlkNoteReminderActivity second = open(AlkNoteReminderActivity.class, notice(first.notifyId));
        assertTrue("the first ring screen stays", first.isFinishing());
        assertTrue(!second.isFinishing());
    }

    @Test
    public void aReminderSnoozedThenDoneOnTheScreenItsNotificationOpenedRingsAgain() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo note = newNoteWithReminder(main, "修自行车");
        android.app.NotificationManager nm = (android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // It rings, its notification is tapped, and 稍后提醒 is taken on the screen that stays.
        AlkNoteReminderActivity ring = ring(db().noteItem_SearchRemind(note.noteId).remindTime);
        // The screen opened from the notification takes the snooze, which sets a new alarm five
        // minutes ahead.
        click(open(AlkNoteReminderActivity.class, notice(ring.notifyId)).findViewById(R.id.btn_center));
        // Five minutes later it rings with its screen and notification.
        ring = ring(db().noteItem_SearchRemind(note.noteId).remindTime);
        assertTrue("the screen closed itself", !ring.isFinishing());
        // The second ring also posts its notification under the screen's notifyId.
        assertNotNull(shadowOf(nm).getNotification(ring.notifyId));
        // Its notification is tapped, 完成 is pressed on the screen that stays, and a new reminder rings.
        click(open(AlkNoteReminderActivity.class, notice(ring.notifyId)).findViewById(R.id.btn_right));
        assertEquals(1, db().noteItem_SearchRemind(note.noteId).remindState);
        // After done, moving the reminder on a day makes it pending again, so it rings once more.
        ring = ring(moveReminderOnADay(main, note).remindTime);
        assertTrue("the screen closed itself", !ring.isFinishing());
        assertNotNull(shadowOf(nm).getNotification(ring.notifyId));
    }

    @Test
    public void aNoteReminderAndAPluginPromptOpenTogetherEachCloseOnlyThemselves() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo note = newNoteWithReminder(main, "交电费");
        AlkNoteReminderActivity ring = ring(db().noteItem_SearchRemind(note.noteId).remindTime);
        // A second kind of reminder from the plugin is set an hour ahead and rung alongside the
        // note's screen.
        ReminderPluginTest.addInAnHour(ReminderPluginTest.openPlugin(main), "交房租");
        EasyNotePromptDlg prompt = ReminderPluginTest.ring("交房租");
        // The note's notification tapped with the prompt open: the prompt stays.
        ring = open(AlkNoteReminderActivity.class, notice(ring.notifyId));
        assertTrue(!prompt.isFinishing());
        // The prompt's notification tapped with the note's screen open: only the older prompt closes.
        EasyNotePromptDlg again = open(EasyNotePromptDlg.class, notice(EasyNotePromptDlg.nextNotificationId - 1));
        assertTrue(prompt.isFinishing() && !ring.isFinishing());
        // The prompt's 详情 → 确定 with the note's screen open: only the prompt closes.
        prompt = again;
        click(prompt.findViewById(R.id.btn_center));
        // The center button opens the prompt's detail dialog, and that dialog's button confirms
        // it.
        click(open(EasyNotePromptDesDlg.class, next(prompt, EasyNotePromptDesDlg.class)).findViewById(R.id.taskdes_btn_id));
        assertTrue(prompt.isFinishing() && !ring.isFinishing());
        click(ring.findViewById(R.id.btn_right));
        assertEquals(1, db().noteItem_SearchRemind(note.noteId).remindState);
    }

    @Test
    public void theReminderServiceLetsGoOfItsReceiversWhenItStops() {
        // Creates and then destroys the service; afterwards no receiver is registered for either
        // action.
        Robolectric.buildService(AlkNoteRemindService.class).create().destroy();
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("NOTE_REMIND_DIALOG")).isEmpty());
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("NOTE_REMIND_UPDATE")).isEmpty());
    }

    /** The intent the reminder's notification holds, with its extras copied as the phone hands them over. */
    static Intent notice(int id) {
        android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the saved intent to a Parcel and reading it back gives a copy whose extras are
        // unparcelled afresh, as when the system delivers it.
        shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent().writeToParcel(parcel, 0);
        // Rewinds the Parcel to its start; otherwise the read would begin after the written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Taps the reminder's notification: the screen it opens shows this toast, closes, and is destroyed as the phone does. */
    static void tapNotification(int id, String toast) {
        // Only create() runs, so the screen must show its toast and finish from onCreate alone;
        // destroy then ends it.
        org.robolectric.android.controller.ActivityController<AlkNoteReminderActivity> screen =
                Robolectric.buildActivity(AlkNoteReminderActivity.class, notice(id)).create();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void reminderIsFinishedOrClearedInsideItsNote() throws Exception {
        AlkMainActivity main = startMain();
        startServices();
        NoteInfo pay = newNoteWithReminder(main, "交电费");
        NoteInfo fetch = newNoteWithReminder(main, "取快递");

        AlkNoteShowActivity show = showNote(main, "交电费");
        click(show.findViewById(R.id.finish_btn));
        assertEquals(show.getString(R.string.alk_noteremind_finish), ShadowToast.getTextOfLatestToast());
        // Finishing inside the note stores state 1.
        assertEquals(1, db().noteItem_SearchRemind(pay.noteId).remindState);

        show = showNote(main, "取快递");
        click(show.findViewById(R.id.clear_btn));
        assertEquals(show.getString(R.string.alk_noteremind_clear), ShadowToast.getTextOfLatestToast());
        // Clearing removes the reminder record. No alarm remains, because the other reminder was
        // finished.
        assertNull(db().noteItem_SearchRemind(fetch.noteId));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** Opens the note from the main list, edits it, moves its reminder on by one day and saves. */
    static NoteItemInfo moveReminderOnADay(AlkMainActivity main, NoteInfo note) {
        // Finds the visible title text and climbs to its nearest clickable ancestor, which opens
        // the note.
        click(tappable(withText(main.getWindow().getDecorView(), note.noteTitle)));
        AlkNoteShowActivity show = open(AlkNoteShowActivity.class, next(main, AlkNoteShowActivity.class));
        click(show.findViewById(R.id.edit_btn_id));
        AlkNoteEditActivity edit = open(AlkNoteEditActivity.class, next(show, AlkNoteEditActivity.class));
        click(edit.findViewById(R.id.reminder_layout));
        AlkNoteReminderEditActivity change = open(AlkNoteReminderEditActivity.class,
                next(edit, AlkNoteReminderEditActivity.class));
        // The date button moves the time on one day, and hand returns the result to the editor
        // before saving.
        click(change.findViewById(R.id.prompt_edit_date_add));
        hand(change, edit);
        click(edit.findViewById(R.id.save_btn_id));
        assertEquals(edit.getString(R.string.save_content_success_toast), ShadowToast.getTextOfLatestToast());
        // Reads the saved reminder back; a null result means the change did not survive the save.
        NoteItemInfo changed = db().noteItem_SearchRemind(note.noteId);
        assertNotNull("the changed reminder was lost", changed);
        return changed;
    }

    /** Opens the note from the main list and shows its reminder bar. */
    static AlkNoteShowActivity showNote(AlkMainActivity main, String title) {
        click(tappable(withText(main.getWindow().getDecorView(), title)));
        AlkNoteShowActivity show = open(AlkNoteShowActivity.class, next(main, AlkNoteShowActivity.class));
        // The finish button is shown only with the reminder bar open, so the prompt button is
        // tapped if it is hidden.
        if (!show.findViewById(R.id.finish_btn).isShown()) {
            click(show.findViewById(R.id.prompt_btn_id));
        }
        return show;
    }

    /** From the main screen: a new note with this text, its menu's reminder set one hour ahead, saved. */
    static NoteInfo newNoteWithReminder(AlkMainActivity main, String text) {
        click(main.findViewById(R.id.bottom_menu_create));
        EJ_NewNoteActivity editor = open(EJ_NewNoteActivity.class, next(main, EJ_NewNoteActivity.class));
        // Types the text into the AlkNoteEditText found inside the editor's container.
        StartApp.find(editor.findViewById(R.id.container_id), AlkNoteEditText.class).setText(text);
        click(editor.findViewById(R.id.menu_btn_id));
        click(editor.findViewById(R.id.menu_prompt_id));
        AlkNoteReminderEditActivity remind = open(AlkNoteReminderEditActivity.class,
                next(editor, AlkNoteReminderEditActivity.class));
        // The time it opens with is already past when the user confirms it: refused.
        click(remind.findViewById(R.id.btnFinish));
        assertEquals("提醒时间已过，请重新设置", ShadowToast.getTextOfLatestToast());
        assertTrue(!remind.isFinishing());
        // After the refusal, the time button moves the reminder forward before it is confirmed
        // again.
        click(remind.findViewById(R.id.prompt_edit_time_add));
        hand(remind, editor);
        click(editor.findViewById(R.id.back_btn_id));
        draw(main);
        // Returns the first undeleted note whose title equals the whole text.
        for (NoteInfo n : db().noteInfo_SearchAllWithUnDel()) {
            if (text.equals(n.noteTitle)) return n;
        }
        throw new AssertionError("note not saved: " + text);
    }

    /** Confirms the reminder editor and hands its result back to the screen that opened it. */
    static void hand(AlkNoteReminderEditActivity remind, Activity to) {
        click(remind.findViewById(R.id.btnFinish));
        assertTrue(remind.isFinishing());
        // getNextStartedActivityForResult consumes the editor's launch record, so each hand pairs
        // with one started-for-result screen.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        settle();
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the one alarm set for this time and opens the reminder screen it starts. */
    static AlkNoteReminderActivity ring(String remindTime) {
        // Exactly one alarm must be set, and it must fire within 2 s of the reminder's time.
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(1, set.size());
        assertTrue(Math.abs(set.get(0).getTriggerAtMs() - Long.parseLong(remindTime)) < 2000);
        alarms().fireAlarm(set.get(0));
        settle();
        // The ring screen is started from the application context, so that is where the next
        // intent is read.
        return open(AlkNoteReminderActivity.class, next(app(), AlkNoteReminderActivity.class));
    }

    public static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // 720 × 1280 pixels matches the configured 360 × 640 dp at xhdpi, which is twice the dp.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        // Drawing into a bitmap runs the views' drawing code, and the settle that follows runs
        // what the drawing posted.
        decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        settle();
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    public static TextView withText(View view, String text) {
        // Depth-first search for the first visible TextView whose text equals the given text
        // exactly. EditTexts are skipped, so typed content never matches.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no view in the tree matches.
        return null;
    }

    public static View tappable(View view) {
        // Climbs the parent chain to the first clickable view, or returns null if none is found.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static EJ_NoteDB db() {
        return ValritorApplication.getInstance().getNoteDb();
    }

    /** The next screen of this class that the activity or application started, skipping others. */
    public static Intent next(Context from, Class<?> cls) {
        Intent i;
        // Each call consumes started intents in order; intents of other classes are dropped on the
        // way. Null when none is left, and open then fails its assertion.
        while ((i = shadowOf((android.content.ContextWrapper) from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    public static android.app.Application app() {
        return ValritorApplication.getInstance();
    }

    /** Runs the services the program asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            // The service class is loaded from the intent's component, created, and handed the
            // intent with flags 0 and start id 1.
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(
                    service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
        settle();
    }

    public static void settle() {
        // Five rounds of 200 ms on the main looper, 1 s in all. The 30 ms real sleeps give other
        // threads time to post their results.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static AlkMainActivity startMain() {
        EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
        // firstTime is set to 0 and saved before the splash screen is built.
        settings.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settings);
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        // Two seconds of looper time let the splash screen start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Registers the storage path as 100,000 blocks, 50,000 of them free and available.
        ShadowStatFs.registerStats(ValritorApplication.getInstance().getSdcardPath(), 100000, 50000, 50000);
        return open(AlkMainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("no screen was started", intent);
        // setup() takes the screen through its start-up lifecycle to resume before it is settled
        // and drawn.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        draw(activity);
        return activity;
    }

    public static void click(View view) {
        assertNotNull("nothing to tap", view);
        // performClick runs the view's click listener, and settle lets work it posts finish before
        // the caller reads the screen.
        view.performClick();
        settle();
    }
}
