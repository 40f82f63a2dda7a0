package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import itop.mobile.xsimplenote.common.DayNightSettings;
import itop.mobile.xsimplenote.service.SensorService;
import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import valritor.note.data.EJ_SettingInfo;

/** The home page and the settings, each reached from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSettingsTest {

    private AlkMainActivity main;

    @Before
    public void startToTheMainScreen() {
        // The settings are kept in a static field: a fresh install starts from what is stored.
        EJ_SettingInfo settings = new EJ_SettingInfo().onGet(RuntimeEnvironment.getApplication());
        settings.firstTime = 0;
        ValritorApplication.getInstance().saveSettings(settings);
        // The phone's card has room (200 MB free).
        ShadowStatFs.registerStats(settings.sdcardPath, 100000, 50000, 50000);
        AlkStartUpActivity splash = Robolectric.buildActivity(AlkStartUpActivity.class).setup().get();
        idle();
        main = Robolectric.buildActivity(AlkMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself (none of the jobs below)
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent click(Activity activity, View view) {
        assertTrue(view.performClick());
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        T next = (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return next;
    }

    /** Settings: the first page's settings button opens the behind screen with the settings list. */
    private AlkBehindActivity settings() throws Exception {
        View account = StartApp.find(main.findViewById(android.R.id.content), AccountView.class);
        return open(click(main, account.findViewById(R.id.setting_btn)));
    }

    private AlkTopMenuView home() {
        return StartApp.find(main.findViewById(android.R.id.content), AlkTopMenuView.class);
    }

    @Test
    public void homePageQuickCreatesARecordingAndATappedHolidayOpensItsReminder() {
        assertEquals(1, StartApp.find(main.findViewById(android.R.id.content), ViewPager.class).getCurrentItem());
        AlkTopMenuView home = home();
        assertTrue(home.findViewById(R.id.alk_create_layout).performLongClick());
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Intent note = click(main, popup.getContentView().findViewById(R.id.record));
        assertEquals(EJ_NewNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(0, note.getIntExtra("shortcut_note", -1));
        assertNotNull(note.getSerializableExtra("data"));

        home.findViewById(R.id.jieritixing).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.jieri_layout).getVisibility());
        Intent holiday = click(main, home.findViewById(R.id.jieri_1_icon));
        assertEquals(EasyNotePromptEditActivity.class.getName(), holiday.getComponent().getClassName());
        assertTrue(holiday.getStringExtra("fromCalendar").matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void dayNightSwitchesByHandAndAsksForALoginBeforeAuto() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingDayNightActivity dayNight = open(click(behind, behind.findViewById(R.id.daynight_setting_layout)));
        dayNight.findViewById(R.id.auto_change).performClick();
        dayNight.findViewById(R.id.night_mode).performClick();
        DayNightSettings stored = new DayNightSettings().loadSettings(dayNight);
        assertFalse(stored.autoFlag);
        assertFalse(stored.dayModelFlag);

        // Turning auto back on without an account: the login prompt, and auto stays off.
        dayNight.findViewById(R.id.auto_change).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new DayNightSettings().loadSettings(dayNight).autoFlag);
    }

    @Test
    public void flipSettingsStopTheSensorService() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingTurnActivity turn = open(click(behind, behind.findViewById(R.id.turn_setting_layout)));
        turn.findViewById(R.id.service_setting).performClick();
        Intent stopped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(SensorService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void shortcutsAddTheNewNoteButNotTheCalendarWithoutItsPlugin() throws Exception {
        AlkBehindActivity behind = settings();
        behind.findViewById(R.id.shortcut_setting_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.create_new).performClick();
        dialog.findViewById(R.id.calendar).performClick();
        dialog.findViewById(R.id.finish).performClick();
        idle();
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int shortcuts = 0;
        for (Intent intent : sent) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts++;
                Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(EJ_NewNoteActivity.class.getName(), target.getComponent().getClassName());
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void feedbackRefusesShortTextAndABadMail() throws Exception {
        AlkBehindActivity behind = settings();
        AlkSettingFeedBackActivity feedback = open(click(behind, behind.findViewById(R.id.QAF_setting_layout)));
        ((EditText) feedback.findViewById(R.id.edit_big)).setText("  好  ");
        feedback.findViewById(R.id.finish).performClick();
        assertEquals(feedback.getString(R.string.feedback_email_limit_content), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edit_big)).setText("同步后图片丢失了，请看看");
        ((EditText) feedback.findViewById(R.id.edit_small)).setText("user@mail");
        feedback.findViewById(R.id.finish).performClick();
        assertEquals(feedback.getString(R.string.feedback_email_invalide_str), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) feedback.findViewById(R.id.edit_small)).getText().toString());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void rateOpensTheMarketPageOfThisApp() throws Exception {
        AlkBehindActivity behind = settings();
        Intent chooser = click(behind, behind.findViewById(R.id.score));
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + behind.getPackageName(), market.getDataString());
    }

    @Test
    public void newFunctionTourPagesThroughItsPictures() throws Exception {
        AlkBehindActivity behind = settings();
        AlkNewFunctionActivity tour = open(click(behind, behind.findViewById(R.id.guide)));
        ViewPager pager = StartApp.find(tour.findViewById(android.R.id.content), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        Intent about = click(behind, behind.findViewById(R.id.about_setting_layout));
        assertEquals(AlkAboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void navigationPageOpensTheWebPageWithThisChannel() throws Exception {
        Intent navi = click(main, home().findViewById(R.id.plugin_navi_icon));
        AlkNaviActivity page = open(navi);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("http://share.example?srcChannel="));
        assertTrue(page.isFinishing());
    }
}
