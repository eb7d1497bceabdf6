/*
 * Marks two quotes on the Quotes page, then checks that the Favourites list shows them newest
 * first, that a row's bookmark unmarks it, and that tapping a row moves back to the Quotes page
 * showing that quote.
 */
package com.bridenor.android;

import static com.bridenor.android.AppTestSupport.click;
import static com.bridenor.android.AppTestSupport.page;
import static com.bridenor.android.AppTestSupport.showPage;
import static com.bridenor.android.AppTestSupport.start;
import static com.bridenor.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Favourites page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPageTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void listsMarkedQuotesNewestFirstUnmarksAndOpensOnTheQuotesPage() throws Exception {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        View favourites = page(activity, 1);
        ListView list = favourites.findViewById(R.id.listViewFavouriteQuotes);

        // No favourites yet, so the list is empty and its empty view shows.
        showPage(activity, 1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.emptyView).getVisibility());

        showPage(activity, 0);
        // Marks the shown quote and remembers its full shown text for later checks.
        click(quotes, R.id.imageViewDisplayFavourite);
        String older = text(quotes, R.id.textViewDisplayInfo);
        // The marking time has whole seconds.
        Thread.sleep(1100);
        // Steps to the next quote and marks it; the pause above gives it a later marking time.
        click(quotes, R.id.imageViewDisplayNext);
        click(quotes, R.id.imageViewDisplayFavourite);
        String newer = text(quotes, R.id.textViewDisplayInfo);

        showPage(activity, 1);
        assertEquals(2, list.getAdapter().getCount());
        // With rows present the empty view is gone.
        assertEquals(View.GONE, favourites.findViewById(R.id.emptyView).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // A row shows only the quote's text, so it is a prefix of the shown text, which adds the
        // author and reference.
        assertTrue(newer.startsWith(text(row, R.id.textViewQuoteInfo)));

        // In this list the bookmark image unmarks the row directly, and the count drops without an
        // idle.
        row.findViewById(R.id.imageItemAuthorityBookBookMark).performClick();
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertTrue(older.startsWith(text(row, R.id.textViewQuoteInfo)));

        // Moving the Quotes page on first means the tap below must bring the older quote back
        // rather than find it still shown.
        showPage(activity, 0);
        click(quotes, R.id.imageViewDisplayNext);
        showPage(activity, 1);
        list.performItemClick(row, 0, 0);
        AppTestSupport.idle();
        // Tapping the row switches the pager to page 0 and shows that quote.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(older, text(quotes, R.id.textViewDisplayInfo));
    }
}
