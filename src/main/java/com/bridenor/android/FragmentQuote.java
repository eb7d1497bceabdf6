/*
 * Shows one quote at a time from a list that is loaded from a bundled spreadsheet into a local
 * database, with previous, next and random navigation, favourite marking, sharing and
 * pinch-to-zoom on the text. bookList reseeds the database when the spreadsheet's row count
 * differs from the stored count, then refills quoteList. currentPosition indexes quoteList for
 * every display, share and favourite action, and setQuoteInTextView renders that entry, moving on
 * to another quote when the text is empty. The floating menu switches the view into a selection
 * mode: the chosen action is kept in menuSelectedId and applied to the selected text when Save is
 * pressed, while Close returns to browsing. One TextToSpeech engine, created in onCreateView and
 * shut down in onDestroy, speaks selected text.
 */
package com.bridenor.android;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Quote;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * The fragment is its own click, touch, speech-init and action-mode callback, so all these
 * handlers share the fields below.
 */
public class FragmentQuote extends FragmentBase implements View.OnTouchListener, View.OnClickListener, TextToSpeech.OnInitListener, ActionMode.Callback {

    private TextToSpeech tts;
    private ImageView imageViewDisplayNext, imageViewDisplayPrevious;
    private ImageView imageViewDisplayRandom, imageViewDisplayShare, imageViewDisplayFavourite;
    private LinearLayout linearDisplayOption;

    private FloatingActionMenu floatingMenu;
    private FloatingActionButton floatingBClose, floatingBSave;

    private static String TAG = "FragmentQuote";

    private View view;

    /**
     * Change in finger distance, in pixels, that doubles or halves the zoom ratio during a pinch.
     */
    static final float STEP = 200;
    /**
     * Text size passed to setTextSize, so it is in scaled pixels; it comes from preferences on
     * create and on becoming visible, and pinch zoom overwrites it.
     */
    float size;
    /**
     * Current zoom factor; the pinch handler keeps it between 0.1 and 1024.
     */
    float mRatio = 1.0f;
    /**
     * Finger distance captured when the second finger goes down; later moves are measured against
     * it.
     */
    int mBaseDist;
    /**
     * Zoom ratio at the start of the current pinch, so each pinch scales from where the last one
     * ended.
     */
    float mBaseRatio;

    private ArrayList<Quote> quoteList = new ArrayList<>();

    ActionMode mActionMode = null;
    /**
     * Pending selection action from the floating menu (1 dictionary, 2 copy, 4 speech), which menu
     * reads when Save is pressed.
     */
    private int menuSelectedId = 0;

