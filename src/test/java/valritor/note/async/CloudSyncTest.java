/*
 * Robolectric tests that drive the app's cloud sync through its own screens against local servers
 * that are started once for the whole class. The tests run in name order and depend on one another
 * through server-side accounts and data. t1 uploads KAI's notes, and t2, t4, t5 and t5b read or
 * change what it left. t8a to t8d hand a DUO account between two simulated phones, whose storage
 * is saved by keep and restored by phone. syncNow is the shared step: it taps the cloud button,
 * waits for the sync to end, and returns the result text that the tests compare with the success
 * or failure strings.
 */
package valritor.note.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.click;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.draw;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.next;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.open;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.tappable;
import static itop.mobile.xsimplenote.alkactivity.NoteReminderTest.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.AlkAccountInfoActivity;
import itop.mobile.xsimplenote.alkactivity.AlkBehindActivity;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNoteEditActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNoteShowActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import tallaLio.easynote.stuffnreminder.ReminderCloudSyncTest;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;

/** Cloud sync (jobs 42-48) from the main screen against the servers' replacement. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudSyncTest {
    /**
     * Holds every account, note and space total that earlier tests upload, which later tests read
     * back, so it must live for the whole class.
     */
    static LocalServers servers;

    @BeforeClass
    public static void startServers() {
        // Started once before any test rather than per test, because a per-test server would lose
        // what t1 and t8a upload.
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    /** Taps the notes page's cloud button and waits for the sync; returns what its dialog says. */
    static String syncNow(AlkMainActivity main) {
        // The sync the login screen starts after logging in runs first.
        AccountTest.waitFor(() -> !AppState.isSyncing);
        // The notes page is an AlkMainView nested somewhere under the activity's content view, so
        // it is searched for by type rather than by id.
        AlkMainView notes = StartApp.find(main.findViewById(android.R.id.content), AlkMainView.class);
        notes.findViewById(R.id.clund_btn).performClick();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so it is captured
        // right after the click, while the sync's progress dialog is the latest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The text is read only after AppState.isLoading goes false, so it holds the sync's
        // outcome, which callers compare with ej_async_success_str or ej_async_fail_str.
        AccountTest.waitFor(() -> !AppState.isLoading);
        String shown = ((TextView) progress.findViewById(R.id.async_state_text_id)).getText().toString();
        // Its button closes it, and the notes page loads the notes again.
        progress.findViewById(R.id.stop_async_id).performClick();
        return shown;
    }

    /** A note as the editor saves it: its row, its items' rows and files, and its item list file. */
    static NoteInfo saveNote(String dirId, String title, NoteItemInfo... items) {
        // Writes straight to the app's note database and files, skipping the editor screen; the
        // note belongs to whichever account is currently logged in.
        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        AccountInfo account = ValritorApplication.getInstance().getSettingsHolder();
        NoteInfo note = new NoteInfo();
        note.noteId = NoteUtils.onCreateUUID();
        note.noteTitle = title;
        note.noteDirId = dirId;
        note.bindUserId = account.registId;
        // Creation and modification times share one millisecond value, as they would for a note
        // that has never been edited.
        note.noteCreateTime = note.noteModifyTime = String.valueOf(System.currentTimeMillis());
        String dir = NoteUtils.onCreateDir(account.registId, dirId, note.noteId);
        List<NoteItemInfo> list = new ArrayList<>();
        for (NoteItemInfo item : items) {
            item.noteId = note.noteId;
            // Each item's file holds "content of " plus its name, which t2 and t4 read back after
            // download to prove that files travel with the note.
            TextUtil.writeTextFile(dir + item.fileName, "content of " + item.fileName);
            // Type-2 items also get a picture file named after the item id, so item(2, "p1.xml")
            // writes p1.xml and p1.jpg, the latter holding "picture p1".
            if (item.type == 2) {
                TextUtil.writeTextFile(dir + item.id + ".jpg", "picture " + item.id);
            }
            db.noteItem_Insert(item);
            list.add(item);
        }
        db.noteInfo_Insert(note);
        // The item list is saved as a file named by the note id, inside the same folder as the
        // item files.
        NoteUtils.saveNoteInfoToFileII(list, dir + note.noteId);
        return note;
    }

    /**
     * Builds an unsaved item; saveNote fills in its note id.
     */
    static NoteItemInfo item(int type, String fileName) {
        NoteItemInfo item = new NoteItemInfo();
        // The id is the file name up to its first dot, so "v1.amr" gives "v1"; a name without a
        // dot makes indexOf return -1, and substring then throws.
        item.id = fileName.substring(0, fileName.indexOf('.'));
        item.type = type;
        item.fileName = fileName;
        return item;
    }

    /**
     * Account shared by t1, t2, t4, t5 and t5b, all of which rely on what t1 uploaded under it.
     */
    static final String KAI = "kai@example.com";

    @Test
    public void t1_notesWithFilesFoldersLabelsMoodsAndRemindersSyncUp() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, KAI, null, "secret1", "阿凯", 1, 1990, 1, 1);
        // Logging in again starts the post-login sync that syncNow waits out before it taps the
        // cloud button.
        AccountTest.logOut(main);
        AccountTest.logIn(main, KAI, "secret1");
        AccountInfo kai = AccountTest.account();

        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        // A folder, a label, a note with three items, a mood and a reminder are all created
        // locally first, so that one sync carries every kind of data up.
        NoteDirInfo trip = new NoteDirInfo();
        trip.dirId = "d-trip";
        trip.dirName = "旅行";
        trip.createTime = trip.modifyTime = String.valueOf(System.currentTimeMillis());
        db.noteDir_Insert(trip);
        NoteLabel label = new NoteLabel();
        label.labelId = "l-fav";
        label.labelName = "收藏";
        // The label reuses the folder's timestamp, so both share one creation and modification
        // time.
        label.createTime = label.modifyTime = trip.modifyTime;
        db.noteLabel_Insert(label);
        // Text, picture and audio items, placed in the trip folder.
        NoteInfo note = saveNote(trip.dirId, "游记", item(0, "t1.txt"), item(2, "p1.xml"), item(3, "v1.amr"));
        db.labelId_NoteId_Insert(label.labelId, note.noteId);
        View top = StartApp.find(main.findViewById(android.R.id.content), AlkTopMenuView.class);
        // The mood is entered through the top menu's mood dialog rather than written to the
        // database.
        top.findViewById(R.id.mood_icon).performClick();
        Dialog mood = ShadowDialog.getLatestDialog();
        ((EditText) mood.findViewById(R.id.mood_text)).setText("出发啦");
        mood.findViewById(R.id.finish).performClick();
        ReminderModel reminder = new ReminderModel();
        reminder.id = "r-train";
        reminder.taskName = "赶火车";
        reminder.userId = kai.registId;
        reminder.easyNoteTime = reminder.easyNoteModifyTimer = String.valueOf(System.currentTimeMillis());
        // A fixed future time is used for all three reminder time fields.
        reminder.promptTime = reminder.promptTimeExt = reminder.finishTime = "2027-01-02 07:30";
        reminder.isOpenPrompt = 1;
        // The reminder is stored under KAI's registId, which ties it to this account for sync.
        new ReminderDbService(main).insert(reminder);

        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        // Exactly one note was created, so the notes page should report a cloud count of "1" after
        // the upload.
        assertEquals("1", ((TextView) AccountTest.notesPage(main).findViewById(R.id.clund_note_count)).getText().toString());
    }

    @Test
    public void t2_aSecondInstallOfTheAccountGetsThemDownWithTheirFiles() {
        AlkMainActivity main = AccountTest.mainScreen();
        // No local data is created here; everything asserted below must come down from the server
        // during the sync.
        AccountTest.logIn(main, KAI, "secret1");
        String id = AccountTest.account().registId;
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));

        EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
        NoteInfo note = null;
        // Keeps the last note titled 游记; if none is found, note stays null and the next line
        // throws.
        for (NoteInfo n : db.noteInfo_SearchAll()) {
            note = "游记".equals(n.noteTitle) ? n : note;
        }
        assertEquals("旅行", db.noteDir_Search(note.noteDirId).dirName);
        assertEquals("收藏", db.onGetNoteLabel(note.noteId).get(0).labelName);
        // The note directory is built from this login's registId, so the files must have been
        // placed under the account that downloaded them.
        String dir = NoteUtils.onGetNoteDir(id, note.noteDirId, note.noteId);
        for (String file : new String[] {"t1.txt", "p1.xml", "v1.amr"}) {
            assertEquals("content of " + file, TextUtil.readTextFile(dir + file).trim());
        }
        assertEquals("picture p1", TextUtil.readTextFile(dir + "p1.jpg").trim());
        // The where clause "1=1" matches every mood row; the first row is expected to be t1's
        // mood.
        assertEquals("出发啦", db.onGetMoodList("1=1").get(0).moodDesp);
        assertEquals("赶火车", new ReminderDbService(main).findById("r-train").taskName);
    }

    /** The account page's settings button opens the menu behind it. */
    static AlkBehindActivity behind(AlkMainActivity main) {
        AccountTest.accountPage(main).findViewById(R.id.setting_btn).performClick();
        return AccountTest.next(main, AlkBehindActivity.class);
    }

    /**
     * Linear scan over every note row by exact title; deleted or flagged rows count if
     * noteInfo_SearchAll returns them.
     */
    static boolean hasNote(String title) {
        for (NoteInfo n : ValritorApplication.getInstance().getNoteDb().noteInfo_SearchAll()) {
            if (title.equals(n.noteTitle)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void t4_anotherAccountImportsTheNotesAndAWrongPasswordIsRefused() {
        AlkMainActivity main = AccountTest.mainScreen();
        // A second account, which imports KAI's notes through the menu's import dialog.
        AccountTest.registerFromMain(main, "lin@example.com", null, "secret2", "小林", 1, 1991, 2, 3);
        AlkBehindActivity menu = behind(main);
        // The wrong password is tried first, so the refusal can be checked before any import has
        // happened.
        for (String password : new String[] {"wrong1", "secret1"}) {
            menu.findViewById(R.id.import_btn).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.accout)).setText(KAI);
            ((EditText) ask.findViewById(R.id.password)).setText(password);
            // Clearing toasts first means the toast checked below can only come from this attempt.
            ShadowToast.reset();
            ask.findViewById(R.id.finish).performClick();
            // The dialog closes on both outcomes, so the test waits for the close before it checks
            // the result.
            AccountTest.waitFor(() -> !ask.isShowing());
            if (password.startsWith("wrong")) {
                assertEquals(menu.getString(R.string.toast_account_no_exist_str), ShadowToast.getTextOfLatestToast());
                // A refused import must leave no copy of KAI's note behind.
                assertFalse(hasNote("游记"));
            }
        }
        // After the accepted import, the note is only expected to be present once a sync has run.
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        assertTrue(hasNote("游记"));
        String lin = AccountTest.account().registId;
        for (NoteInfo n : ValritorApplication.getInstance().getNoteDb().noteInfo_SearchAll()) {
            if ("游记".equals(n.noteTitle)) {
                // The imported note's files must sit under lin's registId, not KAI's.
                String dir = NoteUtils.onGetNoteDir(lin, n.noteDirId, n.noteId);
                assertEquals("content of t1.txt", TextUtil.readTextFile(dir + "t1.txt").trim());
            }
        }
    }

    @Test
    public void t5_sharingWhenTheSpaceIsFullRaisesTheTotalTheServerKeeps() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.logIn(main, KAI, "secret1");
        AlkBehindActivity menu = behind(main);

        // The space is full, as the last sync left it.
        AccountInfo kai = ValritorApplication.getInstance().getSettingsHolder();
        // Earlier syncs left KAI with 50 MB, or 52428800 bytes, of total space.
        assertEquals(50L * 1024 * 1024, kai.totalSpaceSize);
        // Setting used space equal to total marks the space as full, which makes the sync button
        // offer sharing instead of syncing.
        kai.cloudSpaceSize = kai.totalSpaceSize;
        kai.saveToPrefs(main);
        menu.findViewById(R.id.sync_btn).performClick();
        // Confirms the space-full dialog, which then shows a list of share targets.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first share target, which starts a chooser activity.
        shadowOf(board).clickOnItem(0);
        // The chooser wraps the real share intent in EXTRA_INTENT, and that inner intent carries
        // the app's share text.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(menu.getString(R.string.share_content),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // After sharing, the server raises the total to 100 MB, or 104857600 bytes, and the
        // account picks up the new value.
        AccountTest.waitFor(() -> AccountTest.account().totalSpaceSize == 100L * 1024 * 1024);
        AccountTest.waitFor(() -> menu.getString(R.string.cloud_diate_success_lable).equals(ShadowToast.getTextOfLatestToast()));

        menu.findViewById(R.id.login_layout).performClick();
        AlkAccountInfoActivity info = AccountTest.next(menu, AlkAccountInfoActivity.class);
        TextView shown = info.findViewById(R.id.account_size);
        // The account info screen should show the new total, as a size ending in "/ 100MB".
        AccountTest.waitFor(() -> shown.getText().toString().endsWith("/ 100MB"));
    }

    @Test
    public void t5b_sharingFromTheNotesPageWhenTheSpaceIsFullRaisesTheTotalToo() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.logIn(main, KAI, "secret1");
        AccountInfo kai = ValritorApplication.getInstance().getSettingsHolder();
        // The total is read before the share instead of being fixed, because t5 has already raised
        // it.
        long total = kai.totalSpaceSize;
        kai.cloudSpaceSize = total;
        kai.saveToPrefs(main);

        // The same space-full path, this time entered from the notes page's cloud button instead
        // of the settings menu.
        StartApp.find(main.findViewById(android.R.id.content), AlkMainView.class).findViewById(R.id.clund_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Only an increase is checked, so the test holds whatever step the server applies.
        AccountTest.waitFor(() -> AccountTest.account().totalSpaceSize > total);
        AccountTest.waitFor(() -> main.getString(R.string.cloud_diate_success_lable).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void t7_aSavedNoteIsSyncedAutomatically() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "amy@example.com", null, "secret1", "艾米", 1, 1993, 3, 4);
        AlkBehindActivity menu = behind(main);
        // Taps the auto-sync option, at most three times, until its label reads
        // alk_sync_any_net_title; if it never matches, the loop ends without failing.
        for (int i = 0; i < 3 && !menu.getString(R.string.alk_sync_any_net_title).equals(
                ((TextView) menu.findViewById(R.id.auto_sync_text)).getText().toString()); i++) {
            menu.findViewById(R.id.auto_sync_layout).performClick();
        }
        menu.finish();

        AccountTest.notesPage(main).findViewById(R.id.bottom_menu_create).performClick();
        EJ_NewNoteActivity editor = AccountTest.next(main, EJ_NewNoteActivity.class);
        ((EditText) editor.findViewById(R.id.title_edit_id)).setText("自动同步的笔记");
        // Leaving the editor through its back button saves the note, and that save requests an
        // automatic sync.
        editor.findViewById(R.id.back_btn_id).performClick();
        // Runs the work posted to the main looper, so the save and its service start happen before
        // the intents are drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Robolectric only records started services, so each recorded intent is taken in turn;
        // those with action "autoAsync" are run by hand through DayNightChangeService, with flags
        // 0 and start id 1, and all others are dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("autoAsync".equals(service.getAction())) {
                Robolectric.buildService(DayNightChangeService.class, service).create().startCommand(0, 1);
            }
        }
        // The automatic sync has finished once the account reports one note in the cloud.
        AccountTest.waitFor(() -> AccountTest.account().cloudNoteCount == 1);
        assertTrue(hasNote("自动同步的笔记"));
    }

    @Test
    public void t6_aSyncThatFailsDoesNotBlockSwitchingAccounts() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "sam@example.com", null, "secret1", "山姆", 1, 1990, 1, 1);
        String cloud = System.getProperty("valritor.cloud.url");
        // Points the sync at an address that the test expects to fail, so syncNow returns
        // ej_async_fail_str.
        System.setProperty("valritor.cloud.url", "http://127.0.0.1:9/platform/synchro!cloud");
        try {
            assertEquals(main.getString(R.string.ej_async_fail_str), syncNow(main));
        } finally {
            // Restored in finally so later tests reach the servers even if the assertion fails;
            // the property must already be set, because System.setProperty rejects a null value.
            System.setProperty("valritor.cloud.url", cloud);
        }
        // After the failed sync, switching accounts must raise no toast and must reach the login
        // screen.
        ShadowToast.reset();
        AccountTest.accountPage(main).findViewById(R.id.account_more_btn).performClick();
        // The switch-account entry sits in a popup window, which is found through the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_account).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        AccountTest.next(main, AlkLoginActivity.class);
    }

    /** Each phone's own storage (app data and card), kept while the other phone is used. */
    static final Path[] phones = new Path[2];

    /** Phone n starts, with the storage it kept (none for a new phone). */
    static AlkMainActivity phone(int n) throws IOException {
        // The card storage is deleted, then refilled from the kept copy if one exists; the app
        // data directory is only overlaid by the copy, not cleared first.
        String card = FileStorage.getAppRootPath();
        NoteUtils.onDeleteFile(card);
        if (phones[n] != null) {
            ReminderCloudSyncTest.copy(phones[n].resolve("data"), ValritorApplication.getInstance().getDataDir().toPath());
            ReminderCloudSyncTest.copy(phones[n].resolve("card"), Paths.get(card));
        }
        // The main screen starts only after the storage is in place, so the app reads the phone's
        // own files.
        return AccountTest.mainScreen();
    }

    static void keep(int n) throws IOException {
        // A new temporary directory is made on each call, so a later keep replaces the earlier
        // snapshot for that phone.
        phones[n] = Files.createTempDirectory("phone" + n);
        ReminderCloudSyncTest.copy(ValritorApplication.getInstance().getDataDir().toPath(), phones[n].resolve("data"));
        ReminderCloudSyncTest.copy(Paths.get(FileStorage.getAppRootPath()), phones[n].resolve("card"));
    }

    /** A new note with this text, written in the editor the notes page opens. */
    static void write(AlkMainActivity main, String text) {
        click(main.findViewById(R.id.bottom_menu_create));
        EJ_NewNoteActivity editor = open(EJ_NewNoteActivity.class, next(main, EJ_NewNoteActivity.class));
        // The typed text is the note body; the list then shows it as the note's title, which read
        // and hasNote rely on.
        StartApp.find(editor.findViewById(R.id.container_id), AlkNoteEditText.class).setText(text);
        // Leaving through back saves the note, and draw refreshes the list so that the note
        // appears in it.
        click(editor.findViewById(R.id.back_btn_id));
        draw(main);
    }

    /** The note the list shows with this title, opened: its read screen. */
    static AlkNoteShowActivity read(AlkMainActivity main, String title) {
        // Redraws on every check, because the list may fill in only after a sync has finished.
        AccountTest.waitFor(() -> {
            draw(main);
            return withText(main, title) != null;
        });
        // Clicks the nearest tappable view holding the title, since the text view itself may not
        // be the one that takes clicks.
        click(tappable(withText(main, title)));
        return open(AlkNoteShowActivity.class, next(main, AlkNoteShowActivity.class));
    }

    static String body(Activity screen) {
        // Returns the note text from the AlkNoteEditText in the screen's container, which works
        // for both the read screen and the editor.
        return StartApp.find(screen.findViewById(R.id.container_id), AlkNoteEditText.class).getText().toString();
    }

    /**
     * The account shared by the two phones across t8a to t8d.
     */
    static final String DUO = "duo@example.com";

    @Test
    public void t8a_phoneOneWritesNotesInNoFolder() throws IOException {
        // Phone 0 starts with no kept storage, as a new install.
        AlkMainActivity main = phone(0);
        AccountTest.registerFromMain(main, DUO, null, "secret1", "双双", 1, 1990, 1, 1);
        AccountTest.notesPage(main);
        write(main, "甲的正文");
        write(main, "丙的正文");
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        // Saves phone 0's storage as it was after the upload, for t8c to resume from.
        keep(0);
    }

    @Test
    public void t8b_phoneTwoOpensThemWithTheirTextEditsOneAndWritesOne() throws IOException {
        // Phone 1 is new, so both notes must arrive through the sync.
        AlkMainActivity main = phone(1);
        AccountTest.logIn(main, DUO, "secret1");
        AccountTest.notesPage(main);
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        AlkNoteShowActivity show = read(main, "甲的正文");
        assertEquals("甲的正文", body(show));
        click(show.findViewById(R.id.edit_btn_id));
        AlkNoteEditActivity editor = open(AlkNoteEditActivity.class, next(show, AlkNoteEditActivity.class));
        // Appends to the body, which changes the title that phone 0 later looks up.
        StartApp.find(editor.findViewById(R.id.container_id), AlkNoteEditText.class).append("，改过");
        // The edit is saved before a new note is written, so the next sync carries both the edit
        // and the new note.
        click(editor.findViewById(R.id.save_btn_id));
        write(main, "乙的正文");
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        keep(1);
    }

    @Test
    public void t8c_phoneOneShowsTheEditAndTheNewNoteAndDeletesOne() throws IOException {
        AlkMainActivity main = phone(0);
        AccountTest.notesPage(main);
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        // The list shows the edited body as the title, so the note is now found as "甲的正文，改过".
        assertEquals("甲的正文，改过", body(read(main, "甲的正文，改过")));
        assertEquals("乙的正文", body(read(main, "乙的正文")));
        // A long press selects the note; delete and then the confirm button remove it.
        tappable(withText(main, "丙的正文")).performLongClick();
        click(main.findViewById(R.id.delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id));
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        keep(0);
    }

    @Test
    public void t8d_theDeletedNoteStaysDeletedAfterPhoneTwoRestartsAndSyncs() throws IOException {
        // Phone 1 resumes from its t8b storage, which still holds 丙 locally, so the sync itself
        // must remove it.
        AlkMainActivity main = phone(1);
        AccountTest.notesPage(main);
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        assertFalse(hasNote("丙的正文"));
        // Phone 0 resumes from its post-delete t8c storage and must not get 丙 back from the
        // server.
        main = phone(0);
        AccountTest.notesPage(main);
        assertEquals(main.getString(R.string.ej_async_success_str), syncNow(main));
        assertFalse(hasNote("丙的正文"));
    }
}
