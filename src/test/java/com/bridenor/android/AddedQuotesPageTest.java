/*
 * Drives the Added Quotes page and the add/edit screen through their views under Robolectric, then
 * reads DBHelper's tables to check what was stored. Each test resets the app's static singletons,
 * starts MainActivity, and takes the Intent the activity started to build AddMyQuoteActivity from
 * it. Where the page must reload, the test hands RESULT_OK back for that same Intent and idles the
 * main looper before counting rows. The helpers save, menu and row wrap filling the form, picking
 * an entry from a row's popup menu and rendering a row. Tests cover adding, editing, deleting,
 * validation, closing the screen, the keyboard and the background.
 */
package com.bridenor.android;

import static com.bridenor.android.AppTestSupport.click;
import static com.bridenor.android.AppTestSupport.idle;
import static com.bridenor.android.AppTestSupport.page;
import static com.bridenor.android.AppTestSupport.showPage;
import static com.bridenor.android.AppTestSupport.start;
import static com.bridenor.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.List;

import module.bean.Quote;
import module.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The Added Quotes page and the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddedQuotesPageTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so DBHelper, ApplicationPrefs and Session are rebuilt for this
        // test's application instead of carrying over objects from the previous one.
        AppTestSupport.resetSingletons();
    }

    /** Opens the add screen as the page asked for it, fills it and saves. */
    private static AddMyQuoteActivity save(Intent request, String text, String author, String reference) {
        // The screen is built from the very Intent the page sent, so it sees the same extras, such
        // as an edited quote's data; setup() takes it through create, start and resume.
        AddMyQuoteActivity screen = Robolectric.buildActivity(AddMyQuoteActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.et_addquote_text)).setText(text);
        ((EditText) screen.findViewById(R.id.et_addquote_author)).setText(author);
        ((EditText) screen.findViewById(R.id.et_addquote_reference)).setText(reference);
        // Saving shows a toast and may finish or set a result; idling afterwards lets posted work
        // run before the caller asserts.
        screen.findViewById(R.id.btn_addquote_save).performClick();
        idle();
        return screen;
    }

    /** Picks an entry of a row's menu. */
    private static void menu(ListView list, int position, int itemId) {
        // Tapping the row's bookmark image opens that row's popup menu; the row comes from the
        // adapter, not from the list on screen.
        row(list, position).findViewById(R.id.imageItemAuthorityBookBookMark).performClick();
        // The latest popup is the one just opened; calling its item listener with the found item
        // picks that entry as a tap on it would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row each call, so after the list
        // changes a row must be fetched again to show the new data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addListsNewestFirstAndTappingShowsTheQuote() throws Exception {
        MainActivity activity = start();
        // Page index 2 is Added Quotes; with no user quotes yet its adapter is empty and the empty
        // view is visible.
        View added = page(activity, 2);
        ListView list = added.findViewById(R.id.listViewAddedQuotes);
        showPage(activity, 2);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, added.findViewById(R.id.emptyView).getVisibility());

        click(added, R.id.floatingAddNewQuote);
        // getNextStartedActivity takes the Intent off the queue, so it can both build the add
        // screen and later carry the result back.
        Intent request = shadowOf(activity).getNextStartedActivity();
        AddMyQuoteActivity screen = save(request, "First of mine", "Me", "Notebook, p. 1");
        assertEquals("Quote Added", ShadowToast.getTextOfLatestToast());
        // After an add the text field is emptied and RESULT_OK is set; the toast text is what the
        // screen shows on a successful add.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_addquote_text)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivering RESULT_OK for the same request makes MainActivity reload the list, which the
        // idle then lets finish.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, list.getAdapter().getCount());

        DBHelper db = activity.dbHelper;
        db.open();
        List<Quote> inQuotes = db.getUserAddedQuotesFromTQuoteTable();
        List<Quote> userTable = db.getUserAddedQuoteList();
        db.close();
        // The quote is stored twice: in the quotes table the author gets a "~ " prefix and the
        // reference is wrapped in parentheses, and the user table row shares the same quote_id.
        assertEquals("~ Me", inQuotes.get(0).quote_author);
        assertEquals("(Notebook, p. 1)", userTable.get(0).quote_book_nm);
        assertEquals(inQuotes.get(0).quote_id, userTable.get(0).quote_id);

        // created_date has whole seconds.
        Thread.sleep(1100);
        // The row menu's add entry opens the same add screen; the pause above gives the second
        // quote a later created_date so it sorts first.
        menu(list, 0, R.id.menu_add_quote);
        request = shadowOf(activity).getNextStartedActivity();
        save(request, "Second of mine", "Me", "Notebook, p. 2");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: row 0 holds the second quote and row 1 the first.
        assertEquals("Second of mine", text(row(list, 0), R.id.textViewQuoteInfo));

        // Tapping a row stores its quote id in Session, and the Quotes page shows that quote as
        // text, a blank line, the author and the reference.
        list.performItemClick(row(list, 1), 1, 1);
        idle();
        assertEquals("First of mine\n\n~ Me\n(Notebook, p. 1)", text(page(activity, 0), R.id.textViewDisplayInfo));
    }

    /** Adds a quote from the Quotes page's menu, then shows the Added Quotes page's list. */
    private static ListView addFromQuotesPage(MainActivity activity, String text, String reference) {
        // Here no result is delivered; showing page 2 afterwards is what makes the list pick up
        // the new quote.
        click(page(activity, 0), R.id.floatingBAddQuote);
        save(shadowOf(activity).getNextStartedActivity(), text, "Me", reference);
        showPage(activity, 2);
        return page(activity, 2).findViewById(R.id.listViewAddedQuotes);
    }

    @Test
    public void aQuoteAddedFromTheQuotesPageShowsOnThisPage() {
        // Only one quote was added, so it is row 0.
        ListView list = addFromQuotesPage(start(), "From the menu", "Notes");
        assertEquals("From the menu", text(row(list, 0), R.id.textViewQuoteInfo));
    }

    @Test
    public void editFillsTheScreenAndUpdatesBothTables() {
        MainActivity activity = start();
        ListView list = addFromQuotesPage(activity, "Old text", "Notes, p. 3");

        // The edit entry starts the add screen with the quote's data in the Intent.
        menu(list, 0, R.id.menu_edit_quote);
        Intent request = shadowOf(activity).getNextStartedActivity();
        AddMyQuoteActivity screen = Robolectric.buildActivity(AddMyQuoteActivity.class, request).setup().get();
        // The form is filled with the stored text, the bare author and the reference without the
        // parentheses added on save.
        assertEquals("Old text", text(screen.getWindow().getDecorView(), R.id.et_addquote_text));
        assertEquals("Me", text(screen.getWindow().getDecorView(), R.id.et_addquote_author));
        assertEquals("Notes, p. 3", text(screen.getWindow().getDecorView(), R.id.et_addquote_reference));

        // Saving with the edit request updates the quote; the returned screen is the new one built
        // by save.
        screen = save(request, "New text", "Me", "Notes, p. 3");
        assertEquals("Quote Updated", ShadowToast.getTextOfLatestToast());
        // After an update the screen finishes itself.
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        // After RESULT_OK the row shows the new text and the quotes table holds it too.
        assertEquals("New text", text(row(list, 0), R.id.textViewQuoteInfo));
        activity.dbHelper.open();
        assertEquals("New text", activity.dbHelper.getUserAddedQuotesFromTQuoteTable().get(0).quote_info);
        activity.dbHelper.close();
    }

    @Test
    public void deleteRemovesTheQuoteAndTheQuotesPageStartsAgain() {
        MainActivity activity = start();
        ListView list = addFromQuotesPage(activity, "To go", "Notes");

        // Delete acts at once from the menu, with no screen to open and no result to deliver.
        menu(list, 0, R.id.menu_delete_quote);
        assertEquals(0, list.getAdapter().getCount());
        activity.dbHelper.open();
        assertEquals(0, activity.dbHelper.getUserAddedQuoteList().size());
        // getQuoteList(true) is back to the eight rows loaded from the sheet at first start, so
        // only the user quote went.
        assertEquals(8, activity.dbHelper.getQuoteList(true).size());
        activity.dbHelper.close();

        // With the shown quote deleted, the Quotes page starts again from the first sheet quote.
        showPage(activity, 0);
        assertTrue(text(page(activity, 0), R.id.textViewDisplayInfo).startsWith("I went to the woods"));
    }

    @Test
    public void saveMarksEveryEmptyFieldAndStoresNothing() {
        MainActivity activity = start();
        // A bare Intent opens the screen as for an add; the author is only a blank, which
        // Validation.hasText trims to empty, and the reference is empty.
        AddMyQuoteActivity screen = save(new Intent(), "Text only", " ", "");
        // Each field is checked, so both bad fields carry an error while the filled text field has
        // none.
        assertNull(((EditText) screen.findViewById(R.id.et_addquote_text)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.et_addquote_author)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.et_addquote_reference)).getError());
        activity.dbHelper.open();
        // Nothing was inserted: eight sheet quotes and no user quote.
        assertEquals(8, activity.dbHelper.getQuoteList(true).size());
        assertEquals(0, activity.dbHelper.getUserAddedQuoteList().size());
        activity.dbHelper.close();
    }

    @Test
    public void backAndTheUpArrowClose() {
        // No Intent is needed; the back button finishes the screen.
        AddMyQuoteActivity screen = Robolectric.buildActivity(AddMyQuoteActivity.class).setup().get();
        screen.findViewById(R.id.btn_addquote_back).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(AddMyQuoteActivity.class).setup().get();
        // The up arrow returns true and finishes the screen as back does.
        assertTrue(screen.onSupportNavigateUp());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapOutsideTheFieldHidesTheKeyboardAndTheBackgroundFollowsTheChoice() {
        // The first screen is only created to reach its prefs and store background 2, which the
        // second screen reads during setup and turns into the rose colour.
        AddMyQuoteActivity screen = Robolectric.buildActivity(AddMyQuoteActivity.class).create().get();
        screen.prefs.setBackgroundId(2);
        screen = Robolectric.buildActivity(AddMyQuoteActivity.class).setup().get();
        assertEquals(screen.getResources().getColor(R.color.rose),
                ((ColorDrawable) screen.findViewById(R.id.linearBackground).getBackground()).getColor());

        EditText field = screen.findViewById(R.id.et_addquote_text);
        field.requestFocus();
        // Robolectric's Activity.getCurrentFocus reports only what the test sets.
        shadowOf(screen).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        // The keyboard is shown first so that hiding it can be observed.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // A touch ending two pixels inside the focused field keeps the keyboard up.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A down and up far outside the field, at 5000 by 5000, hide the keyboard.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000, 5000, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5000, 5000, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
