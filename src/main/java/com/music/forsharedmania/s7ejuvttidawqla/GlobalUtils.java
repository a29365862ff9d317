package com.music.forsharedmania.s7ejuvttidawqla;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Helpers shared by the screens: network state, dates, sizes and durations.
 */
@SuppressWarnings("deprecation")
public class GlobalUtils {

    private final Context context;

    public GlobalUtils(Context context) {
        this.context = context;
    }

    /**
     * True when there is an active, connected network.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public DateTimeZone timeZone() {
        return DateTimeZone.getDefault();
    }

    public DateTimeFormatter formatter(DateTimeZone timeZone) {
        return DateTimeFormat.forPattern("dd MMM yyyy HH:mm").withZone(timeZone);
    }

    /**
     * Bytes as B, KB, MB or GB with at most one decimal; 0 gives "0".
     */
    public String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * A number of seconds as a duration in the given pattern: 225 with "HH:mm:ss" gives 00:03:45.
     */
    public String ConvertSecondToHHMMString(int seconds, String pattern) {
        return new DateTime(seconds * 1000L, DateTimeZone.UTC).toString(pattern);
    }

    /**
     * Moves the expanded bar up by half its scroll range, so that a tall image does not fill the
     * screen.
     */
    public void setAppBarOffset(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, coordinatorLayout, 0,
                    appBarLayout.getTotalScrollRange() / 2, new int[]{0, 0}, 0);
        }
    }

    /**
     * A random number between min and max, both included.
     */
    public int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }
}
