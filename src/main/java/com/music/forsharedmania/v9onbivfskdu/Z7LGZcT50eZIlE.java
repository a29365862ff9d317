package com.music.forsharedmania.v9onbivfskdu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.music.forsharedmania.tjpsdtamyvey.OZLkrzXaiIQ6Q8amXOwG;

import java.util.ArrayList;

/**
 * Pager adapter over the music list pages, in their order.
 */
public class Z7LGZcT50eZIlE extends FragmentPagerAdapter {

    private final ArrayList<OZLkrzXaiIQ6Q8amXOwG> listFragment;

    public Z7LGZcT50eZIlE(FragmentManager fm, ArrayList<OZLkrzXaiIQ6Q8amXOwG> listFragment) {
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
