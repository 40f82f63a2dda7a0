/*
 * Works a ReminderDbService on the test application's database. Rows are inserted for two accounts
 * and for an empty account, then read back per account, updated, deleted and searched. The row
 * with an empty userId is listed with u1's own rows, as the first test's count of 2 shows.
 */
package tallaLio.easynote.stuffnreminder.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reminders as the edit screen saves them and the reminder lists read them (getEasyNote per account). */
@RunWith(RobolectricTestRunner.class)
public class ReminderDbServiceTest {

    /**
     * Fills every field the tests read back, with a millisecond-string change time and a formatted
     * prompt time. promptTimeExt and finishTime start equal to promptTime.
     */
    private static ReminderModel reminder(String id, String name, String account) {
        ReminderModel r = new ReminderModel();
        r.id = id;
        r.taskName = name;
        r.userId = account;
        r.easyNoteModifyTimer = "1707530400000";
        r.easyNoteTime = r.easyNoteModifyTimer;
        r.isOpenPrompt = 1;
        r.taskType = 16;
        r.promptTime = "2024-02-10 09:00";
        r.promptTimeExt = r.promptTime;
        r.finishTime = r.promptTime;
        return r;
    }

    private static List<String> ids(List<ReminderModel> list) {
        List<String> ids = new ArrayList<String>();
        for (ReminderModel m : list) {
            ids.add(m.id);
        }
        return ids;
    }

    @Test
    public void reminderIsListedForItsAccountFinishedAndDeleted() {
        ReminderDbService db = new ReminderDbService(RuntimeEnvironment.getApplication());
        db.insert(reminder("r1", "交房租", "u1"));
        db.insert(reminder("r2", "开会", "u2"));
        db.insert(reminder("r3", "买菜", ""));

        // u1 gets r1 and the account-less r3 but not u2's r2, so 2 rows come back.
        List<ReminderModel> mine = db.getEasyNote(null, "u1");
        assertEquals(2, mine.size());
        assertTrue(ids(mine).contains("r1") && ids(mine).contains("r3"));
        ReminderModel r1 = db.findById("r1");
        assertEquals("交房租", r1.taskName);
        assertEquals("2024-02-10 09:00", r1.promptTimeExt);
        assertEquals(16, r1.taskType);

        r1.taskState = "已完成";
        r1.isOpenPrompt = 0;
        // updateById returns the number of rows changed, which is 1 for the existing id.
        assertEquals(1, db.updateById(r1));
        assertEquals("已完成", db.findById("r1").taskState);
        assertEquals(0, db.findById("r1").isOpenPrompt);

        // After deleteCloudById removes r3, only r1 is left in u1's list.
        db.deleteCloudById("r3");
        assertEquals(ids(db.getEasyNote(null, "u1")).toString(), "[r1]");
        // deleteById also returns the number of rows removed.
        assertEquals(1, db.deleteById("r1"));
        assertNull(db.findById("r1"));
        assertEquals(0, db.getEasyNote(null, "u1").size());
    }

    @Test
    public void searchFindsAReminderByTheNameTheUserTyped() {
        ReminderDbService db = new ReminderDbService(RuntimeEnvironment.getApplication());
        db.insert(reminder("r1", "交房租", "u1"));
        db.insert(reminder("r2", "开会", "u1"));

        // The search text matches part of the task name: 房租 finds 交房租 but not 开会.
        assertEquals("[r1]", ids(db.getEasyNote("房租", "u1")).toString());
    }
}
