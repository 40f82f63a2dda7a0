/*
 * Drives the app from its main screen through settings into the recommended-apps market, against
 * LocalServers running on this machine. startServers and stopServers wrap every test, and a test
 * may stop the servers itself, restart them on its own data, or leave them down. openSettings and
 * openMarket each tap the view that opens the next screen and take the started activity through
 * AccountTest.next.
 */
package com.valritor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valritor.market.AppData;
import com.valritor.market.MainActivity;

import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServers() {
        servers = LocalServers.start();
    }

    @After
    public void stopServers() {
        // servers is null here when the test has already stopped the servers and left them down.
        if (servers != null) {
            servers.stop();
        }
    }

    @Test
    public void marketListsTheAppsOfTheServer() throws Exception {
        MainActivity market = openMarket(openSettings(Robolectric.buildActivity(AlkMainActivity.class).setup().get()));

        ListView list = (ListView) market.findViewById(R.id.app_list_view);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds in all. Each pass runs the
        // main looper so that results posted to it are delivered, and the loop stops as soon as
        // the list has 3 rows.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        AppData first = (AppData) list.getAdapter().getItem(0);
        assertEquals("天气小助手", first.productName);
        assertEquals(Long.valueOf(101), first.productId);
        assertTrue(first.thumbImg.endsWith("/files/weather.png"));
    }

    /** 25 apps, each with its own icon colour: load more twice reaches all 25 and hides; each row shows its icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadMoreReachesEveryAppAndEachRowShowsItsIcon() throws Exception {
        File data = folder.getRoot();
        // The default server data is read and only its apps array is replaced, so every other key
        // the server serves stays as it is.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File("stubs/localserver/data/server-data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray apps = new JSONArray();
        int[] colours = new int[25];
        for (int i = 0; i < 25; i++) {
            // Red grows by 10 and green shrinks by 10 with each i, so i = 0 gives (0, 250, 128)
            // and i = 24 gives (240, 10, 128). All 25 colours differ and stay within 0..255.
            colours[i] = Color.rgb(10 * i, 250 - 10 * i, 128);
            // The 8 by 8 icon has a single colour, so its middle pixel, which colourOfRowIcon
            // reads, equals colours[i].
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(colours[i]);
            try (OutputStream out = new FileOutputStream(new File(data, i + ".png"))) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            apps.put(new JSONObject().put("productId", 200 + i).put("productName", "应用" + i).put("score", 4)
                    .put("simpleDescrip", "第" + i + "个").put("icon", i + ".png").put("file", "none.apk"));
        }
        Files.write(new File(data, "server-data.json").toPath(), json.put("apps", apps).toString().getBytes(StandardCharsets.UTF_8));
        // The servers are stopped first so that the restart reads the new data. The property
        // points them at the temporary folder only while they start, and finally clears it even
        // when start fails.
        servers.stop();
        System.setProperty("localserver.data", data.getPath());
        try {
            servers = LocalServers.start();
        } finally {
            System.clearProperty("localserver.data");
        }

        MainActivity market = openMarket(openSettings(AccountTest.mainScreen()));
        ListView list = (ListView) market.findViewById(R.id.app_list_view);
        View more = market.findViewById(R.id.button_retry);
        // Runs with shown at 10 and then 20. Before each click the list must hold exactly that
        // many rows with load more visible.
        for (int shown = 10; shown < 25; shown += 10) {
            int count = shown;
            AccountTest.waitFor(() -> list.getCount() == count);
            assertEquals("load more shown at " + count, View.VISIBLE, more.getVisibility());
            more.performClick();
        }
        AccountTest.waitFor(() -> list.getCount() == 25);
        assertEquals(View.GONE, more.getVisibility());
        for (int i = 0; i < 25; i++) {
            int position = i;
            // setSelection brings the row among the list's children. The icon arrives later, so
            // the test waits for its colour before reading the row's name.
            list.setSelection(position);
            AccountTest.waitFor(() -> colourOfRowIcon(list, position) == colours[position]);
            assertEquals("应用" + i, ((TextView) row(list, i).findViewById(R.id.app_name)).getText().toString());
        }
    }

    private static View row(ListView list, int position) {
        // A ListView has children only for its visible rows, so the child index is the position
        // minus the first visible position. getChildAt gives null for a row that is off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The middle pixel of the icon the row at position shows, or 0 while it shows none of its own. */
    private static int colourOfRowIcon(ListView list, int position) {
        View row = row(list, position);
        Drawable icon = row == null ? null : ((ImageView) row.findViewById(R.id.app_icon)).getDrawable();
        // Every test colour has full alpha and so is never 0, which means a row still without its
        // loaded icon never matches.
        if (!(icon instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Server down (its port closed, the network up): both loads end on their "nothing came back" path, no thread dies. */
    @Test
    public void settingsAndMarketEndTheirLoadsWithTheServerDown() {
        // The servers are stopped and the field is set to null so that stopServers leaves them
        // alone.
        servers.stop();
        servers = null;
        AlkBehindActivity settings = openSettings(AccountTest.mainScreen());
        View recommended = settings.findViewById(R.id.nominate_layout);
        String loading = settings.getString(R.string.alk_loading);
        // The recommended area shows the loading text while it loads. The wait ends once no view
        // under it shows that text.
        AccountTest.waitFor(() -> NoteReminderTest.withText(recommended, loading) == null);

        MainActivity market = openMarket(settings);
        View retry = market.findViewById(R.id.button_retry);
        AccountTest.waitFor(() -> retry.getVisibility() == View.GONE);
        assertEquals(View.GONE, market.findViewById(R.id.progress_body).getVisibility());
        // File.list returns null for a directory that does not exist, so no crash folder was
        // written in either place.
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
