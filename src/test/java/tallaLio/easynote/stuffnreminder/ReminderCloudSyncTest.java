package tallaLio.easynote.stuffnreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.app;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.click;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.draw;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.next;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.open;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.startServices;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.withText;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.addInAnHour;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.addWeekly;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.homeIcon;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.longPress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import localserver.LocalServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.FileUtils;

/** Plugin entries synced with the cloud server's replacement (job 29). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderCloudSyncTest {
    static LocalServers servers;

    @BeforeClass
    public static void startServers() {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void entriesAreSyncedAndADeletedOneLeavesTheCloud() throws Exception {
        // The sync keeps the server's answer in the app's folder under the card path FileUtils read
        // once per process: on a phone that folder is there, here each test gets a new card.
        new File(FileUtils.getAppDir()).mkdirs();
        AlkMainActivity main = AccountTest.mainScreen();
        String account = AccountTest.registerFromMain(main, "lin@example.com", null, "secret1", "林", 1, 1990, 1, 1).registId;
        startServices();
        click(homeIcon(main, R.id.remind_icon));
        EasyNotePromptListActivity list = open(EasyNotePromptListActivity.class, next(main, EasyNotePromptListActivity.class));
        addInAnHour(list, "交房租");
        addWeekly(list, "周会");
        draw(list);
        assertNotNull(withText(list, "未同步"));

        assertEquals("同步成功", syncNow(main));
        List<ReminderModel> mine = new ReminderDbService(app()).getEasyNote(null, account);
        assertEquals(2, mine.size());
        for (ReminderModel m : mine) {
            assertEquals(account, m.userId);
            assertTrue(m.taskName, Long.parseLong(m.syncTime) >= Long.parseLong(m.easyNoteModifyTimer));
        }

        // Back in the plugin, deleted from its long-press dialog, then synced: the cloud confirms
        // and the row goes.
        click(homeIcon(main, R.id.remind_icon));
        list = open(EasyNotePromptListActivity.class, next(main, EasyNotePromptListActivity.class));
        assertNull(withText(list, "未同步"));
        Dialog options = longPress(list, "交房租");
        click((View) withText(options.getWindow().getDecorView(), "删除").getParent());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("同步成功", syncNow(main));
        ReminderDbService db = new ReminderDbService(app());
        assertNull(db.findById(idOf(mine, "交房租")));
        assertEquals(1, db.getEasyNote(null, account).size());
    }

    static String idOf(List<ReminderModel> list, String title) {
        for (ReminderModel m : list) {
            if (title.equals(m.taskName)) return m.id;
        }
        return null;
    }

    /** Taps the notes page's cloud button and waits for the sync; returns what its dialog says. */
    static String syncNow(AlkMainActivity main) {
        // The sync the login screen starts after registering runs first.
        AccountTest.waitFor(() -> !AppState.isSyncing);
        AlkMainView notes = StartApp.find(main.findViewById(android.R.id.content), AlkMainView.class);
        notes.findViewById(R.id.clund_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AccountTest.waitFor(() -> !AppState.isLoading);
        return ((TextView) progress.findViewById(R.id.async_state_text_id)).getText().toString();
    }
}
