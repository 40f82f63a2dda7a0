package valritor.note.async;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;

import java.io.File;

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
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.AlkBehindActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkview.AlkSettingView;
import itop.mobile.xsimplenote.util.FileStorage;
import valritor.note.data.NoteInfo;

/** The account's data on the phone (jobs 46, 48): backup and restore, clearing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudSyncLocalDataTest {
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
        return StartApp.find(menu.findViewById(android.R.id.content), AlkSettingView.class);
    }

    static String defaultDir() {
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
        File backups = new File(FileStorage.getAppRootPath() + "bakup");
        AccountTest.waitFor(() -> backups.list() != null && backups.list().length == 1
                && new File(backups.listFiles()[0], AccountTest.account().registId + "/noteInfo.bak").isFile());

        ValritorApplication.getInstance().getNoteDb().noteInfo_DeleteAll(note);
        assertTrue(!CloudSyncTest.hasNote("要备份的"));
        settings(menu).findViewById(R.id.data_restore_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AccountTest.waitFor(() -> CloudSyncTest.hasNote("要备份的"));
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
        AccountTest.waitFor(() -> !CloudSyncTest.hasNote("要清除的"));
        String files = FileStorage.getAppRootPath() + AccountTest.account().registId;
        assertTrue(!new File(files).exists());
    }
}