    /**
     * Index into quoteList of the quote on screen; share and favourite read it directly, so it
     * must stay inside the list.
     */
    private int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quotes, null);
        // Shuts down any engine left from an earlier view before a replacement is made, so only
        // one engine stays bound.
        if (tts != null) {
            tts.shutdown();
        }
        // The engine reports readiness later through onInit, after this field has been assigned.
        tts = new TextToSpeech(getActivity(), FragmentQuote.this);
        // Twice the stored font size plus 16; a stored value of 4 gives a text size of 24.
        size = prefs.getFontSize() + prefs.getFontSize() + 16;
        // initComponent loads the list and shows a random quote, so it needs the inflated view.
        initComponent();
        getSQLiteDB();
        super.onCreate(savedInstanceState);
        return view;
    }

    // Copies the app database file to the app's own folder on external storage
    private void getSQLiteDB() {
        try {
            File sdcard = getActivity().getExternalFilesDir(null);

            // Copies only when storage permission is granted and the app's external folder exists
            // and is writable; otherwise nothing happens.
            if (isStoragePermissionGranted() && sdcard != null && sdcard.canWrite()) {

                String currentDBPath = "/data/data/" + getActivity().getPackageName() + "/databases/baha_quotes.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sdcard, "baha_quotes.db");

                // If the database has not been created yet there is nothing to copy.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies the full source length from position 0; FileOutputStream truncates
                    // first, so any earlier copy is replaced completely.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so view creation carries on without the copy.
            e.printStackTrace();
            Log.d("getSQLiteDB() Error:", e.getMessage());
        }
    }

    private void initComponent() {

        linearBackground = view.findViewById(R.id.linearBackground);

        textViewDisplayInfo = view.findViewById(R.id.textViewDisplayInfo);

        floatingMenu = view.findViewById(R.id.floatingMenu);
        floatingBSave = view.findViewById(R.id.floatingBSave);
        floatingBClose = view.findViewById(R.id.floatingBClose);
        floatingBDictionary = view.findViewById(R.id.floatingBDictionary);
        floatingBFavourite = view.findViewById(R.id.floatingBFavourite);
        floatingBCopy = view.findViewById(R.id.floatingBCopy);
        floatingBShare = view.findViewById(R.id.floatingBShare);
        floatingBTestToSpeech = view.findViewById(R.id.floatingBTestToSpeech);
        floatingBAddQuote = view.findViewById(R.id.floatingBAddQuote);

        imageViewDisplayPrevious = view.findViewById(R.id.imageViewDisplayPrevious);
        imageViewDisplayRandom = view.findViewById(R.id.imageViewDisplayRandom);
        imageViewDisplayNext = view.findViewById(R.id.imageViewDisplayNext);
        imageViewDisplayShare = view.findViewById(R.id.imageViewDisplayShare);
        imageViewDisplayFavourite = view.findViewById(R.id.imageViewDisplayFavourite);
        linearDisplayOption = view.findViewById(R.id.linearDisplayOption);

        // Order matters: the list must be loaded before randomQuote picks an index, and the text
        // view must be found before the selection and zoom hooks are attached.
        bookList();
        randomQuote();
        customTextViewSelection();
        textToSpeechVisibleGone();
        textViewZoomInOut();

        linearDisplayOption.setVisibility(View.VISIBLE);

        floatingBDictionary.setOnClickListener(this);
        floatingBFavourite.setOnClickListener(this);
        floatingBCopy.setOnClickListener(this);
        floatingBShare.setOnClickListener(this);
        floatingBTestToSpeech.setOnClickListener(this);
        floatingBClose.setOnClickListener(this);
        floatingBSave.setOnClickListener(this);
        floatingBAddQuote.setOnClickListener(this);

        imageViewDisplayPrevious.setOnClickListener(this);
        imageViewDisplayRandom.setOnClickListener(this);
        imageViewDisplayNext.setOnClickListener(this);
        imageViewDisplayShare.setOnClickListener(this);
        imageViewDisplayFavourite.setOnClickListener(this);

    }

    private void bookList() {
        int rowsize;
        Sheet sheet;

        try {
            // The spreadsheet is read from the app's assets, and cell text is decoded as Cp1252.
            InputStream AssetFile = getActivity().getAssets().open("quotes.xls");
            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("Cp1252");

            Workbook wb = Workbook.getWorkbook(AssetFile, ws);
            sheet = wb.getSheet(0);
            rowsize = sheet.getRows();

            LogUtil.debug(TAG + " rowsize ---->>>> " + rowsize);

            dbHelper.open();
            // A row-count mismatch is the only reseed trigger. With 500 sheet rows and 498 stored
            // quotes, every quote is deleted and all 500 rows are inserted again. Equal counts
            // skip the reload, even if a row's text has changed.
            if (rowsize != dbHelper.getQuoteList(false).size()) {
                dbHelper.deleteQuotes();
                for (int j = 0; j < rowsize; j++) {
                    LogUtil.debug(TAG + " row ---->>>> " + sheet.getCell(2, j).getContents());
                    // Columns 0, 1 and 2 are passed in that order as the first three arguments of
                    // insertQuote, with the flag false for spreadsheet rows.
                    dbHelper.insertQuote(sheet.getCell(0, j).getContents(), sheet.getCell(1, j).getContents(), sheet.getCell(2, j).getContents(), false);
                }

                // User-added quotes are inserted into the quote table again with the flag true,
                // after the spreadsheet rows, so they survive the reseed.
                List<Quote> itemsUserAdded = dbHelper.getUserAddedQuoteList();
                if (itemsUserAdded != null) {

                    for (int j = 0; j < itemsUserAdded.size(); j++) {
                        dbHelper.insertQuote(itemsUserAdded.get(j).quote_info, itemsUserAdded.get(j).quote_author, itemsUserAdded.get(j).quote_book_nm, true);
                    }

                    // The user-added table is cleared and rebuilt from rows read back out of the
                    // quote table, so its entries carry the quote_id values of the rows just
                    // inserted.
                    dbHelper.deleteUserAddedQuoteAllData();

                    List<Quote> items = dbHelper.getUserAddedQuotesFromTQuoteTable();
                    for (int j = 0; j < items.size(); j++) {
                        Quote item = items.get(j);
                        dbHelper.insertUserAddedQuote(item.quote_id, item.quote_info, item.quote_author, item.quote_book_nm);
                    }
                }

                LogUtil.debug(TAG + " row ---->>>> " + rowsize);
            }
            wb.close();
            AssetFile.close();

            // The list is rebuilt on every call but currentPosition is kept, so a shorter list can
            // leave the index past the end; setQuoteInTextView checks for that.
            quoteList.clear();
            quoteList.addAll(dbHelper.getQuoteList(true));
            dbHelper.close();

            LogUtil.debug(TAG + " PDF Array List size ---->>>> " + quoteList.size());

        } catch (Exception e) {
            // Any failure is only logged; if it happens before the clear, quoteList keeps its
            // previous contents.
            LogUtil.debug(TAG + " PDF Array List size ---->>>> " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * option gives the direction to move when the quote at currentPosition is empty: 1 previous, 2
     * random, 3 next.
     */
    private void setQuoteInTextView(int option) {
        LogUtil.debug(TAG + " currentPosition = " + currentPosition);
        // An index at or past the end of the list shows nothing, but the session id is still
        // cleared below.
        if (currentPosition < quoteList.size()) {

            // Both branches parse the same markup, using the flag form on N and later and the
            // older one-argument form before that. For non-empty quotes the result is replaced
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textViewDisplayInfo.setText(Html.fromHtml("<html><head><meta name=\"google\" value=\"notranslate\"></head></html>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                textViewDisplayInfo.setText(Html.fromHtml("<html><head><meta name=\"google\" value=\"notranslate\"></head></html>"));
            }

            textViewDisplayInfo.setTextSize(size);
            Quote item = quoteList.get(currentPosition);

            if (item.quote_info.trim().length() > 0) {

                // The first character is enlarged 1.3 times and made bold, and the rest of the
                // quote is appended after it.
                SpannableString firstLetter = new SpannableString(item.quote_info.substring(0, 1));
                firstLetter.setSpan(new RelativeSizeSpan(1.3f), 0, 1, 0);
                firstLetter.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);

                textViewDisplayInfo.setText(firstLetter);
                // For "Ab\n\nCd", nextLine is 2, so "b" is appended plain, then "\n\nCd" is
                // appended with a span on index 2 that enlarges "C". A quote that starts with a
                // blank line gives 0 and takes the else branch.
                int nextLine = item.quote_info.indexOf("\n\n");

                if (nextLine > 0) {
                    textViewDisplayInfo.append(item.quote_info.substring(1, nextLine));

                    SpannableString nextParagraph = new SpannableString(item.quote_info.substring(nextLine, item.quote_info.length()));
                    nextParagraph.setSpan(new RelativeSizeSpan(1.3f), 2, 3, 0);

                    textViewDisplayInfo.append(nextParagraph);
                } else {
                    textViewDisplayInfo.append(item.quote_info.substring(1, item.quote_info.length()));
                }

                SpannableString author = new SpannableString(item.quote_author);

                author.setSpan(new StyleSpan(Typeface.BOLD), 0, author.length(), 0);

                textViewDisplayInfo.append("\n\n");
                textViewDisplayInfo.append(author);

                // For "Title, p. 12" the last comma is at 5, so the whole name is bold and only
                // "Title" is italic. With no comma, or a comma at index 0, the whole name is
                // italic.
                int commaIndex = item.quote_book_nm.lastIndexOf(",");
                SpannableString bookName = new SpannableString(item.quote_book_nm);

                bookName.setSpan(new StyleSpan(Typeface.BOLD), 0, bookName.length(), 0);
                bookName.setSpan(new StyleSpan(Typeface.ITALIC), 0, (commaIndex > 0 ? commaIndex : bookName.length()), 0);

                textViewDisplayInfo.append("\n");
                textViewDisplayInfo.append(bookName);

                // Updates the favourite icon to match the quote just shown.
                setFavouriteOrNot();

            } else {
                // Skip empty quotes in the direction the user was moving
                if (option == 1) {
                    // Each of these calls sets a new position and calls back into this method, so
                    // runs of empty quotes are passed over one by one.
                    previousQuote();
                } else if (option == 2) {

                    randomQuote();

                } else if (option == 3) {
                    nextQuote();
                }
            }
        }
        // Cleared after every render, so an id handed over through the session is used by
        // setUserVisibleHint only once.
        session.setQuoteId(null);
    }

    private void customTextViewSelection() {
        // The fragment's action-mode callbacks take over the text view's selection menu, which
        // onPrepareActionMode then empties.
        textViewDisplayInfo.setCustomSelectionActionModeCallback(this);
    }

    private void textToSpeechVisibleGone() {
        // The speech button is shown only when the preference allows it; the menu is closed
        // without animation.
        if (prefs.isTextToSpeech()) {
            floatingBTestToSpeech.setVisibility(View.VISIBLE);
            floatingMenu.close(false);
        } else {
            floatingBTestToSpeech.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.floatingBDictionary:
                // The zoom listener returns true for every touch, so it is removed first;
                // otherwise the text view would never see the long press that starts a selection.
                textViewZoomInOutOff();
                menuSelectedId = 1;
                optionMenuGone();
                break;
            case R.id.floatingBCopy:
                textViewZoomInOutOff();
                menuSelectedId = 2;
                optionMenuGone();
                break;
            case R.id.floatingBShare:
                // Shares the quote on screen at once, with no selection step.
                shareText(quoteList.get(currentPosition).quote_info, quoteList.get(currentPosition).quote_author, quoteList.get(currentPosition).quote_book_nm);
                floatingMenu.close(false);
                break;
            case R.id.floatingBTestToSpeech:
                textViewZoomInOutOff();
                menuSelectedId = 4;
                optionMenuGone();
                break;
            case R.id.floatingBClose:
                // Close puts zoom back and returns to browsing without running the pending action.
                textViewZoomInOut();
                optionMenuVisible();
                break;
            case R.id.floatingBSave:
                textViewZoomInOut();
                // The selection bounds can be in reverse order or -1, so min and max put them in
                // order and max(0, …) clamps them. A start of 10 and an end of 4 gives
                // substring(4, 10); with no selection both are -1, giving an empty string and the
                // toast.
                int selectionStart = textViewDisplayInfo.getSelectionStart();
                int selectionEnd = textViewDisplayInfo.getSelectionEnd();
                String text = textViewDisplayInfo.getText().toString().substring(Math.max(0, Math.min(selectionStart, selectionEnd)), Math.max(0, Math.max(selectionStart, selectionEnd)));

                if (text.trim().length() > 0) {
                    // Runs the pending action on the selected text, then leaves selection mode.
                    menu(text);
                    optionMenuVisible();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "long press to select text", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.floatingBAddQuote:
                Intent intent = new Intent(getContext(), AddMyQuoteActivity.class);
                // A successful save there is picked up by onResume, which reloads the list.
                startActivity(intent);

                break;

            case R.id.imageViewDisplayPrevious:
                previousQuote();
                break;

            case R.id.imageViewDisplayRandom:
                randomQuote();
                break;

            case R.id.imageViewDisplayNext:
                nextQuote();
                break;

            case R.id.imageViewDisplayShare:
                shareText(quoteList.get(currentPosition).quote_info, quoteList.get(currentPosition).quote_author, quoteList.get(currentPosition).quote_book_nm);
                break;

            case R.id.imageViewDisplayFavourite:

                favouriteQuote();

                break;
            case R.id.floatingBFavourite:

                favouriteQuote();
                floatingMenu.close(false);
                break;

        }

    }

    private void optionMenuVisible() {
        // Leaves selection mode: the text is no longer selectable, navigation and the floating
        // menu come back, and Save and Close are hidden.
        textViewDisplayInfo.setTextIsSelectable(false);
        floatingMenu.setVisibility(View.VISIBLE);
        linearDisplayOption.setVisibility(View.VISIBLE);
        linearDisplayOption.setEnabled(true);
        floatingBSave.setVisibility(View.GONE);
        floatingBClose.setVisibility(View.GONE);
    }

    private void optionMenuGone() {
        // Enters selection mode. The current quote is rendered again with option 2, so an empty
        // quote moves to a random one first.
        Toast.makeText(getActivity().getApplicationContext(), "long press to select text", Toast.LENGTH_LONG).show();
        setQuoteInTextView(2);
        textViewDisplayInfo.setTextIsSelectable(true);
        floatingMenu.close(false);
        floatingMenu.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        linearDisplayOption.setVisibility(View.INVISIBLE);
        linearDisplayOption.setEnabled(false);
        floatingBSave.setVisibility(View.VISIBLE);
        floatingBClose.setVisibility(View.VISIBLE);
    }

    private void menu(String selectedText) {
        // Any other id does nothing.
        switch (menuSelectedId) {
            case 1:
                dictionaryText(selectedText);
                break;

            case 2:
                copyText(selectedText);
                break;

            case 3:
                shareText(selectedText, null, null);
                break;

            case 4:
                speakOut(selectedText);
                break;
        }
    }

    private void dictionaryText(String selectedText) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        // Sends the selection as a web search query with "define:" in front of it.
        intent.putExtra(SearchManager.QUERY, "define:" + selectedText);
        startActivity(intent);
    }

    private void copyText(String selectedText) {
        // From HONEYCOMB on, the ClipData clipboard is used; older versions use the text-only
        // clipboard manager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("BrideNor", selectedText);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(selectedText);
        }
    }

    private void shareText(String bodyText, String author, String bookName) {
        int commaIndex = bookName.lastIndexOf(",");
        String sharedText = null;
        // For "Title, p. 12", this wraps "Title" in italic tags and the next step appends ", p.
        // 12".
        if (bookName.length() > 0) {
            sharedText = "<i>" + bookName.substring(0, (commaIndex > 0 ? commaIndex : bookName.length())) + "</i>";
        }
        if (commaIndex > 0) {
            sharedText = sharedText + bookName.substring(commaIndex, bookName.length());
        }

        // The body and author each end with a newline, and the book line is appended after them.
        String constSharedText = bodyText + "\n" + author + "\n";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        if (sharedText != null) {
            // Joining a String with the parsed Spanned calls toString, so the styling is dropped
            // and the plain book name is shared.
            sendIntent.putExtra(Intent.EXTRA_TEXT, constSharedText + Html.fromHtml(sharedText));
        } else {
            // Reached only for an empty book name, because a comma found at index above 0 means
            // the name is not empty.
            sendIntent.putExtra(Intent.EXTRA_TEXT, constSharedText + bookName);
        }
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    private void previousQuote() {
        LogUtil.debug(TAG + " currentPosition => " + currentPosition + " pdf List = " + quoteList.size());
        // Steps back one quote and wraps from the first to the last.
        if (currentPosition > 0) {
            currentPosition = currentPosition - 1;
            setQuoteInTextView(1);
        } else {
            currentPosition = (quoteList.size() - 1);
            setQuoteInTextView(1);
        }

    }

    private void randomQuote() {
        Random rand = new Random();
        int min = 0, max = quoteList.size() - 1;
        // With min 0 this is nextInt(size); ten quotes give an index from 0 to 9.
        currentPosition = rand.nextInt((max - min) + 1) + min;
        setQuoteInTextView(2);
    }

    private void nextQuote() {
        LogUtil.debug(TAG + " currentPosition = " + currentPosition + " pdf List = " + quoteList.size());
        // Steps forward one quote and wraps from the last back to 0.
        if (currentPosition < (quoteList.size() - 1)) {
            currentPosition = currentPosition + 1;
            setQuoteInTextView(3);
        } else {
            currentPosition = 0;
            setQuoteInTextView(3);
        }
    }

    private void favouriteQuote() {
        dbHelper.open();
        // The icon, the in-memory item and the database row are updated together, so the icon
        // still matches when setFavouriteOrNot redraws it after navigating.
        if (quoteList.get(currentPosition).check_points) {
            imageViewDisplayFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_gray));
            quoteList.get(currentPosition).setSelected(false);
            dbHelper.updateQuoteMarkAsFavourit(quoteList.get(currentPosition).quote_id, false);
        } else {
            imageViewDisplayFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.favourite_green));
            quoteList.get(currentPosition).setSelected(true);
            dbHelper.updateQuoteMarkAsFavourit(quoteList.get(currentPosition).quote_id, true);

        }
        dbHelper.close();
    }

    private void setFavouriteOrNot() {
        // A green icon means favourite; gray means not.
        if (quoteList.get(currentPosition).check_points)
            imageViewDisplayFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.favourite_green));
        else
            imageViewDisplayFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_gray));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Only logs the system menu; nothing is changed here.
        LogUtil.debug(TAG + " menu size => " + menu.size());
        LogUtil.debug(TAG + " menu => " + menu.getItem(0).getTitle());
        LogUtil.debug(TAG + " menu => " + menu.getItem(1).getTitle());
        LogUtil.debug(TAG + " menu => " + menu.getItem(1));
        LogUtil.debug(TAG + " size menu => " + menu.size());

        for (int iCnt = 0; iCnt < menu.size(); iCnt++) {
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt).getTitle());
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt).getItemId());
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // remove the menu items you don't need
        menu.removeItem(android.R.id.selectAll);
        menu.removeItem(android.R.id.cut);
        menu.removeItem(android.R.id.copy);
        menu.removeItem(android.R.id.addToDictionary);
        menu.removeItem(android.R.id.extractArea);
        menu.removeItem(android.R.id.background);
        menu.removeItem(android.R.id.button1);
        menu.removeItem(android.R.id.button2);
        menu.removeItem(android.R.id.button3);
        menu.removeItem(android.R.id.candidatesArea);
        menu.removeItem(android.R.id.checkbox);
        menu.removeItem(android.R.id.closeButton);
        menu.removeItem(android.R.id.content);
        menu.removeItem(android.R.id.copyUrl);
        menu.removeItem(android.R.id.custom);
        menu.removeItem(android.R.id.edit);
        menu.removeItem(android.R.id.empty);
        menu.removeItem(android.R.id.hint);
        menu.removeItem(android.R.id.home);
        menu.removeItem(android.R.id.icon);
        menu.removeItem(android.R.id.icon1);
        menu.removeItem(android.R.id.icon2);
        menu.removeItem(android.R.id.input);
        menu.removeItem(android.R.id.inputArea);
        menu.removeItem(android.R.id.inputExtractEditText);
        menu.removeItem(android.R.id.keyboardView);
        menu.removeItem(android.R.id.list);
        menu.removeItem(android.R.id.paste);
        menu.removeItem(android.R.id.primary);
        menu.removeItem(android.R.id.progress);
        menu.removeItem(android.R.id.secondaryProgress);
        menu.removeItem(android.R.id.selectedIcon);
        menu.removeItem(android.R.id.selectTextMode);
        menu.removeItem(android.R.id.secondaryProgress);
        menu.removeItem(android.R.id.startSelectingText);
        menu.removeItem(android.R.id.stopSelectingText);
        menu.removeItem(android.R.id.summary);
        menu.removeItem(android.R.id.switchInputMethod);
        menu.removeItem(android.R.id.tabcontent);
        menu.removeItem(android.R.id.tabhost);
        menu.removeItem(android.R.id.tabs);
        menu.removeItem(android.R.id.text1);
        menu.removeItem(android.R.id.text2);
        menu.removeItem(android.R.id.title);
        menu.removeItem(android.R.id.toggle);
        menu.removeItem(android.R.id.widget_frame);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            menu.removeItem(android.R.id.mask);
            menu.removeItem(android.R.id.navigationBarBackground);
            menu.removeItem(android.R.id.statusBarBackground);
            menu.removeItem(android.R.id.message);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            menu.removeItem(android.R.id.shareText);
            menu.removeItem(android.R.id.accessibilityActionShowOnScreen);
            menu.removeItem(android.R.id.accessibilityActionContextClick);
            menu.removeItem(android.R.id.accessibilityActionScrollDown);
            menu.removeItem(android.R.id.accessibilityActionScrollLeft);
            menu.removeItem(android.R.id.accessibilityActionScrollRight);
            menu.removeItem(android.R.id.accessibilityActionScrollToPosition);
            menu.removeItem(android.R.id.accessibilityActionScrollUp);
            menu.removeItem(android.R.id.undo);
            menu.removeItem(android.R.id.pasteAsPlainText);
            menu.removeItem(android.R.id.redo);
            menu.removeItem(android.R.id.replaceText);
            menu.removeItem(android.R.id.shareText);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            menu.removeItem(android.R.id.icon_frame);
            menu.removeItem(android.R.id.switch_widget);
            menu.removeItem(android.R.id.list_container);
        }

        // The loop has no increment: each pass removes the item at index 0 by its id, and also any
        // item with id 0, so it ends only when the menu is empty. The selection therefore offers
        // no system actions, and the floating Save button is the only way to act on it.
        for (int iCnt = 0; iCnt < menu.size(); ) {
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt).getTitle());
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt).getItemId());
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt).getGroupId());
            LogUtil.debug(TAG + " menu => " + menu.getItem(iCnt));
            menu.removeItem(menu.getItem(iCnt).getItemId());
            menu.removeItem(0);
        }
        menu.removeItem(0);
        // Returning true keeps the action mode, and with it the selection, open even with an empty
        // menu.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        LogUtil.debug(TAG + " mode mode = " + mode.getTag());
        LogUtil.debug(TAG + " mode mode = " + mode.getTitle());
        LogUtil.debug(TAG + " mode item = " + item.getItemId());
        LogUtil.debug(TAG + " mode item = " + item.getTitle());
        // Reports the item as handled without doing anything, since the menu has already been
        // emptied.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // called when the action mode is destroyed
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // Asks for US English; missing or unsupported data is only logged and the engine is
            // kept.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                // Calls speakOut with an empty string once the language is accepted.
                speakOut("");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut(String msg) {
        // QUEUE_FLUSH drops anything still queued, so a new selection cuts off the previous one.
        tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so a view using this listener keeps its normal touch handling.
        return false;
    }

    // Pinch-to-zoom on the quote text
    private void textViewZoomInOut() {
        textViewDisplayInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only two-finger events change the size, but every event is consumed because the
                // method returns true.
                if (event.getPointerCount() == 2) {
                    int action = event.getAction();
                    // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN is recognised
                    // whichever finger arrives second.
                    int pureAction = action & MotionEvent.ACTION_MASK;
                    if (pureAction == MotionEvent.ACTION_POINTER_DOWN) {
                        mBaseDist = getDistance(event);
                        mBaseRatio = mRatio;
                    } else {
                        // Spreading from 300 to 500 pixels gives a delta of 1 and a multiplier of
                        // 2, so a base ratio of 1 becomes 2. Pinching 200 pixels closer halves it.
                        float delta = (getDistance(event) - mBaseDist) / STEP;
                        float multi = (float) Math.pow(2, delta);
                        mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                        // With a ratio of 2 the size becomes 15; this replaces the size from
                        // preferences until setUserVisibleHint recomputes it.
                        size = 13 + mRatio;
                        textViewDisplayInfo.setTextSize(size);
                    }
                }
                return true;
            }
        });
    }

    private void textViewZoomInOutOff() {
        // Removing the listener gives the text view back its own touch handling for selection.
        textViewDisplayInfo.setOnTouchListener(null);
    }

    int getDistance(MotionEvent event) {
        // The offsets are truncated to whole pixels before squaring; fingers at (0,0) and (30,40)
        // give 50.
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            // Stops any speech in progress before releasing the engine.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume so rows written to the database while the fragment was paused end up
        // in quoteList.
        bookList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.debug(TAG + " setUserVisibleHint");
            LogUtil.debug(TAG + " setUserVisibleHint CURRENTposition: " + currentPosition);
            // Both are null before onCreateView, and this hint can arrive before the view exists,
            // so the reload waits until then.
            if (dbHelper != null && view != null) {
                bookList();
                setBackground();
            }
            if (session != null && session.getQuoteId() != null && !session.getQuoteId().equalsIgnoreCase(QUOTE_DELETED) && quoteList != null) {
                LogUtil.debug(TAG + " setUserVisibleHint IF");
                // The id minus one is a fallback, replaced by the list index when a quote with
                // that id is found. For id "7" found at index 4, the position is 4; if it is not
                // found, the position is 6.
                currentPosition = (Integer.parseInt(session.getQuoteId()) - 1);
                for (int iCnt = 0; iCnt < quoteList.size(); iCnt++) {
                    if (quoteList.get(iCnt).quote_id.equalsIgnoreCase(session.getQuoteId())) {
                        currentPosition = iCnt;
                        break;
                    }
                }
            } else if (session != null && (session.getQuoteId() != null && session.getQuoteId().equalsIgnoreCase(QUOTE_DELETED))) {
                LogUtil.debug(TAG + " session != null && (session.getQuoteId().equalsIgnoreCase(QUOTE_DELETED))");
                // A deleted quote moves the view back to the first entry.
                currentPosition = 0;
            }
            if (view != null && textViewDisplayInfo != null && prefs != null) {
                LogUtil.debug(TAG + " setUserVisibleHint IF 2");
                // Recomputing from preferences undoes any pinch zoom, and option 2 moves past an
                // empty quote at random.
                size = prefs.getFontSize() + prefs.getFontSize() + 16;
                setQuoteInTextView(2);
            }
        }
    }
}
