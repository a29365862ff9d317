/*
 * Supplies the pager's pages straight from the list given to the constructor: position i is
 * element i, and the page count is the list's size.
 */
package com.music.forsharedmania.v9onbivfskdu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.music.forsharedmania.tjpsdtamyvey.MusicListFragment;

import java.util.ArrayList;

/**
 * Pager adapter over the music list pages, in their order.
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {

    /**
     * Assigned, not copied, so later changes to the caller's list change what the pager sees; a
     * position past the end throws from get.
     */
    private final ArrayList<MusicListFragment> listFragment;

    public MusicPagerAdapter(FragmentManager fm, ArrayList<MusicListFragment> listFragment) {
        super(fm);
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
