/*
 * Tests EJ_NoteDB on a fresh instance per test, built on the Robolectric application. One test
 * stores a folder, a label, a note and two items, finds the note through each of them, then
 * deletes it with its items and label links. Another shows that a cloud delete removes a
 * never-synced note but keeps a synced one flagged for sync. The last test shares one instance
 * between two threads that query it 300 times each.
 */
package valritor.note.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The note store: a note with a text and a picture item, in a folder, with a label. */
@RunWith(RobolectricTestRunner.class)
public class EJ_NoteDBTest {

    /**
     * An empty syncTime marks a note that has never been synced; a timestamp marks one that has.
     */
    private static NoteInfo note(String id, String dirId, String syncTime) {
        NoteInfo n = new NoteInfo();
        n.noteId = id;
        n.noteTitle = "周末计划";
        n.noteDirId = dirId;
        n.noteCreateTime = "1707530400000";
        n.noteModifyTime = n.noteCreateTime;
        n.noteSyncTime = syncTime;
        return n;
    }

    private static NoteItemInfo item(String id, String noteId, int type, String fileName) {
        NoteItemInfo i = new NoteItemInfo();
        i.id = id;
        i.noteId = noteId;
        i.type = type;
        i.fileName = fileName;
        return i;
    }

    /**
     * Collects ids in the order returned, so the "[n1]" comparisons also check that no other note
     * comes back.
     */
    private static List<String> noteIds(List<NoteInfo> notes) {
        List<String> ids = new ArrayList<String>();
        for (NoteInfo n : notes) {
            ids.add(n.noteId);
        }
        return ids;
    }

    @Test
    public void noteIsFoundByFolderLabelAndItemsThenDeletedWithThem() {
        EJ_NoteDB db = new EJ_NoteDB(RuntimeEnvironment.getApplication());
        NoteDirInfo dir = new NoteDirInfo();
        dir.dirId = "d1";
        dir.dirName = "工作";
        db.noteDir_Insert(dir);
        NoteLabel label = new NoteLabel();
        label.labelId = "l1";
        label.labelName = "重要";
        db.noteLabel_Insert(label);
        NoteInfo n = note("n1", "d1", "");
        db.noteInfo_Insert(n);
        db.noteItem_Insert(item("i1", "n1", 0, "i1.txt"));
        db.noteItem_Insert(item("i2", "n1", 4, "photo.jpg"));
        db.labelId_NoteId_Insert("l1", "n1");

        assertEquals("工作", db.noteDir_Search("d1").dirName);
        assertEquals(1, db.noteInfo_dirCount("d1"));
        EJ_DBSearchModel inDir = new EJ_DBSearchModel();
        // whereStr is a raw condition on the note rows, here matching the folder id column.
        inDir.whereStr = "dirId ='d1'";
        assertEquals("[n1]", noteIds(db.noteInfo_Search(inDir)).toString());
        assertEquals("[n1]", noteIds(db.onGetNoteInfo("l1", "0,21", null, 1)).toString());
        assertEquals("[n1]", noteIds(db.onGetNoteInfo("d1", "l1", "0,21", null, 1)).toString());
        assertEquals("重要", db.onGetNoteLabel("n1").get(0).labelName);
        List<NoteItemInfo> items = db.noteItem_SearchAll("n1");
        assertEquals(2, items.size());
        // Items are matched by id, so the check does not depend on the order the query returns
        // them in.
        for (NoteItemInfo i : items) {
            assertEquals(i.id.equals("i1") ? "i1.txt" : "photo.jpg", i.fileName);
            assertEquals(i.id.equals("i1") ? 0 : 4, i.type.intValue());
        }

        // One call removes the note's row, its item rows and its label links, and the folder count
        // drops back to 0.
        db.noteInfo_DeleteAll(n);
        assertNull(db.noteInfo_Search("n1"));
        assertEquals(0, db.noteItem_SearchAll("n1").size());
        assertEquals(0, db.onGetNoteLabel("n1").size());
        assertEquals(0, db.noteInfo_dirCount("d1"));
    }

    @Test
    public void cloudDeleteRemovesUnsyncedNoteButKeepsSyncedOneFlaggedForSync() {
        EJ_NoteDB db = new EJ_NoteDB(RuntimeEnvironment.getApplication());
        NoteInfo synced = note("n2", "d1", "1707530500000");
        db.noteInfo_Insert(synced);
        // With only a synced note stored, nothing is pending sync.
        assertFalse(db.hasUnSyncNote());
        NoteInfo local = note("n1", "d1", "");
        db.noteInfo_Insert(local);

        // The note with an empty sync time is deleted outright, while the synced note stays with
        // actionFlag 1 so that the deletion can be synced.
        db.noteInfo_cloudDeleteAll(local);
        db.noteInfo_cloudDeleteAll(synced);

        assertNull(db.noteInfo_Search("n1"));
        assertEquals(1, db.noteInfo_Search("n2").actionFlag);
        // The flagged note no longer counts in its folder or in noteInfo_SearchAllWithUnDel, yet
        // it makes hasUnSyncNote true.
        assertEquals(0, db.noteInfo_dirCount("d1"));
        assertEquals(0, db.noteInfo_SearchAllWithUnDel().size());
        assertTrue(db.hasUnSyncNote());
    }

    @Test
    public void oneStoreSharedByTwoThreadsClosesNothingUnderTheOthersQuery() throws Exception {
        EJ_NoteDB db = new EJ_NoteDB(RuntimeEnvironment.getApplication());
        NoteDirInfo dir = new NoteDirInfo();
        dir.dirId = "d1";
        dir.dirName = "工作";
        db.noteDir_Insert(dir);
        // Exceptions on the other thread would not fail the test, so they are stored here and
        // checked after join.
        Throwable[] failure = new Throwable[1];
        Thread other = new Thread(() -> {
            try {
                for (int i = 0; i < 300; i++) {
                    db.noteInfo_getCount();
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        other.start();
        // Both threads run 300 queries each on the same instance; a failure on either side means
        // one query broke the other.
        for (int i = 0; i < 300; i++) {
            assertEquals(1, db.noteDir_GetAllDir().size());
        }
        other.join();
        assertNull(failure[0]);
    }
}
