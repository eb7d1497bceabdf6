/*
 * Builds the main screen: it fills in default reminder titles in prefs when they are missing, sets
 * up the toolbar, gives a ViewPager four fragments through the inner adapter, then binds a
 * TabLayout and replaces each tab's view with an inflated custom label. The order matters, because
 * setupWithViewPager creates the tabs from the adapter's pages. setupTabIcons can therefore only
 * run after it, and it reaches the tabs by index 0 to 3 in the same order addFrag was called.
 */
package com.bridenor.android;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import module.base.ActivityBase;

public class MainActivity extends ActivityBase {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Titles are written only when null, so a title the user has already saved is kept;
        // NotifyReceiver shows these titles as notification text.
        if (prefs.getNotification1Title() == null) {
            prefs.setNotification1Title("Daily reading reminder");
        }
        if (prefs.getNotification2Title() == null) {
            prefs.setNotification2Title("Daily reading reminder");
        }

        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.menu_logo);

        viewPager = findViewById(R.id.viewpager);
        // A limit of 3 pages on each side, with four pages in total, keeps every page created
        // while any one of them is shown.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    /**
     * Indices 0 to 3 assume the four pages added in setupViewPager; getTabAt returns null for a
     * missing index, and the chained call would then throw.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("Quotes");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_quotes, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_quotes, null));

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Favourites");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_favourite, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // The third tab has no drawable; instead it reserves two lines for a label that starts
        // with an enlarged bold plus sign rendered by Html.fromHtml.
        tabThree.setLines(2);
        tabThree.setSingleLine(false);
        tabThree.setText(Html.fromHtml("<big><b>+</b></big>" + "Added\nQuotes"));
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFour.setText("Other");
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_other, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new FragmentQuote(), "Quotes");
        adapter.addFrag(new FragmentFavourites(), "Favourites");
        // The page title is the plain-text form of the same HTML, so the styling is lost here; the
        // tab shows the custom view from setupTabIcons instead.
        adapter.addFrag(new FragmentAddedQuotes(), Html.fromHtml("<big><b>+</b></big>" + "Added\nQuotes").toString());
        adapter.addFrag(new FragmentOther(), "Other");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, and addFrag appends to both so that index
     * i matches in each. Fragments are created up front and returned by position, not built inside
     * getItem.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * setupViewPager adds every page before setAdapter; adding a page later would change
         * getCount without a notifyDataSetChanged call.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
