/*
 * Drives the Quotes page through its own views: loading the quote sheet into the database on first
 * start, stepping through quotes, marking favourites, sharing, looking up, copying or speaking
 * selected text, pinch zoom, and opening the add screen. Each test resets the app's singletons and
 * starts MainActivity, then reads results from views, DBHelper, toasts, the clipboard, the speech
 * shadow or the Intents the activity started. The floating menu works in modes: a menu button
 * selects an action, the text becomes selectable, and the save button applies that action to the
 * selection.
 */
package com.bridenor.android;

import static com.bridenor.android.AppTestSupport.click;
import static com.bridenor.android.AppTestSupport.page;
import static com.bridenor.android.AppTestSupport.start;
import static com.bridenor.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import module.bean.Quote;
import module.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The Quotes page, run through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {

    /**
     * Rows the app loads from its quote sheet on first start; several counts and loops below rest
     * on it.
     */
    private static final int SHEET_ROWS = 8;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    private static String shown(View quotes) {
        return text(quotes, R.id.textViewDisplayInfo);
    }

    @Test
    public void firstStartReadsTheSheetAndLaterStartsReadNothingAgain() {
        // First start fills the quotes table with the sheet's eight rows, the author with a "~ "
        // prefix and the reference in parentheses.
        MainActivity activity = start();
        DBHelper db = activity.dbHelper;
        db.open();
        List<Quote> quotes = db.getQuoteList(false);
        assertEquals(SHEET_ROWS, quotes.size());
        assertEquals("~ Ralph Waldo Emerson", quotes.get(1).quote_author);
        assertEquals("(Essays, Self-Reliance)", quotes.get(1).quote_book_nm);
        db.close();

        // A second start keeps the same rows: the first row's id is unchanged, so the sheet was
        // not loaded again.
        start();
        db.open();
        assertEquals(quotes.get(0).quote_id, db.getQuoteList(false).get(0).quote_id);
        db.close();
    }

    @Test
    public void aChangedRowCountReloadsTheSheetAndCarriesUserQuotesOver() {
        MainActivity activity = start();
        DBHelper db = activity.dbHelper;
        db.open();
        // One user quote goes into both tables, and deleting a sheet row makes the stored count
        // differ from the sheet.
        db.insertQuote("Mine", "~ Me", "(Notes)", true);
        List<Quote> all = db.getQuoteList(true);
        db.insertUserAddedQuote(all.get(all.size() - 1).quote_id, "Mine", "~ Me", "(Notes)");
        db.deleteQuotesById(all.get(0).quote_id);
        db.close();

        // The next start reloads the sheet and brings the user quote over, again one row in each
        // table sharing an id.
        start();
        db.open();
        assertEquals(SHEET_ROWS, db.getQuoteList(false).size());
        List<Quote> userInQuotes = db.getUserAddedQuotesFromTQuoteTable();
        List<Quote> userTable = db.getUserAddedQuoteList();
        db.close();
        assertEquals(1, userInQuotes.size());
        assertEquals(1, userTable.size());
        assertEquals("Mine", userTable.get(0).quote_info);
        assertEquals(userInQuotes.get(0).quote_id, userTable.get(0).quote_id);
        // The carried quote has a new id, unlike the one it had before the reload.
        assertNotEquals(all.get(all.size() - 1).quote_id, userTable.get(0).quote_id);
    }

    @Test
    public void nextAndPreviousWrapAroundAndSkipEmptyQuotes() {
        MainActivity activity = start();
        activity.dbHelper.open();
        // A quote whose text is only blanks is added to the table.
        activity.dbHelper.insertQuote("   ", "~ Nobody", "(Empty)", true);
        activity.dbHelper.close();
        View quotes = page(activity, 0);
        // Leaving page 0 and coming back makes it read the quotes again, now including the blank
        // one.
        AppTestSupport.showPage(activity, 1);
        AppTestSupport.showPage(activity, 0);

        String first = shown(quotes);
        assertTrue(first.contains("~ ") && first.contains("("));
        // Next shows a different quote and Previous returns to the first.
        click(quotes, R.id.imageViewDisplayNext);
        String second = shown(quotes);
        assertNotEquals(first, second);
        click(quotes, R.id.imageViewDisplayPrevious);
        assertEquals(first, shown(quotes));

        // Eight sheet quotes and one empty one: eight steps either way come back round.
        for (int i = 0; i < SHEET_ROWS; i++) {
            click(quotes, R.id.imageViewDisplayNext);
            // Each step skips the blank quote.
            assertFalse(shown(quotes).contains("~ Nobody"));
        }
        assertEquals(first, shown(quotes));
        for (int i = 0; i < SHEET_ROWS; i++) {
            click(quotes, R.id.imageViewDisplayPrevious);
            assertFalse(shown(quotes).contains("~ Nobody"));
        }
        assertEquals(first, shown(quotes));

        // Random shows some quote with an author line.
        click(quotes, R.id.imageViewDisplayRandom);
        assertTrue(shown(quotes).contains("~ "));
    }

    @Test
    public void aQuoteShowsItsTextAuthorAndReferenceWithBothParagraphs() {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        // Steps forward until the quote starting "Our life" shows, giving up after one round of
        // the sheet.
        for (int i = 0; i < SHEET_ROWS && !shown(quotes).startsWith("Our life"); i++) {
            click(quotes, R.id.imageViewDisplayNext);
        }
        // The shown text keeps the quote's blank line between paragraphs, then adds a blank line,
        // the author and the reference.
        assertEquals("Our life is frittered away by detail.\n\nSimplicity, simplicity, simplicity! I say,"
                        + " let your affairs be as two or three, and not a hundred or a thousand.\n\n"
                        + "~ Henry David Thoreau\n(Walden, Where I Lived, and What I Lived For)",
                shown(quotes));
    }

    @Test
    public void favouriteIconAndMenuMarkAndUnmarkTheShownQuote() {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        ImageView icon = quotes.findViewById(R.id.imageViewDisplayFavourite);

        // The icon marks the shown quote: one favourite, and the icon's drawable turns green.
        click(quotes, R.id.imageViewDisplayFavourite);
        assertEquals(1, favourites(activity).size());
        // The stored favourite and the shown text start with the same character.
        assertTrue(shown(quotes).startsWith(favourites(activity).get(0).quote_info.substring(0, 1)));
        assertEquals(R.drawable.favourite_green, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The menu's favourite entry unmarks it and the icon goes grey.
        click(quotes, R.id.floatingBFavourite);
        assertEquals(0, favourites(activity).size());
        assertEquals(R.drawable.favorite_gray, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static List<Quote> favourites(MainActivity activity) {
        // The database is opened for the read and closed after it.
        activity.dbHelper.open();
        List<Quote> list = activity.dbHelper.getFavouriteList();
        activity.dbHelper.close();
        return list;
    }

    @Test
    public void shareIconAndMenuSendTheQuoteThroughAChooser() {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        // The last two lines of the shown text are the author and the reference.
        String[] lines = shown(quotes).split("\n");
        String author = lines[lines.length - 2];
        String reference = lines[lines.length - 1];

        // Both the share icon and the menu entry send plain text through a chooser, ending with
        // the author and reference lines.
        for (int id : new int[]{R.id.imageViewDisplayShare, R.id.floatingBShare}) {
            click(quotes, id);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            String sent = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(sent, sent.endsWith("\n" + author + "\n" + reference));
        }
    }

    @Test
    public void selectedTextIsLookedUpCopiedOrSpoken() {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        TextView quote = quotes.findViewById(R.id.textViewDisplayInfo);
        String word = shown(quotes).substring(0, 3);

        // Dictionary mode hides the floating menu, shows the save button and makes the text
        // selectable.
        click(quotes, R.id.floatingBDictionary);
        assertEquals(View.GONE, quotes.findViewById(R.id.floatingMenu).getVisibility());
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.floatingBSave).getVisibility());
        assertTrue(quote.isTextSelectable());
        select(quote, 0, 3);
        click(quotes, R.id.floatingBSave);
        // Save turns the first three characters into a web search for "define:" followed by them,
        // then the menu returns and save is hidden.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("define:" + word, search.getStringExtra(SearchManager.QUERY));
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.floatingMenu).getVisibility());
        assertEquals(View.GONE, quotes.findViewById(R.id.floatingBSave).getVisibility());

        // Copy mode puts the selected characters on the clipboard.
        click(quotes, R.id.floatingBCopy);
        select(quote, 0, 3);
        click(quotes, R.id.floatingBSave);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(word, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A selection dragged backwards copies the same text as one dragged forwards.
        click(quotes, R.id.floatingBCopy);
        // Selecting from 3 back to 1 copies characters 1 to 3, the second and third.
        select(quote, 3, 1);
        click(quotes, R.id.floatingBSave);
        assertEquals(word.substring(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Speak mode passes the selection to text-to-speech.
        click(quotes, R.id.floatingBTestToSpeech);
        select(quote, 0, 3);
        click(quotes, R.id.floatingBSave);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(word, shadowOf(tts).getLastSpokenText());

        click(quotes, R.id.floatingBDictionary);
        // Close leaves the mode without acting: the text is no longer selectable and the menu is
        // back.
        click(quotes, R.id.floatingBClose);
        assertFalse(quote.isTextSelectable());
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.floatingMenu).getVisibility());
    }

    private static void select(TextView quote, int start, int end) {
        // The text is a Spannable while it is selectable, so a selection can be set on it
        // directly.
        android.text.Selection.setSelection((android.text.Spannable) quote.getText(), start, end);
    }

    @Test
    public void saveWithNothingSelectedAsksForALongPress() {
        MainActivity activity = start();
        View quotes = page(activity, 0);
        click(quotes, R.id.floatingBDictionary);
        // Old toasts are cleared so the one checked below comes from the save tap.
        ShadowToast.reset();
        shadowOf(activity).getNextStartedActivity(); // the storage permission request of the start
        // With nothing selected, save shows a toast asking for a long press, starts nothing and
        // stays visible.
        click(quotes, R.id.floatingBSave);
        assertEquals("long press to select text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.floatingBSave).getVisibility());
    }

    @Test
    public void pinchZoomChangesTheTextSize() {
        MainActivity activity = start();
        TextView quote = page(activity, 0).findViewById(R.id.textViewDisplayInfo);
        float before = quote.getTextSize();
        // Fingers moving from 100 to 700 apart enlarge the text, and from 700 to 100 shrink it.
        twoFingers(quote, 100, 700);
        float larger = quote.getTextSize();
        assertTrue(larger > before);
        twoFingers(quote, 700, 100);
        assertTrue(quote.getTextSize() < larger);
    }

    private static void twoFingers(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The second pointer comes down with the fingers "from" apart, then a move sets them "to"
        // apart.
        view.dispatchTouchEvent(event(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, from));
        view.dispatchTouchEvent(event(now, MotionEvent.ACTION_MOVE, props, to));
    }

    private static MotionEvent event(long time, int action, MotionEvent.PointerProperties[] props, float distance) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        // The first pointer sits at the origin and the second at x = distance, so the gap between
        // them equals distance.
        b.x = distance;
        return MotionEvent.obtain(time, time, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void addQuoteInTheMenuOpensTheAddScreen() {
        MainActivity activity = start();
        // The menu's add entry starts AddMyQuoteActivity.
        click(page(activity, 0), R.id.floatingBAddQuote);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMyQuoteActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void openingThePageAsksToWriteTheDatabaseCopyToStorage() {
        MainActivity activity = start();
        // Starting the app asks first for WRITE_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
    }
}
