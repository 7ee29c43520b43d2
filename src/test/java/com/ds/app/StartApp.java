/*
 * Runs the launcher under AppTestRunner, so manifest content providers and startup initializers
 * run as in a new app process, then prints the tabs it built. It waits up to 1000 rounds of 10 ms,
 * idling the main looper, for the tab strip. If the columns never load, it prints the latest toast
 * text and returns without failing.
 */
package com.ds.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The start command (no test; surefire's default includes skip it): starts the stand-in server,
 * runs the launcher under Robolectric and prints the tabs it shows.
 * mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.shared();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 1000 && activity.findViewById(R.id.id_tab_strip) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup strip = activity.findViewById(R.id.id_tab_strip);
        if (strip == null) {
            System.out.println("No tabs: the columns did not load (" + ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        // Titles are the TextViews in the strip's first child, and each page comes from the pager
        // adapter at the same index.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        System.out.println(activity.getString(R.string.app_name) + " - " + tabs.getChildCount() + " tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("  " + ((TextView) tabs.getChildAt(i)).getText() + "  (" + pages.getItem(i).getClass().getSimpleName() + ")");
        }
    }
}
