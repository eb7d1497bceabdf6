/*
 * Starts MainActivity as Android does and checks the four tabs and pages, the Favourites tab
 * label, that a quote with its "~ " author line is shown, and the default title of the first
 * reminder.
 */
package com.bridenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndAQuote() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Tab labels are custom TextViews, so the label is read from the tab's custom view.
        assertEquals("Favourites", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        TextView quote = activity.findViewById(R.id.textViewDisplayInfo);
        assertTrue(quote.getText().toString(), quote.getText().toString().contains("~ "));
        assertEquals("Daily reading reminder", activity.prefs.getNotification1Title());
    }
}
