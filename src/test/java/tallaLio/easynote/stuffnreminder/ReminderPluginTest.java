/*
 * Drives the reminder plugin through its screens as a user would, under Robolectric, and checks
 * both what the screens show and the ReminderModel rows that ReminderDbService stores. Each test
 * starts from the home page, opens the plugin through its remind icon and adds entries with the
 * edit screen. It then reads the entries back with find, which queries the database directly.
 * Alarms are followed through AlarmManager's shadow: alarmFor finds an entry's alarm by the model
 * carried in its pending intent, and ring fires that alarm and opens the prompt it starts. The
 * static helpers such as ring, openPlugin and addInAnHour are public or package-visible so other
 * tests can reuse them.
 */
package tallaLio.easynote.stuffnreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDesDlg;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptDlg;

/** The reminder plugin from the home page's remind icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderPluginTest {

    @Test
    public void entriesAreAddedFromTheHomePageListedAndChangedAndMistakesAreRefused() throws Exception {
        EasyNotePromptListActivity list = openPlugin();
        EasyNotePromptEditActivity edit = add(list);
        // Finishing with an empty title is refused before anything else is checked, so only the
        // title toast appears.
        click(edit.findViewById(R.id.btnFinish));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, "交房租");
        click(edit.findViewById(R.id.prompt_edit_main_remind_btn));
        // Choosing time_min and then finishing is refused as a time already past, and the edit
        // screen stays open. Two time_add clicks are needed before the same entry is accepted.
        click(edit.findViewById(R.id.prompt_edit_time_min));
        click(edit.findViewById(R.id.btnFinish));
        assertEquals("提醒时间已过，请重新设置", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        click(edit.findViewById(R.id.prompt_edit_time_add));
        click(edit.findViewById(R.id.prompt_edit_time_add));
        click(edit.findViewById(R.id.btnFinish));
        assertTrue(edit.isFinishing());
        // The three entries cover a timed reminder, a weekly reminder and an entry saved without
        // pressing the remind button.
        addWeekly(list, "周会");
        edit = add(list);
        type(edit, "买牛奶");
        click(edit.findViewById(R.id.btnFinish));

        // The stored taskType differs between the timed, weekly and plain entries. The weekly
        // entry also keeps 周 as its cycle type.
        assertEquals(16, find("交房租").taskType);
        assertEquals(17, find("周会").taskType);
        assertEquals("周", find("周会").promptCycleType);
        assertEquals(1, find("买牛奶").taskType);
        draw(list);
        for (String title : new String[] {"交房租", "周会", "买牛奶"}) {
            assertNotNull(title + " is not listed", withText(list, title));
        }

        // Long press on a row: 编辑 opens the entry, which is moved on by a day.
        android.app.Dialog options = longPress(list, "交房租");
        // The long-press dialog must offer 编辑, 删除, 完成 and 批量删除.
        View edit1 = withText(options.getWindow().getDecorView(), "编辑");
        assertNotNull(withText(options.getWindow().getDecorView(), "删除"));
        assertNotNull(withText(options.getWindow().getDecorView(), "完成"));
        assertNotNull(withText(options.getWindow().getDecorView(), "批量删除"));
        // The click goes to the option's parent view, not to its text label.
        click((View) edit1.getParent());
        edit = open(EasyNotePromptEditActivity.class, next(list, EasyNotePromptEditActivity.class));
        assertEquals("交房租", ((TextView) edit.findViewById(R.id.prompt_read_task_name)).getText().toString());
        // promptTimeExt holds minutes only, and both values are parsed with the same pattern, so
        // one date_add must move the entry by exactly 24 × 3,600,000 = 86,400,000 ms.
        String before = find("交房租").promptTimeExt;
        click(edit.findViewById(R.id.prompt_edit_date_add));
        click(edit.findViewById(R.id.btnFinish));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(f.parse(before).getTime() + 24 * 3600000L, f.parse(find("交房租").promptTimeExt).getTime());
        // Saving an edit rewrites the same row: exactly one entry with this title remains.
        assertEquals(1, new ReminderDbService(app()).getEasyNote("交房租", "").size());
    }

    @Test
    public void pluginAlarmsRingAndAreSnoozedCompletedOrClosed() throws Exception {
        EasyNotePromptListActivity list = openPlugin();
        addInAnHour(list, "交房租");
        addWeekly(list, "周会");

        // 稍后提醒: rings again five minutes from now.
        EasyNotePromptDlg ring = ring("交房租");
        // The prompt's three buttons, from left to right, are 关闭, 详情 and 稍后提醒.
        assertEquals("关闭", ((TextView) ring.findViewById(R.id.btn_left)).getText().toString());
        assertEquals("详情", ((TextView) ring.findViewById(R.id.btn_center)).getText().toString());
        assertEquals("稍后提醒", ((TextView) ring.findViewById(R.id.btn_right)).getText().toString());
        click(ring.findViewById(R.id.btn_right));
        assertEquals("将在5分钟后再次提醒", ShadowToast.getTextOfLatestToast());
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // promptTimeExt drops seconds, so the parsed time can fall up to a minute before the
        // snooze point. For example, a snooze at 10:00:50 that stores 10:05 reads as 4 min 10 s
        // ahead. The window below allows for that.
        long inFive = f.parse(find("交房租").promptTimeExt).getTime() - System.currentTimeMillis();
        assertTrue(inFive > 3 * 60000L && inFive <= 5 * 60000L);

        // 详情 then 完成: the entry is done and rings no more.
        ring = ring("交房租");
        click(ring.findViewById(R.id.btn_center));
        // 详情 opens the description dialog, and its taskdes button completes the entry.
        EasyNotePromptDesDlg detail = open(EasyNotePromptDesDlg.class, next(ring, EasyNotePromptDesDlg.class));
        click(detail.findViewById(R.id.taskdes_btn_id));
        assertEquals("已完成", find("交房租").taskState);
        assertTrue(ring.isFinishing());
        // alarmFor returns null only when no scheduled alarm carries this entry, so the alarm for
        // the completed entry must be gone.
        assertNull(alarmFor("交房租"));

        // The weekly one: 关闭 only closes; completing it moves it on by a week.
        String week = find("周会").promptTime;
        ring = ring("周会");
        click(ring.findViewById(R.id.btn_left));
        assertTrue(ring.isFinishing());
        assertEquals("未完成", find("周会").taskState);
        // Its notification stays: tapping it opens the prompt again.
        android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(nm).getAllNotifications();
        // The newest notification is used, and the intent saved in its content PendingIntent
        // reopens the prompt.
        ring = open(EasyNotePromptDlg.class, shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        click(ring.findViewById(R.id.btn_center));
        detail = open(EasyNotePromptDesDlg.class, next(ring, EasyNotePromptDesDlg.class));
        click(detail.findViewById(R.id.taskdes_btn_id));
        // Completing a weekly entry leaves it 未完成 and moves promptTime by 7 × 24 × 3,600,000 =
        // 604,800,000 ms. A new alarm must be scheduled for it.
        assertEquals("未完成", find("周会").taskState);
        assertEquals(f.parse(week).getTime() + 7 * 24 * 3600000L, f.parse(find("周会").promptTime).getTime());
        assertNotNull(alarmFor("周会"));
    }

    @Test
    public void aClosedPromptLetsGoOfItsReceivers() throws Exception {
        addInAnHour(openPlugin(), "交房租");
        // The alarm is fired here without ring, because this prompt must be built by a controller
        // that can run its whole lifecycle.
        alarms().fireAlarm(alarmFor("交房租"));
        settle();
        // The started intent is written to a Parcel and read back, so the prompt receives it with
        // its extras serialized, as after crossing processes.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        next(app(), EasyNotePromptDlg.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        org.robolectric.android.controller.ActivityController<EasyNotePromptDlg> prompt =
                org.robolectric.Robolectric.buildActivity(EasyNotePromptDlg.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        // btn_left is the 关闭 button.
        click(prompt.get().findViewById(R.id.btn_left));
        assertTrue(prompt.get().isFinishing());
        // Finishing does not run the remaining lifecycle under Robolectric, so the controller
        // pauses, stops and destroys the prompt before receivers are checked.
        prompt.pause().stop().destroy();
        // After destroy, no receiver may remain for either broadcast action.
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("FINISH_SELF")).isEmpty());
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("DESTORY_SELF")).isEmpty());
    }

    @Test
    public void aDayIsBatchExportedToTheScreenThatTakesIt() throws Exception {
        EasyNotePromptListActivity list = openPlugin();
        // Both an hour ahead, so they fall on one day at any time of day.
        addInAnHour(list, "交房租");
        addInAnHour(list, "周会");
        draw(list);
        // Grid mode groups the entries by day. Both entries are an hour ahead, so they share the
        // first cell.
        click(list.findViewById(R.id.reminder_grid_mode_btn));
        draw(list);

        // Long press on their day's group: 批量导出, select all, 导出.
        android.widget.GridView grid = StartApp.find(list.getWindow().getDecorView(), android.widget.GridView.class);
        // The long press is made with touch events on the first grid cell.
        longPress(grid, grid.getChildAt(0));
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(withText(choice.getWindow().getDecorView(), "批量删除"));
        // 批量导出 is chosen through its label's parent view, as in the list's long-press dialog.
        click((View) withText(choice.getWindow().getDecorView(), "批量导出").getParent());
        EasyNotePromptBachExportActivity export = open(EasyNotePromptBachExportActivity.class,
                next(list, EasyNotePromptBachExportActivity.class));
        click(export.findViewById(R.id.bachdel_selectall_btn_id));
        // After select all, the button with the bachdel del id runs the export on this screen and
        // closes it.
        click(export.findViewById(R.id.bachdel_del_btn_id));
        assertTrue(export.isFinishing());

        // The app's new-note screen takes the exported text.
        Intent sent = shadowOf(export).getNextStartedActivity();
        // With MATCH_DEFAULT_ONLY, exactly one activity, the app's EJ_NewNoteActivity, must accept
        // the exported intent.
        List<ResolveInfo> takers = app().getPackageManager().queryIntentActivities(sent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, takers.size());
        assertEquals(EJ_NewNoteActivity.class.getName(), takers.get(0).activityInfo.name);
        // The intent is aimed at that activity explicitly, so it opens with the extras the export
        // sent.
        EJ_NewNoteActivity note = open(EJ_NewNoteActivity.class,
                new Intent(sent).setClassName(app(), takers.get(0).activityInfo.name));
        String text = StartApp.find(note.findViewById(R.id.container_id), AlkNoteEditText.class).getText().toString();
        // Each exported entry appears in the note text with a 标题: prefix.
        assertTrue(text, text.contains("标题:交房租") && text.contains("标题:周会"));
    }

    @Test
    public void aSearchInTheGroupedViewShowsOnlyTheMatchingEntries() throws Exception {
        EasyNotePromptListActivity list = openPlugin();
        addInAnHour(list, "健身");
        addInAnHour(list, "交房租");
        draw(list);
        click(list.findViewById(R.id.reminder_grid_mode_btn));
        // Search is opened in grid mode, and the query is set directly into its field.
        click(list.findViewById(R.id.right_search_btn_id));
        ((TextView) list.findViewById(R.id.easynote_search_et_id)).setText("健");
        draw(list);
        View screen = list.getWindow().getDecorView();
        // shows ignores EditText, so the search field holding 健 is never counted as a shown entry.
        assertTrue(shows(screen, "健身") && !shows(screen, "交房租"));
        // The clear button empties the query, and both entries must show again.
        click(list.findViewById(R.id.easynote_search_del_id));
        draw(list);
        assertTrue(shows(screen, "健身") && shows(screen, "交房租"));
    }

    @Test
    public void aDaysListWithAToDoAmongTimedEntriesShowsEveryEntryWhole() throws Exception {
        EasyNotePromptListActivity list = openPlugin();
        addInAnHour(list, "交房租");
        // The untimed to-do is added between timed entries, so its row sits among timed rows.
        EasyNotePromptEditActivity edit = add(list);
        type(edit, "买牛奶");
        click(edit.findViewById(R.id.btnFinish));
        addInAnHour(list, "健身");
        addInAnHour(list, "周会");
        draw(list);
        android.widget.ListView day = StartApp.find(list.getWindow().getDecorView(), tallaLio.easynote.stuffnreminder.view.PromptListView.class);
        // A ListView holds child views only for rows it has laid out, so four children means all
        // four rows are on screen.
        assertEquals(4, day.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = day.getChildAt(i);
            TextView time = (TextView) row.findViewById(R.id.reminder_prompt_time);
            boolean todo = "买牛奶".equals(((TextView) row.findViewById(R.id.reminder_title)).getText().toString());
            // A non-empty time is shown on timed rows and on no other row. The 买牛奶 to-do row must
            // have none.
            assertEquals(!todo, time.isShown() && time.getText().length() > 0);
            assertTrue(row.findViewById(R.id.reminder_action_button).isShown());
            // A row's bottom is measured in the list's own coordinates, so any value above the
            // list's height means the row is clipped.
            assertTrue("row " + i + " is cut off", row.getBottom() <= day.getHeight());
        }
    }

    /** Whether a text shown on screen (not a field) holds this part. */
    static boolean shows(View view, String part) {
        // The search is depth first. A visible TextView that is not an EditText and contains part
        // matches. Otherwise the children are searched in order. A view that is not a ViewGroup
        // fails the loop test at once and gives false.
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && view.isShown()
                && ((TextView) view).getText().toString().contains(part)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), part)) return true;
        }
        return false;
    }

    /** Long press on the list row showing this title; returns the dialog it opens. */
    static android.app.Dialog longPress(Activity list, String title) {
        View row = withText(list, title);
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        settle();
        // The latest dialog is the one this long press opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Makes a long press with real touch events on child, dispatched through parent, for views
     * that take long presses from their touch handling.
     */
    static void longPress(View parent, View child) {
        long t = android.os.SystemClock.uptimeMillis();
        // Uses the centre of child in parent's coordinates. For example, left 0, width 120, top
        // 200 and height 150 give the point (60, 275).
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for a second between DOWN and UP lets the long-press timeout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // UP is sent at the same point, 1000 ms after DOWN.
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void calendarIconOffersTheCalendarAppAndThenOpensIt() throws Exception {
        AlkMainActivity main = startMain();
        // With no calendar app installed, the icon opens a dialog offering a download.
        click(homeIcon(main, R.id.cal_icon));
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(withText(offer.getWindow().getDecorView(), "该插件尚未安装，是否下载？"));
        click(withText(offer.getWindow().getDecorView(), "确定"));
        // Confirming the offer opens an ACTION_VIEW intent whose data is an http or https address.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("http"));

        // Once the calendar app is on the phone, the icon opens it.
        android.content.ComponentName calendar = new android.content.ComponentName(
                "tallaLio.easyNote.calendar", "tallaLio.easyNote.calendar.MainActivity");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(calendar);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(calendar, launcher);
        click(homeIcon(main, R.id.cal_icon));
        assertEquals(calendar, shadowOf(main).getNextStartedActivity().getComponent());
    }

    /** Fires the alarm set for this entry and opens the prompt it starts. */
    public static EasyNotePromptDlg ring(String title) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(title);
        // A missing alarm fails here with the entry's title in the message.
        assertNotNull("no alarm for " + title, alarm);
        alarms().fireAlarm(alarm);
        settle();
        // After settle, the prompt started by the fired alarm is taken from the application and
        // opened.
        return open(EasyNotePromptDlg.class, next(app(), EasyNotePromptDlg.class));
    }

    static ShadowAlarmManager.ScheduledAlarm alarmFor(String title) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Each alarm's pending intent carries the entry as the serializable data_key extra.
            // The first alarm whose taskName equals title is returned. Null means no alarm is
            // scheduled for that entry, which tests use to prove an alarm was removed.
            ReminderModel m = (ReminderModel) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("data_key");
            if (title.equals(m.taskName)) return alarm;
        }
        return null;
    }

    static EasyNotePromptListActivity openPlugin() throws Exception {
        AlkMainActivity main = startMain();
        // The main screen and the services are started before the plugin is opened.
        startServices();
        return openPlugin(main);
    }

    public static EasyNotePromptListActivity openPlugin(AlkMainActivity main) {
        // The phone has its notification sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(homeIcon(main, R.id.remind_icon));
        return open(EasyNotePromptListActivity.class, next(main, EasyNotePromptListActivity.class));
    }

    /** An icon of the home page's 更多 row, shown as the user opens that row. */
    static View homeIcon(AlkMainActivity main, int id) {
        View icon = main.findViewById(id);
        // Icons in the 更多 row stay hidden until gengduo is clicked, so gengduo is clicked only
        // when the icon is not yet shown.
        if (!icon.isShown()) {
            click(main.findViewById(R.id.gengduo));
        }
        assertTrue(icon.isShown());
        return icon;
    }

    public static void addInAnHour(EasyNotePromptListActivity list, String title) {
        // One time_add click puts the reminder ahead of now. The finishing check makes a refused
        // entry fail here, not in a later step.
        EasyNotePromptEditActivity edit = add(list);
        type(edit, title);
        click(edit.findViewById(R.id.prompt_edit_main_remind_btn));
        click(edit.findViewById(R.id.prompt_edit_time_add));
        click(edit.findViewById(R.id.btnFinish));
        assertTrue(edit.isFinishing());
    }

    static void addWeekly(EasyNotePromptListActivity list, String title) {
        EasyNotePromptEditActivity edit = add(list);
        type(edit, title);
        click(edit.findViewById(R.id.prompt_edit_main_remind_btn));
        // Two time_add clicks, then the cycle icon and cycle_type_up, give a weekly entry whose
        // stored cycle type is 周.
        click(edit.findViewById(R.id.prompt_edit_time_add));
        click(edit.findViewById(R.id.prompt_edit_time_add));
        click(edit.findViewById(R.id.prompt_edit_cycle_icon));
        click(edit.findViewById(R.id.prompt_edit_cycle_type_up));
        click(edit.findViewById(R.id.btnFinish));
        assertTrue(edit.isFinishing());
    }

    /**
     * The title is set directly, without key events.
     */
    static void type(EasyNotePromptEditActivity edit, String title) {
        ((TextView) edit.findViewById(R.id.prompt_read_task_name)).setText(title);
    }

    static ReminderModel find(String title) {
        // Exactly one row must match, so a missing or duplicated title fails at once. The second
        // argument is passed as "".
        List<ReminderModel> found = new ReminderDbService(app()).getEasyNote(title, "");
        assertEquals(1, found.size());
        return found.get(0);
    }

    static EasyNotePromptEditActivity add(EasyNotePromptListActivity list) {
        // The new entry's edit screen is the activity started by the list's create button.
        click(list.findViewById(R.id.easy_note_create_new));
        return open(EasyNotePromptEditActivity.class, next(list, EasyNotePromptEditActivity.class));
    }

}
