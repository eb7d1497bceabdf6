/*
 * Shows the quotes the user added themselves, reloading them from the database each time the page
 * becomes visible and after the add/edit screen returns RESULT_OK. Tapping a row stores its id in
 * the session and moves the ViewPager to page 0. A bookmark-icon tap opens a popup to add, edit or
 * delete. Add and edit both launch AddMyQuoteActivity, edit passing "quote_id". Delete removes the
 * quote from both tables and marks the session id with QUOTE_DELETED.
 */
package com.bridenor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import module.adapter.AdapterQuotesList;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Quote;
import com.github.clans.fab.FloatingActionButton;

public class FragmentAddedQuotes extends FragmentBase implements AdapterQuotesList.AdapterQuotesListClickListener {
    /**
     * Cleared and refilled in place by getAddedQuoteList, so the adapter built on this same list
     * object can be refreshed with notifyDataSetChanged.
     */
    private ArrayList<Quote> quoteList = new ArrayList<>();
    private AdapterQuotesList adapterQuotesList;
    private FloatingActionButton fBAddNewQuote;
    private PopupMenu popupMenu;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because setUserVisibleHint uses it both to find views and to
        // tell whether the layout exists yet.
        view = inflater.inflate(R.layout.fragment_added_quotes, null);
        initComponent();
        super.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView, when view is still null, so loading
        // waits until both the layout and dbHelper exist.
        if (isVisibleToUser && dbHelper != null && view != null) {
            getAddedQuoteList();
            // A new adapter is built on every visible call; the false flag differs from the true
            // passed by the favourites page.
            adapterQuotesList = new AdapterQuotesList(getActivity(), quoteList, false);
            adapterQuotesList.SetAdapterQuotesListClickListener(this);
            listViewAddedQuotes.setEmptyView(emptyView);
            listViewAddedQuotes.setAdapter(adapterQuotesList);
            setBackground();
        }
    }

    private void initComponent() {
        linearBackground = view.findViewById(R.id.linearBackground);
        listViewAddedQuotes = view.findViewById(R.id.listViewAddedQuotes);
        emptyView = view.findViewById(R.id.emptyView);
        fBAddNewQuote = view.findViewById(R.id.floatingAddNewQuote);

        fBAddNewQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddMyQuoteActivity.class);
                startActivityForResult(intent, REQUEST_ID_ADD_QUOTE);
            }
        });

        listViewAddedQuotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
                if (viewPager != null) {
                    // The quote position from the list is stored in the session before switching
                    // pages, so page 0 can show that quote when it is selected.
                    session.setQuoteId(quoteList.get(i).quote_id);
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    private void getAddedQuoteList() {
        quoteList.clear();
        dbHelper.open();
        quoteList.addAll(dbHelper.getUserAddedQuoteList());
        dbHelper.close();
        LogUtil.debug("List size ---->>>> " + quoteList.size());
    }

    @Override
    public void onClickListener(View view, int position) {
        switch (view.getId()) {
            case R.id.imageItemAuthorityBookBookMark:
                showPopupOption(view, position);
                break;
        }
    }

    private void showPopupOption(View view, final int position) {
        popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(R.menu.added_quote_option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the delete branch assigns this; the other branches pass ids through their
                // intents instead.
                String quoteId = null;
                switch (menuItem.getItemId()) {
                    case R.id.menu_add_quote:
                        Intent intent = new Intent(getContext(), AddMyQuoteActivity.class);
                        startActivityForResult(intent, REQUEST_ID_ADD_QUOTE);
                        break;
                    case R.id.menu_edit_quote:
                        Intent intentEdit = new Intent(getContext(), AddMyQuoteActivity.class);
                        // The "quote_id" extra puts AddMyQuoteActivity into edit mode, and the
                        // separate request code tells the edit result apart from the add result.
                        intentEdit.putExtra("quote_id", quoteList.get(position).quote_id);
                        startActivityForResult(intentEdit, REQUEST_ID_EDIT_QUOTE);
                        break;
                    case R.id.menu_delete_quote:
                        quoteId = quoteList.get(position).quote_id;
                        dbHelper.open();
                        dbHelper.deleteQuotesById(quoteId);
                        dbHelper.deleteUserAddedQuoteById(quoteId);
                        dbHelper.close();
                        // The session's current quote may be the one just deleted, so it is
                        // overwritten with the QUOTE_DELETED marker.
                        session.setQuoteId(QUOTE_DELETED);
                        // The row is removed locally instead of reloading, so the list keeps its
                        // order without another database read.
                        quoteList.remove(position);
                        adapterQuotesList.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes refresh the list the same way, and only on RESULT_OK, so cancelling
        // either screen leaves the list as it was.
        if (requestCode == REQUEST_ID_EDIT_QUOTE) {
            if (resultCode == Activity.RESULT_OK) {
                getAddedQuoteList();
                adapterQuotesList.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_ID_ADD_QUOTE) {
            if (resultCode == Activity.RESULT_OK) {
                getAddedQuoteList();
                adapterQuotesList.notifyDataSetChanged();
            }
        }
    }
}
