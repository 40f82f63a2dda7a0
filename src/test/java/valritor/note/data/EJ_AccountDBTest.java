/*
 * Checks that EJ_AccountDB stores an account, finds it by userId, updates it and deletes it, using
 * Robolectric's application context as its database context.
 */
package valritor.note.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local account table that a login fills: stored, found, changed and removed by user id. */
@RunWith(RobolectricTestRunner.class)
public class EJ_AccountDBTest {

    @Test
    public void accountIsStoredUpdatedAndDeletedByUserId() {
        EJ_AccountDB db = new EJ_AccountDB(RuntimeEnvironment.getApplication());
        EJ_AccountInfo info = new EJ_AccountInfo();
        info.userId = "u100";
        info.userName = "zhangsan";
        info.nickName = "小张";
        info.zodiac = "龙";
        // One account, u100, is inserted. u200 is never stored, so isExist must be false for it.
        db.onInsert(info);

        assertTrue(db.isExist("u100"));
        assertFalse(db.isExist("u200"));
        assertEquals("小张", db.getAccoutInfo("u100").nickName);
        assertEquals("龙", db.getAccoutInfo("u100").zodiac);

        info.nickName = "老张";
        info.zodiac = "虎";
        // onUpdate with the same userId changes nickName and zodiac in place, and getAllAccount
        // still returns one account.
        db.onUpdate(info);
        assertEquals("老张", db.getAccoutInfo("u100").nickName);
        assertEquals("虎", db.getAccoutInfo("u100").zodiac);
        assertEquals(1, db.getAllAccount().size());

        // After onDelete, getAccoutInfo must return null, not an empty record.
        db.onDelete(info);
        assertNull(db.getAccoutInfo("u100"));
    }
}
