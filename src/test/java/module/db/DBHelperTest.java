/*
 * Robolectric tests for DBHelper on a fresh database for each test. One test writes a version 1
 * file by hand, then opens it through DBHelper and checks that the quotes survive the upgrade and
 * that the user quote table is usable. The others insert quotes and check how the lists filter on
 * added_by_user, check that update and delete report whether a row matched, and check the date
 * text from AppUtility.
 */
package module.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.List;

import module.base.AppUtility;
import module.bean.Quote;

import com.bridenor.android.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade of a version 1 database, and the rules of DBHelper the pages rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aVersionOneDatabaseGainsTheUserTableAndKeepsItsQuotes() {
        // The helper must open this same file name for the upgrade to be tested.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("baha_quotes.db"), null);
        old.execSQL("create table TQuote( quote_id integer primary key autoincrement, quote_info text, quote_author text,"
                + " quote_book_nm text, check_points boolean, quote_image_nm text, created_date timestamp default CURRENT_TIMESTAMP)");
        old.execSQL("create table TFavouriteItem( favourite_item_id integer primary key autoincrement, quote_id integer,"
                + " quote_image_nm text, favourite_quote_info text, quote_author text, quote_book_nm text,"
                + " created_date timestamp default CURRENT_TIMESTAMP)");
        ContentValues row = new ContentValues();
        row.put("quote_info", "Kept");
        row.put("quote_author", "~ Someone");
        row.put("quote_book_nm", "(Book, p. 1)");
        row.put("check_points", true);
        old.insert("TQuote", null, row);
        // The stored version of 1 is what makes the later open treat this file as an old database.
        old.setVersion(1);
        // Closed so that DBHelper opens the file through its own connection.
        old.close();

        DBHelper db = DBHelper.getInstance(context);
        db.open();
        List<Quote> quotes = db.getQuoteList(false);
        assertEquals(1, quotes.size());
        assertEquals("Kept", quotes.get(0).quote_info);
        // Quotes from the old table come through marked as not added by the user.
        assertFalse(quotes.get(0).added_by_user);
        // The old favourites table is empty, yet one favourite is expected after the upgrade; the
        // single quote was stored with check_points true.
        assertEquals(1, db.getFavouriteList().size());
        assertTrue(db.insertUserAddedQuote(quotes.get(0).quote_id, "Kept", "~ Someone", "(Book, p. 1)"));
        assertEquals(1, db.getUserAddedQuoteList().size());
        db.close();
    }

    @Test
    public void listsFilterOnAddedByUser() {
        DBHelper db = DBHelper.getInstance(context);
        db.open();
        db.insertQuote("From the sheet", "~ A", "(B)", false);
        db.insertQuote("Mine", "~ Me", "(C)", true);
        // true returns every quote, while false leaves out those inserted with added_by_user true.
        assertEquals(2, db.getQuoteList(true).size());
        assertEquals("From the sheet", db.getQuoteList(false).get(0).quote_info);
        assertEquals(1, db.getQuoteList(false).size());
        List<Quote> mine = db.getUserAddedQuotesFromTQuoteTable();
        assertEquals(1, mine.size());
        assertEquals("Mine", mine.get(0).quote_info);
        db.close();
    }

    @Test
    public void updateAndDeleteOfUserQuotesReportWhetherARowChanged() {
        DBHelper db = DBHelper.getInstance(context);
        db.open();
        // Ids are passed as strings; "5" is the only row, so "6" matches nothing.
        db.insertUserAddedQuote("5", "Mine", "~ Me", "(C)");
        assertFalse(db.updateUserAddedQuote("6", "Other", "~ Me", "(C)"));
        assertTrue(db.updateUserAddedQuote("5", "Changed", "~ Me", "(C)"));
        assertEquals("Changed", db.getUserAddedQuoteList().get(0).quote_info);
        assertFalse(db.deleteUserAddedQuoteById("6"));
        assertTrue(db.deleteUserAddedQuoteById("5"));
        assertEquals(0, db.getUserAddedQuoteList().size());
        db.close();
    }

    @Test
    public void timesAreWrittenOnATwentyFourHourClock() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2026, Calendar.DECEMBER, 17, 15, 4, 5);
        // Hour 15 must appear as 15, not 03, and the minute and second are padded to two digits.
        assertEquals("2026-12-17 15:04:05", AppUtility.getCurrentDate(afternoon));
    }
}
