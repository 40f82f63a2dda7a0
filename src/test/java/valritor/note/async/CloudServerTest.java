/*
 * Registers an account through the post server and writes it as logged in into preferences and
 * into the application. It then stores a folder, a label, and a note in that folder tagged with
 * the label. The note has one text item whose content is a file in the note's directory.
 * CloudSyncHelper.startCloud uploads all of this. The test then deletes it all locally, clears
 * cloudSynFlag, and syncs again, and every part must come back from the server.
 */
package valritor.note.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.postserver.request.UserInfoRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.StringUtils;
import itop.mobile.xsimplenote.util.TextUtil;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;

/**
 * A note in a folder with a label goes to the cloud sync server's replacement with the program's
 * sync (CloudSyncHelper, as its sync service runs it) and comes back on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudServerTest {
    private LocalServers servers;

    @Before
    public void startServers() {
        servers = LocalServers.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void syncedNoteComesBackOnAFreshInstall() {
        Context context = RuntimeEnvironment.getApplication();
        ValritorApplication app = ValritorApplication.getInstance();
        UserInfoRequest regist = new UserInfoRequest();
        regist.userCode = "wu@example.com";
        regist.userPwd = StringUtils.md5("secret1");
        UserInfoResponse registered = app.getPostServer().register(regist, null);
        DeviceUtils.createUser(context, "720", "1280");
        AccountInfo account = new AccountInfo().loadFromPrefs(context);
        account.accountName = regist.userCode;
        account.registId = registered.registId;
        account.registerFlag = true;
        account.saveToPrefs(context);
        // Both preferences and the application's holder get the logged-in account.
        app.setSettingsHolder(account);

        EJ_NoteDB db = app.getNoteDb();
        NoteDirInfo dir = new NoteDirInfo();
        dir.dirId = "d-shop";
        dir.dirName = "购物";
        // One timestamp string is reused for every create time and modify time below.
        dir.createTime = dir.modifyTime = String.valueOf(System.currentTimeMillis());
        db.noteDir_Insert(dir);
        NoteLabel label = new NoteLabel();
        label.labelId = "l-soon";
        label.labelName = "马上";
        label.createTime = label.modifyTime = dir.modifyTime;
        db.noteLabel_Insert(label);
        NoteInfo note = new NoteInfo();
        note.noteId = "n-milk";
        note.noteTitle = "买牛奶";
        note.noteDirId = dir.dirId;
        note.noteCreateTime = note.noteModifyTime = dir.modifyTime;
        db.noteInfo_Insert(note);
        NoteItemInfo text = new NoteItemInfo();
        text.id = "i-milk";
        text.noteId = note.noteId;
        text.fileName = "i-milk.txt";
        db.noteItem_Insert(text);
        // Ties the label to the note by their ids.
        db.labelId_NoteId_Insert(label.labelId, note.noteId);
        // The item's file and the note's item-list file are both named by appending to this
        // directory path.
        String noteDir = NoteUtils.onCreateDir(dir.dirId, note.noteId);
        TextUtil.writeTextFile(noteDir + text.fileName, "两盒全脂牛奶");
        List<NoteItemInfo> items = new ArrayList<NoteItemInfo>();
        items.add(text);
        // Writes the note's item list to a file named after the note id in the same directory.
        NoteUtils.saveNoteInfoToFileII(items, noteDir + note.noteId);

        // A result of 1 means the sync succeeded, and cloudNoteCount then reports one note in the
        // cloud.
        assertEquals(1, CloudSyncHelper.startCloud(context).result);
        assertEquals(1, app.getSettingsHolder().cloudNoteCount);

        // A fresh install: no note, folder or label on the phone, never synced.
        db.noteInfo_DeleteAll(note);
        db.noteDir_Delete(dir);
        db.noteLabel_Delete(label);
        // The item's text file is removed too, so the later read proves it was downloaded again.
        new File(noteDir + text.fileName).delete();
        account = app.getSettingsHolder();
        // With cloudSynFlag false, the next sync runs as the phone's first one.
        account.cloudSynFlag = false;
        app.setSettingsHolder(account);
        assertNull(db.noteInfo_Search(note.noteId));

        assertEquals(1, CloudSyncHelper.startCloud(context).result);
        db = app.getNoteDb();
        assertEquals("买牛奶", db.noteInfo_Search(note.noteId).noteTitle);
        assertEquals("购物", db.noteDir_Search(dir.dirId).dirName);
        assertEquals("马上", db.onGetNoteLabel(note.noteId).get(0).labelName);
        // The text is compared after trim, so only the stored words count and not any whitespace
        // around them.
        assertEquals("两盒全脂牛奶", TextUtil.readTextFile(noteDir + text.fileName).trim());
    }
}
