/*
 * Tests PARvx6LZyLtHuyCj, the tabbed list screen: three tabs each backed by a MusicListFragment
 * page whose rows follow its sort order, tabs and pager staying in step, the no-network panel, a
 * tap opening MusicDetailActivity, and the message on a failed answer. page() selects a pager
 * position, lets the pager build that page and waits for its list. rows() turns a list into a
 * string that can be compared.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.music.forsharedmania.R;
import com.music.forsharedmania.StubServer;
import com.music.forsharedmania.tjpsdtamyvey.MusicListFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /**
     * Idling after setCurrentItem lets the pager create the page's view; without it getView()
     * could still be null. The wait then covers the page's fetch.
     */
    private static ListView page(PARvx6LZyLtHuyCj activity, int page) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        shadowOf(activity.getMainLooper()).idle();
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listMusic);
        StubServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Collects the adapter's items in order and uses List.toString, which gives a form such as
     * "[a.mp3, b.mp3]".
     */
    private static String rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows.toString();
    }

    @Test
    public void eachTabListsItsSortOrderAndFollowsThePager() throws Exception {
        PARvx6LZyLtHuyCj activity = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Last Upload Top Download Popular", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // Each page lists the same four files in a different order, which checks that every page
        // sent its own sort. cover.jpg is listed too, since the page does no filtering.
        assertEquals("[City Lights.mp3, Morning Rain.mp3, cover.jpg, Old Song.mp3]", rows(page(activity, 0)));
        assertEquals("[Old Song.mp3, Morning Rain.mp3, City Lights.mp3, cover.jpg]", rows(page(activity, 1)));
        assertEquals("[City Lights.mp3, Morning Rain.mp3, Old Song.mp3, cover.jpg]", rows(page(activity, 2)));
        // After page(activity, 2), the selected tab has followed the pager to position 2;
        // selecting tab 1 then moves the pager back.
        assertEquals(2, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void offlineShowsOnlyTheNoInternetPanel() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PARvx6LZyLtHuyCj activity = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noinet).getVisibility());
        // Offline, no tabs are added and the pager gets no adapter.
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void tapOpensTheFileDetail() throws Exception {
        PARvx6LZyLtHuyCj activity = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        // Row 1 of the first page is "Morning Rain.mp3", so the detail must receive the JSON of
        // file a1b2c3d4. This checks that row positions index the parsed files in order.
        page(activity, 0).performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1b2c3d4", new JSONObject(started.getStringExtra("json")).getString("id"));
    }

    @Test
    public void failedAnswerShowsTheMessage() throws Exception {
        PARvx6LZyLtHuyCj activity = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        // A page built by hand with a sort the server does not know. It is added without a
        // container, and commitNow still creates its view at once.
        MusicListFragment page = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortOrder", "unknown,desc");
        page.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        // The answer to that sort yields no list, so the message becomes visible once the request
        // finishes.
        StubServer.waitFor(() -> page.getView().findViewById(R.id.message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void upAndBackFinishWithoutInterstitial() {
        PARvx6LZyLtHuyCj activity = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        PARvx6LZyLtHuyCj other = Robolectric.setupActivity(PARvx6LZyLtHuyCj.class);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
