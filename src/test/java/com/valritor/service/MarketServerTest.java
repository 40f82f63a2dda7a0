package com.valritor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valritor.market.AppData;
import com.valritor.market.MainActivity;

import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkBehindActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AccountTest;
import itop.mobile.xsimplenote.alkactivity.NoteReminderTest;

/** The recommended-apps market, opened from the settings screen, lists the market server's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketServerTest {
    private LocalServers servers;

    @Before
    public void startServers() {
        servers = LocalServers.start();
    }

    @After
    public void stopServers() {
        if (servers != null) {
            servers.stop();
        }
    }

    @Test
    public void marketListsTheAppsOfTheServer() throws Exception {
        MainActivity market = openMarket(openSettings(Robolectric.buildActivity(AlkMainActivity.class).setup().get()));

        ListView list = (ListView) market.findViewById(R.id.app_list_view);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        AppData first = (AppData) list.getAdapter().getItem(0);
        assertEquals("天气小助手", first.productName);
        assertEquals(Long.valueOf(101), first.productId);
        assertTrue(first.thumbImg.endsWith("/files/weather.png"));
    }

    /** Server down (its port closed, the network up): both loads end on their "nothing came back" path, no thread dies. */
    @Test
    public void settingsAndMarketEndTheirLoadsWithTheServerDown() {
        servers.stop();
        servers = null;
        AlkBehindActivity settings = openSettings(AccountTest.mainScreen());
        View recommended = settings.findViewById(R.id.nominate_layout);
        String loading = settings.getString(R.string.alk_loading);
        AccountTest.waitFor(() -> NoteReminderTest.withText(recommended, loading) == null);

        MainActivity market = openMarket(settings);
        View retry = market.findViewById(R.id.button_retry);
        AccountTest.waitFor(() -> retry.getVisibility() == View.GONE);
        assertEquals(View.GONE, market.findViewById(R.id.progress_body).getVisibility());
        assertNull(new File(FileStorage.getSystemPath(), "crash").list());
        assertNull(new File(settings.getFilesDir(), "crash").list());
    }

    private static AlkBehindActivity openSettings(AlkMainActivity main) {
        main.findViewById(R.id.setting_btn).performClick();
        return AccountTest.next(main, AlkBehindActivity.class);
    }

    private static MainActivity openMarket(AlkBehindActivity settings) {
        settings.findViewById(R.id.table_layout).performClick();
        return AccountTest.next(settings, MainActivity.class);
    }
}
