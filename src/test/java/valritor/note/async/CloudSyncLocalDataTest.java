/*
 * Each of the three tests registers a fresh account from the main screen, saves a note in the
 * default folder through CloudSyncTest helpers, and opens the settings view in the side menu. One
 * test backs up, deletes the note and restores it. One clears the account's data and checks that
 * the note and the account's files are gone. One registers the phone storage and a card folder as
 * mounted volumes and moves the data to the card. Results are read from dialogs, toasts or files
 * by polling with AccountTest.waitFor.
 */
package valritor.note.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import localserver.LocalServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.AlkBehindActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkview.AlkSettingView;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteUtils;

/** The account's data on the phone (jobs 46-48): backup and restore, moving it to the card, clearing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudSyncLocalDataTest {
    /**
     * Started once for the class and shared by all its tests.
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

    static AlkSettingView settings(AlkBehindActivity menu) {
        // Finds the settings view anywhere in the side menu's content.
        return StartApp.find(menu.findViewById(android.R.id.content), AlkSettingView.class);
    }

    static String defaultDir() {
        // The id of the default folder, which the notes are saved into.
        return ValritorApplication.getInstance().getNoteDb().noteDir_getDefaultDir().dirId;
    }

    @Test
    public void aBackupRestoresANoteDeletedAfterIt() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "bo@example.com", null, "secret1", "波", 1, 1990, 1, 1);
        NoteInfo note = CloudSyncTest.saveNote(defaultDir(), "要备份的", CloudSyncTest.item(0, "b1.txt"));
        AlkBehindActivity menu = CloudSyncTest.behind(main);
        settings(menu).findViewById(R.id.data_bak_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_id).performClick();
        // Backups are kept in a bakup folder under the app root.
        File backups = new File(FileStorage.getAppRootPath() + "bakup");
        // The backup reports where it is kept once every table is written.
        AccountTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alertdlg_message_id) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdlg_message_id)).getText().toString()
                        .startsWith(main.getString(R.string.ej_bak_success_tips1)));
        // listFiles()[0] expects this test's backup to be the only entry. That backup must hold
        // noteInfo.bak in the account's folder.
        assertTrue(new File(backups.listFiles()[0], AccountTest.account().registId + "/noteInfo.bak").isFile());

        ValritorApplication.getInstance().getNoteDb().noteInfo_DeleteAll(note);
        assertTrue(!CloudSyncTest.hasNote("要备份的"));
        settings(menu).findViewById(R.id.data_restore_layout).performClick();
        // The restore prompt's negative button starts the restore.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AccountTest.waitFor(() -> main.getString(R.string.setting_restore_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CloudSyncTest.hasNote("要备份的"));
    }

    @Test
    public void clearingTheAccountsDataEmptiesItsStore() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "cy@example.com", null, "secret1", "茜", 1, 1990, 1, 1);
        CloudSyncTest.saveNote(defaultDir(), "要清除的", CloudSyncTest.item(0, "c1.txt"));
        assertTrue(CloudSyncTest.hasNote("要清除的"));
        AlkBehindActivity menu = CloudSyncTest.behind(main);
        settings(menu).findViewById(R.id.account_clear_layout).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        ((ViewGroup) clear.findViewById(R.id.scroll_view)).getChildAt(0).performClick();
        clear.findViewById(R.id.finish).performClick();
        // The clear reports itself when its worker has emptied the store and deleted the files.
        AccountTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(main.getString(R.string.alk_buffer_clear)));
        assertTrue(!CloudSyncTest.hasNote("要清除的"));
        // The account's file folder, named by its registration id under the app root, must no
        // longer exist.
        String files = FileStorage.getAppRootPath() + AccountTest.account().registId;
        assertTrue(!new File(files).exists());
    }
    @Test
    public void theDataMovesToTheCardAndItsNotesStayReadable() {
        AlkMainActivity main = AccountTest.mainScreen();
        AccountTest.registerFromMain(main, "di@example.com", null, "secret1", "迪", 1, 1990, 1, 1);
        NoteInfo note = CloudSyncTest.saveNote(defaultDir(), "搬家的笔记", CloudSyncTest.item(0, "m1.txt"));
        // The phone has its own storage and a mounted card, each with free space.
        String phone = ValritorApplication.getInstance().getSdcardPath();
        // The card is a folder under the app's files directory. It is created first so it exists
        // when it is registered as a volume.
        File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card");
        card.mkdirs();
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        for (File volume : new File[] {new File(phone), card}) {
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(volume.getName(), volume, volume.getName(),
                    UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
            // Each volume gets 1 << 20 total blocks, that is 1048576, with 1 << 19, or 524288,
            // free and available. Each volume therefore reports half its blocks free.
            ShadowStatFs.registerStats(volume, 1 << 20, 1 << 19, 1 << 19);
        }

        AlkBehindActivity menu = CloudSyncTest.behind(main);
        settings(menu).findViewById(R.id.note_location).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Picks the storage option in the location dialog and confirms it.
        choose.findViewById(R.id.storage).performClick();
        choose.findViewById(R.id.ok_btn_id).performClick();
        // The move counts as done once the EasyNote folder is gone from the phone's storage.
        AccountTest.waitFor(() -> !new File(phone, "EasyNote").exists());

        // The app's card path now points at the card folder, so note directories resolve under it.
        assertEquals(card.getPath(), ValritorApplication.getInstance().getSdcardPath());
        String dir = NoteUtils.onGetNoteDir(AccountTest.account().registId, note.noteDirId, note.noteId);
        assertTrue(dir, dir.startsWith(card.getPath()));
        // The moved item file must still hold its text at the note's new directory.
        assertEquals("content of m1.txt", TextUtil.readTextFile(dir + "m1.txt").trim());
        assertTrue(CloudSyncTest.hasNote("搬家的笔记"));
    }
}
