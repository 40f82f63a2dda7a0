/*
 * Loads EJ_SettingInfo from preferences on a fresh app and checks the defaults. It then changes
 * and saves settings and loads them into a new instance, to prove that each value is stored and
 * read back.
 */
package valritor.note.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings the app loads at start and saves from its settings screens ("itcast" preferences). */
@RunWith(RobolectricTestRunner.class)
public class EJ_SettingInfoTest {

    @Test
    public void firstLoadGivesDefaultsAndSavedSettingsLoadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On first load nothing is stored yet, so every field takes its default.
        EJ_SettingInfo info = new EJ_SettingInfo().onGet(app);
        assertEquals(1, info.firstTime);
        assertEquals("0", info.lockOpen);
        assertEquals(1, info.sortMethod);
        assertTrue(info.isShowLine);
        // newVersion defaults to the installed package's versionCode.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                info.newVersion);

        info.lockOpen = "1";
        info.lockType = 2;
        info.autoSync = true;
        info.syncType = 1;
        info.mNoteTextFontSize = 20;
        info.firstTime = 0;
        // The note background colour lives in a nested object, yet onSave still stores it.
        info.getNoteBgData().setNoteBgColor(0xFFEEDDCC);
        info.onSave(app);

        // A new instance is used so that the values can only come from the saved preferences.
        EJ_SettingInfo loaded = new EJ_SettingInfo().onGet(app);
        assertEquals("1", loaded.lockOpen);
        assertEquals(2, loaded.lockType);
        assertTrue(loaded.autoSync);
        assertEquals(Integer.valueOf(1), loaded.syncType);
        assertEquals(20, loaded.mNoteTextFontSize);
        assertEquals(0, loaded.firstTime);
        assertEquals(0xFFEEDDCC, loaded.getNoteBgData().getNoteBgColor());
    }
}
