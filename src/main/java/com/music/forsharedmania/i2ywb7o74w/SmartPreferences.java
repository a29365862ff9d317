/*
 * Typed getters over fixed keys in the default SharedPreferences. The class only reads, so its
 * keys must match whatever writes these settings.
 */
package com.music.forsharedmania.i2ywb7o74w;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The ad settings, read from the app's default SharedPreferences. A missing id reads as null and
 * a missing number as 0.
 */
@SuppressWarnings("deprecation")
public class SmartPreferences {

    private final SharedPreferences preferences;

    public SmartPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getAdActive() {
        // The default 0 picks Google in GlobalAds.
        return preferences.getInt("adActive", 0);
    }

    public String getGoogleAppId() {
        // GoogleLibs sets itself up only when this is non-null and non-empty.
        return preferences.getString("googleAppId", null);
    }

    public String getGoogleBannerId() {
        return preferences.getString("googleBannerId", null);
    }

    public String getGoogleInterstitialId() {
        return preferences.getString("googleInterstitialId", null);
    }

    public String getGoogleNativeId() {
        return preferences.getString("googleNativeId", null);
    }

    public String getFacebookBannerId() {
        // Likewise, this id decides whether FacebookLibs sets itself up.
        return preferences.getString("facebookBannerId", null);
    }

    public String getFacebookInterstitialId() {
        return preferences.getString("facebookInterstitialId", null);
    }

    public String getFacebookNativeId() {
        return preferences.getString("facebookNativeId", null);
    }

    public int getRandomStart() {
        // With all three random values missing, the draw is randInt(0, 0) = 0. That equals the
        // selected 0, so every call with a loaded interstitial shows it.
        return preferences.getInt("randomStart", 0);
    }

    public int getRandomFinish() {
        return preferences.getInt("randomFinish", 0);
    }

    public int getRandomSelected() {
        return preferences.getInt("randomSelected", 0);
    }
}
