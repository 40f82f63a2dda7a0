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
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.find;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.homeIcon;
import static tallaLio.easynote.stuffnreminder.ReminderPluginTest.longPress;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import localserver.LocalServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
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
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderCloudSyncTest {
    /**
     * Shared by all three tests, so the cloud keeps the account's data from one test to the next.
     */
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
    public void t1_entriesAreSyncedAndADeletedOneLeavesTheCloud() throws Exception {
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
        addInAnHour(list, "买牛奶");
        draw(list);
        // The 未同步 label marks entries not yet synced. When the list is reopened after the sync,
        // the label is gone.
        assertNotNull(withText(list, "未同步"));

        assertEquals("同步成功", syncNow(main));
        // A null name applies no search filter, so every row for the account is returned.
        List<ReminderModel> mine = new ReminderDbService(app()).getEasyNote(null, account);
        assertEquals(3, mine.size());
        for (ReminderModel m : mine) {
            assertEquals(account, m.userId);
            // Each synced row carries the account id and a syncTime no earlier than its last
            // change. Both times are millisecond strings parsed as longs.
            assertTrue(m.taskName, Long.parseLong(m.syncTime) >= Long.parseLong(m.easyNoteModifyTimer));
        }

        // Back in the plugin, deleted from its long-press dialog, then synced: the cloud confirms
        // and the row goes.
        click(homeIcon(main, R.id.remind_icon));
        list = open(EasyNotePromptListActivity.class, next(main, EasyNotePromptListActivity.class));
        assertNull(withText(list, "未同步"));
        delete(list, "交房租");
        assertEquals("同步成功", syncNow(main));
        ReminderDbService db = new ReminderDbService(app());
        // Looked up by the id taken from the earlier read, because the row itself is gone.
        assertNull(db.findById(idOf(mine, "交房租")));
        assertEquals(2, db.getEasyNote(null, account).size());
        // The whole data folder, databases included, is saved here so t3 can put this phone's
        // state back after t2 has run.
        firstPhone = Files.createTempDirectory("first-phone");
        copy(app().getDataDir().toPath(), firstPhone);
    }

    /** The first phone's storage, kept while the second phone is used. */
    static Path firstPhone;
    /**
     * The changed reminder's promptTimeExt after t2, which t3 expects the first phone to receive.
     */
    static String movedTo;

    @Test
    public void t2_aSecondPhoneOfTheAccountChangesOneAndDeletesOne() throws Exception {
        new File(FileUtils.getAppDir()).mkdirs();
        AlkMainActivity main = AccountTest.mainScreen();
        // Logging in on new storage leaves this phone with no reminders until the sync below
        // brings down the two that t1 left.
        AccountTest.logIn(main, "lin@example.com", "secret1");
        startServices();
        assertEquals("同步成功", syncNow(main));
        click(homeIcon(main, R.id.remind_icon));
        EasyNotePromptListActivity list = open(EasyNotePromptListActivity.class, next(main, EasyNotePromptListActivity.class));
        Dialog options = longPress(list, "周会");
        // The dialog's option rows are found by their text, and the clickable view is that text's
        // parent.
        click((View) withText(options.getWindow().getDecorView(), "编辑").getParent());
        EasyNotePromptEditActivity edit = open(EasyNotePromptEditActivity.class, next(list, EasyNotePromptEditActivity.class));
        // One tap on the date-add button changes the reminder's date. The new value is read back
        // from the stored row rather than computed.
        click(edit.findViewById(R.id.prompt_edit_date_add));
        click(edit.findViewById(R.id.btnFinish));
        movedTo = find("周会").promptTimeExt;
        delete(list, "买牛奶");
        assertEquals("同步成功", syncNow(main));
    }

    @Test
    public void t3_theFirstPhoneGetsTheChangeAndTheDeletionOnItsNextSync() throws Exception {
        // The first phone again, with the storage it kept.
        copy(firstPhone, app().getDataDir().toPath());
        new File(FileUtils.getAppDir()).mkdirs();
        AlkMainActivity main = AccountTest.mainScreen();
        startServices();
        assertEquals("同步成功", syncNow(main));
        assertEquals(movedTo, find("周会").promptTimeExt);
        // No row with the deleted reminder's name remains after the sync.
        assertEquals(0, new ReminderDbService(app()).getEasyNote("买牛奶", "").size());
    }

    /** Long press on the entry, 删除, and confirm. */
    static void delete(EasyNotePromptListActivity list, String title) {
        Dialog options = longPress(list, title);
        click((View) withText(options.getWindow().getDecorView(), "删除").getParent());
        // The deletion is confirmed with BUTTON_NEGATIVE of the latest alert dialog.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * Files.walk visits each directory before its contents, so every target folder exists before
     * files are copied into it. Existing files are replaced, and extra files in the target are
     * kept. Relativizing to a string and resolving it again lets the two paths belong to different
     * file systems. try-with-resources closes the walk stream.
     */
    public static void copy(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            // The method reference turns the stream into an Iterable, so the IOException from
            // Files.copy can leave this plain for loop. A lambda passed to forEach could not throw
            // it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Returns the id of the first entry with that taskName, or null if there is none. title must
     * not be null.
     */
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
        // The progress dialog is taken right after the tap, so the same dialog's state text is
        // read once the wait ends.
        notes.findViewById(R.id.clund_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // AppState.isLoading turns false when the sync ends. The dialog's text then holds the
        // outcome, such as 同步成功.
        AccountTest.waitFor(() -> !AppState.isLoading);
        return ((TextView) progress.findViewById(R.id.async_state_text_id)).getText().toString();
    }
}
