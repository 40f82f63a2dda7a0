package com.valritor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.valritor.market.AppData;
import com.valritor.market.MainActivity;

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
        servers.stop();
    }

    @Test
    public void marketListsTheAppsOfTheServer() throws Exception {
        AlkMainActivity main = Robolectric.buildActivity(AlkMainActivity.class).setup().get();
        main.findViewById(R.id.setting_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlkBehindActivity.class.getName(), next.getComponent().getClassName());
        AlkBehindActivity settings = Robolectric.buildActivity(AlkBehindActivity.class, next).setup().get();
        settings.findViewById(R.id.table_layout).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity market = Robolectric.buildActivity(MainActivity.class, next).setup().get();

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
}
