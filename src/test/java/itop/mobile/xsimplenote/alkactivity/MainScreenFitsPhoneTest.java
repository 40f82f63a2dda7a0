/*
 * Checks that every clickable control on the main screen can be tapped on a 360×640 dp phone. It
 * checks each pager page, then the sort panel, then the search box. For each state, untappable
 * first runs pending main-looper work and then has collectUntappable walk the whole window,
 * collecting clickable views that have no size or lie outside the window. The test changes one
 * thing at a time: it sets a page, or clicks more_btn, then clicks it again before clicking
 * search_btn. An empty list is expected each time.
 */
package itop.mobile.xsimplenote.alkactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.StartApp;
import itop.mobile.xsimplenote.alkview.AlkMainView;

/** On a phone-sized screen every control of the main screen's pages and panels can be tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenFitsPhoneTest {

    /** Visible clickable views that are 0 px wide or high, or lie outside the window. */
    private static void collectUntappable(View view, boolean scrolls, List<String> found) {
        // A hidden view and its whole subtree are skipped, since nothing inside it can be tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A zero width or height fails anywhere. The outside-the-window test applies only outside
        // scrolling containers, because rows below the fold can still be scrolled into reach.
        if (view.isClickable() && (view.getWidth() == 0 || view.getHeight() == 0
                || !scrolls && !view.getGlobalVisibleRect(new Rect()))) {
            // getId() > 0 excludes View.NO_ID, so only views with a real resource id are named by
            // entry name; others are named by class, which keeps failure messages readable.
            found.add(view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
                    : view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Once inside a ScrollView or AdapterView, the flag stays true for every descendant;
            // it is never reset deeper down.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof AdapterView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A ViewPager keeps neighbouring pages as children laid side by side, and only the
                // page whose left edge equals the scroll offset is on screen. For example, with
                // 720 px pages and page 2 current, scrollX is 1440, so only the child at left 1440
                // is visited.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collectUntappable(child, inner, found);
                }
            }
        }
    }

    private static List<String> untappable(AlkMainActivity main) {
        // Runs queued tasks first, such as the layout after setCurrentItem or a click, so sizes
        // and positions reflect the new state.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<String>();
        collectUntappable(main.getWindow().getDecorView(), false, found);
        return found;
    }

    @Test
    public void everyPageAndPanelOfTheMainScreenFitsTheScreen() {
        AlkMainActivity main = Robolectric.buildActivity(AlkMainActivity.class).setup().get();
        ViewPager pager = StartApp.find(main.getWindow().getDecorView(), ViewPager.class);
        // Passing false skips the smooth scroll, so no page is left part-way through an animation
        // when it is checked.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Comparing the list's text with "[]" makes a failure print the names of the offending
            // controls.
            assertEquals("page " + page, "[]", untappable(main).toString());
        }
        View notes = StartApp.find(main.getWindow().getDecorView(), AlkMainView.class);
        notes.findViewById(R.id.more_btn).performClick();
        // Without this check, a panel that never opened would pass, because invisible views are
        // skipped.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.popup_more).getVisibility());
        assertEquals("sort panel", "[]", untappable(main).toString());
        // more_btn is clicked a second time before the search button, so the search box is checked
        // on its own.
        notes.findViewById(R.id.more_btn).performClick();
        notes.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.search_layout).getVisibility());
        assertEquals("search box", "[]", untappable(main).toString());
    }
}
