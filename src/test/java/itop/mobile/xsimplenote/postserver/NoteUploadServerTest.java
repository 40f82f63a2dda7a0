/*
 * Registers an account directly through the post server. It then stores an old-format text note in
 * the app database, with the note's text in a .txt file named after its title under
 * FileStorage.ROOT_PATH. onCommitOlderData is called with a cloud head naming that account, and
 * again with an unknown one. The returned counts must be 1 and then 0.
 */
package itop.mobile.xsimplenote.postserver;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.postserver.request.UserInfoRequest;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.StringUtils;
import itop.mobile.xsimplenote.util.TextUtil;
import valritor.note.async.CloudHead;
import valritor.note.async.ValritorCloudUtils;

/** A sync first sends the old version's notes over NoteUploader's socket to its server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class NoteUploadServerTest {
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
    public void oldTextNoteIsUploadedForAKnownAccountOnly() {
        ValritorApplication app = ValritorApplication.getInstance();
        UserInfoRequest regist = new UserInfoRequest();
        regist.userCode = "old@example.com";
        regist.userPwd = StringUtils.md5("secret1");
        String registId = app.getPostServer().register(regist, null).registId;
        EasyNoteModel old = new EasyNoteModel();
        old.easyNoteTitle = "旧便签";
        old.easyNoteType = 1;
        // Both times are the same current millisecond value, as a string.
        old.easyNoteTime = old.easyNoteModifyTimer = String.valueOf(System.currentTimeMillis());
        app.getAppDatabase().insertNote(old);
        // ROOT_PATH may not exist on fresh test storage, so it is created before the text file is
        // written.
        new File(FileStorage.ROOT_PATH).mkdirs();
        TextUtil.writeTextFile(FileStorage.ROOT_PATH + old.easyNoteTitle + ".txt", "旧版本里写的字");

        ValritorCloudUtils sync = new ValritorCloudUtils(RuntimeEnvironment.getApplication());
        // The sync's head is filled by hand with a device id and the registered id. These are the
        // only fields this test sets before the upload.
        sync.mHead = new CloudHead();
        sync.mHead.equipId = "E1";
        sync.mHead.userId = registId;
        assertEquals(1, sync.onCommitOlderData());

        // The same note is offered again under an id the server never registered, and nothing is
        // counted.
        sync.mHead.userId = "no-such-account";
        assertEquals(0, sync.onCommitOlderData());
    }
}
