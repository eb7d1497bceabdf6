/*
 * Helpers shared by the page tests: reset the app's static singletons, start MainActivity, drain
 * the main looper, switch ViewPager pages and read or click views. Helpers that act on views idle
 * the main looper afterwards so posted work runs before the caller asserts.
 */
package com.bridenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import module.base.ApplicationPrefs;
import module.base.Session;
import module.db.DBHelper;

import org.robolectric.Robolectric;

/**
 * Starts the app for a test. The app's singletons outlive one test's application, so they are
 * reset first.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void resetSingletons() throws Exception {
        // Nulling each static instance field makes the next getInstance call build a new object
        // for the current test's application.
        clear(DBHelper.class, "dbHelper");
        clear(ApplicationPrefs.class, "applicationPrefs");
        clear(Session.class, "session");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        // The fields are private; set(null, null) works because they are static, so no instance is
        // needed.
        f.setAccessible(true);
        f.set(null, null);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, so its pages exist on
        // return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Posted messages stay queued on the main looper until this runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Switching the page makes the shown fragment refresh; the idle lets that finish.
     */
    static void showPage(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        idle();
    }

    /** The view of page 0 to 3, as the ViewPager's adapter holds it. */
    static View page(MainActivity activity, int page) {
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(page).getView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
