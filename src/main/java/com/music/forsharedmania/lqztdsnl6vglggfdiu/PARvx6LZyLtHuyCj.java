/*
 * Builds a screen of three music-list pages with a matching tab strip, each page a
 * MusicListFragment given a different sortOrder argument. When GlobalUtils reports no connection,
 * only the noinet layout is revealed and no pages or ads are created. Otherwise a banner, an
 * interstitial and a native ad are requested through the inherited globalAds before the pages are
 * built. Leaving by the up button or by back first offers globalAds an interstitial, and the
 * activity finishes itself only when none was shown.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.music.forsharedmania.R;
import com.music.forsharedmania.s7ejuvttidawqla.GlobalUtils;
import com.music.forsharedmania.tjpsdtamyvey.MusicListFragment;
import com.music.forsharedmania.v9onbivfskdu.MusicPagerAdapter;

import java.util.ArrayList;

public class PARvx6LZyLtHuyCj extends BaseActivity {

    /**
     * Kept as a field so the tab listener created in onCreate can still switch pages after
     * onCreate has returned.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtjwx5x6sfo);
        Resources res = getResources();
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(res.getString(R.string.x42rnnbkmusic_list_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        //Instance
        GlobalUtils globalUtils = new GlobalUtils(this);
        //Widget
        viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        LinearLayout noinet = findViewById(R.id.noinet);
        LinearLayout adView = findViewById(R.id.adView);

        //Variabel
        ArrayList<MusicListFragment> listFragment = new ArrayList<>();
        if (!globalUtils.isOnline()) {
            noinet.setVisibility(View.VISIBLE);
        } else {
            globalAds.banner50(adView);
            globalAds.loadInterstitial();
            globalAds.requestNative();
            //Konfigurasi Music
            String[] sortOrder = new String[]{"time,desc", "downloads,desc", "downloads_monthly,desc"};
            // Index i of sortOrder and sortTitle belong together: page i sorts by sortOrder[i] and
            // its tab reads sortTitle[i], so both arrays must keep the same length and order.
            String[] sortTitle = new String[]{"Last Upload", "Top Download", "Popular"};

            for (int i = 0; i < sortOrder.length; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("sortOrder", sortOrder[i]);
                MusicListFragment fragmentMusic = new MusicListFragment();
                fragmentMusic.setArguments(bundle);
                // Every page shares this activity's globalAds instance rather than building its
                // own.
                fragmentMusic.setGlobalAds(globalAds);
                //Tambahkan
                listFragment.add(fragmentMusic);
                // Tabs are added in the same order as the fragments, so a tab's position equals
                // its page index in the adapter, which onTabSelected relies on.
                tabLayout.addTab(tabLayout.newTab().setText(sortTitle[i]));
            }

            // Set gravity for tab bar
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            //Adapter
            MusicPagerAdapter pageMusicList = new MusicPagerAdapter(getSupportFragmentManager(), listFragment);
            //Set Adapter ViewPager
            viewPager.setAdapter(pageMusicList);
            // keep the selected tab in sync when the page is swiped
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // changing current item of the viewpager when tab is selected
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Together with the page-change listener this forms a two-way link: swiping
                    // moves the tab, and tapping a tab moves the page.
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean willReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // showInterstitial returns true only when an ad was actually displayed; then the
                // activity stays open, but the up press is still reported as handled.
                boolean willAds = globalAds.showInterstitial();
                if (!willAds) {
                    finish();
                }
                willReturn = true;
                break;
            default:
                willReturn = super.onOptionsItemSelected(item);
                break;
        }
        return willReturn;
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad helper before the activity's own teardown.
        globalAds.fbDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; with no ad displayed the activity finishes directly, and with an
        // ad it stays open.
        boolean willAds = globalAds.showInterstitial();
        if (!willAds) {
            finish();
        }
    }

}
