/*
 * Shows the quotes marked as favourite, reloading them with a new adapter when the layout is
 * built, when the page becomes visible and on every resume. Tapping a row stores its quote id in
 * the session and moves the ViewPager to page 0. Tapping a row's bookmark icon clears its
 * favourite flag and reloads the list in place.
 */
package com.bridenor.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import module.adapter.AdapterQuotesList;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Quote;

public class FragmentFavourites extends FragmentBase implements AdapterQuotesList.AdapterQuotesListClickListener {

    private AdapterQuotesList adapterFavourites;
    private View view;
    private ArrayList<Quote> favoriteList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourites, null);
        initComponent();
        super.onCreate(savedInstanceState);
        return view;
    }

    private void initComponent() {
        linearBackground = view.findViewById(R.id.linearBackground);
        listViewFavouriteQuotes = view.findViewById(R.id.listViewFavouriteQuotes);

        emptyView = view.findViewById(R.id.emptyView);
        favouriteList();
        listViewFavouriteQuotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
                if (viewPager != null) {
                    session.setQuoteId(favoriteList.get(i).quote_id);
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * Refills favoriteList from the database, then attaches a fresh adapter and empty view, so it
     * must run after the list view and emptyView are found.
     */
    private void favouriteList() {
        favoriteList.clear();
        dbHelper.open();
        favoriteList.addAll(dbHelper.getFavouriteList());
        dbHelper.close();
        LogUtil.debug("List size ---->>>> " + favoriteList.size());
        adapterFavourites = new AdapterQuotesList(getActivity(), favoriteList, true);
        adapterFavourites.SetAdapterQuotesListClickListener(this);
        listViewFavouriteQuotes.setEmptyView(emptyView);
        listViewFavouriteQuotes.setAdapter(adapterFavourites);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can come before onCreateView sets view, so reloading is skipped
        // until the layout exists.
        if (isVisibleToUser && dbHelper != null && view != null) {
            favouriteList();
            setBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        favouriteList();
    }

    @Override
    public void onClickListener(View view, int position) {
        switch (view.getId()) {
            case R.id.imageItemAuthorityBookBookMark:
                Quote quote = favoriteList.get(position);
                dbHelper.open();
                // After unmarking, the whole favourites list is read again rather than removing
                // one row, so the adapter matches the database.
                dbHelper.updateQuoteMarkAsFavourit(quote.quote_id, false);
                favoriteList.clear();
                favoriteList.addAll(dbHelper.getFavouriteList());
                dbHelper.close();
                adapterFavourites.notifyDataSetChanged();
                break;
        }
    }
}
