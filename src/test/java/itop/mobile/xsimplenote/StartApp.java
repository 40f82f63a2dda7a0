/*
 * Follows the app's launch path. It starts the local servers, finds this package's MAIN/LAUNCHER
 * activity, runs the services requested so far, and then handles up to 5 screens in turn. Each
 * screen is built, given 3 seconds of main-looper time, and passed page by page to show, which
 * draws it to a PNG and prints its view tree through print. The next screen is the activity the
 * current one started; for a guide that started nothing, it is the one started by finishGuide's
 * tap. find and findClickable are depth-first searches used along the way.
 */
package itop.mobile.xsimplenote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): launches the manifest's MAIN/LAUNCHER activity through the real
 * Application under Robolectric, lets time pass, follows each screen it opens and prints what each
 * screen shows, on a phone-sized screen. Each screen (each page of a paged screen) draws once and is
 * written as a PNG into target/screens/; a visible clickable view is marked {@code [no area]} when it
 * is 0 px wide or high and {@code [off screen]} when it lies outside the window. Run alone with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers the code names are not here: their replacements run on this machine.
        localserver.LocalServers.start();
        // Setting the package limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Services requested while the Application was created run before any screen, and they run
        // even when no launcher is found.
        startServices(RuntimeEnvironment.getApplication());
        if (found.isEmpty()) {
            System.out.println("No MAIN/LAUNCHER activity is in the build yet.");
            return;
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher: " + name);
        // The class is set on the launcher intent itself, so the first screen receives ACTION_MAIN
        // with the launcher category.
        Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), name);
        // At most 5 screens are followed, and the walk ends sooner when a screen starts nothing.
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Three seconds of main-looper time let delayed posts run, such as a timed switch to
            // the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            // A screen with no pager, or whose pager has no adapter, counts as one page. shown
            // keeps the page the screen opened on.
            int pages = pager == null || pager.getAdapter() == null ? 1 : pager.getAdapter().getCount();
            int shown = pager == null ? 0 : pager.getCurrentItem();
            for (int page = 0; page < pages; page++) {
                String label = screen + "-" + cls.getSimpleName() + (pages > 1 ? "-page" + page : "");
                if (pager != null) {
                    pager.setCurrentItem(page, false);
                }
                System.out.println("== Screen " + cls.getName() + (pages > 1 ? " page " + page : ""));
                show(activity.getWindow().getDecorView(), label);
            }
            if (pager != null) {
                // The pager goes back to its opening page before the next started activity is
                // read.
                pager.setCurrentItem(shown, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity removes the intent from the queue, so each start is handled
            // only once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && cls.getSimpleName().contains("Guide")) {
                intent = finishGuide(activity);
            }
            // An intent with no component, such as one meant for another app, cannot be built
            // here, so it is printed and the walk stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> outside intent " + intent);
                intent = null;
            }
        }
    }

    /** Runs the services that were asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    static void startServices(Application app) throws Exception {
        Intent service;
        // Each call takes one requested service off the queue, and the loop ends when none is
        // left.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(
                    service.getComponent().getClassName());
            // The service is created and then sent one start command with flags 0 and start id 1.
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            System.out.println("Service started: " + cls.getName());
        }
    }

    /** On a paged guide, swipes to its last page and taps it, as a user does. */
    public static Intent finishGuide(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewPager pager = find(content, ViewPager.class);
        if (pager == null) {
            return null;
        }
        // The last page index is the count minus 1. Idling lets the pager settle on that page
        // before its children are searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View target = null;
        // Pages are searched in child order, and the first clickable view found is the one tapped.
        for (int i = 0; i < pager.getChildCount() && target == null; i++) {
            target = findClickable(pager.getChildAt(i));
        }
        System.out.println("-- swiped to the last page and tapped "
                + (target == null ? "nothing" : target.getClass().getSimpleName()));
        if (target != null) {
            target.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The view itself is tested before its children, which are searched in order. The first match
     * wins, and null means nothing matched.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the window draw one frame as a phone does, writes it as a PNG, prints its views. */
    static void show(View decor, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Bitmap.createBitmap rejects a width or height of 0, so a window that has not been laid
        // out yet gets a 1 by 1 frame.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        // The first draw can post more work, such as images that load while being drawn. After
        // idling, the frame is cleared to transparent and drawn again, so the PNG holds only the
        // second frame.
        shadowOf(Looper.getMainLooper()).idle();
        frame.eraseColor(0);
        decor.draw(new Canvas(frame));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(decor, "  ", false);
    }

    static void print(View view, String indent, boolean scrolls) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids whose top byte is 0x7f, the app's own package, are printed by name; for example
        // 0x7f0a0012 >>> 24 is 0x7f. NO_ID (-1) and framework ids are left out.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Only clickable views get a mark, and [no area] is checked first. [off screen] is not
        // tested inside scrolling containers, whose children can lie outside the window while
        // scrolled away.
        String mark = !view.isClickable() ? ""
                : view.getWidth() == 0 || view.getHeight() == 0 ? " [no area]"
                : !scrolls && !view.getGlobalVisibleRect(new Rect()) ? " [off screen]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + mark);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Once inside a ScrollView, HorizontalScrollView or AdapterView, every descendant
            // counts as scrolling.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AdapterView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A pager shows one page: the others are shown when it is swiped to them.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    print(child, indent + "  ", inner);
                }
            }
        }
    }
}
