/*
 * Robolectric tests checking that the adActive integer in the default shared preferences decides
 * which banner appears on MusicDetailActivity and whether an interstitial can show. A test writes
 * the preferences through store, then builds GlobalAds or calls launch("json", file("a1b2c3d4"))
 * and counts the children of the adView layout. A value of 0 expects a Google AdView, 1 expects a
 * Facebook AdView, and 2 expects no banner and no interstitial. With nothing stored, neither
 * network reports being set up. The preferences must be written before the activity or GlobalAds
 * is created.
 */
package com.music.forsharedmania.s7ejuvttidawqla;

import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.file;
import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.music.forsharedmania.R;
import com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Stores the ad settings as the app's missing settings source would. */
    private static void store(int adActive) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Every ID key gets a non-empty "test-" value, so only adActive differs between the three
        // cases.
        for (String key : new String[]{"googleAppId", "googleBannerId", "googleInterstitialId", "googleNativeId",
                "facebookBannerId", "facebookInterstitialId", "facebookNativeId"}) {
            editor.putString(key, "test-" + key);
        }
        // commit writes synchronously, so the values are in place before the next launch reads
        // them.
        editor.putInt("adActive", adActive).commit();
    }

    private static LinearLayout banner(MusicDetailActivity activity) {
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void storedPreferencePicksTheNetwork() throws Exception {
        store(0);
        LinearLayout google = banner(launch("json", file("a1b2c3d4")));
        assertEquals(1, google.getChildCount());
        assertTrue(google.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        store(1);
        LinearLayout facebook = banner(launch("json", file("a1b2c3d4")));
        assertEquals(1, facebook.getChildCount());
        assertTrue(facebook.getChildAt(0) instanceof com.facebook.ads.AdView);

        store(2);
        // GlobalAds is built after store(2), so this instance sees adActive 2 when
        // showInterstitial is asked.
        GlobalAds none = new GlobalAds(RuntimeEnvironment.getApplication());
        assertEquals(0, banner(launch("json", file("a1b2c3d4"))).getChildCount());
        assertFalse(none.showInterstitial());
    }

    @Test
    public void withNoIdStoredAdsStayDormant() throws Exception {
        // No store call is made here, and Robolectric gives each test a fresh application, so the
        // other test's values do not carry over.
        GlobalAds ads = new GlobalAds(RuntimeEnvironment.getApplication());
        assertFalse(ads.getGoogleLibs().getSetup());
        assertFalse(ads.getFacebookLibs().getSetup());
        assertFalse(ads.showInterstitial());
        MusicDetailActivity activity = launch("json", file("a1b2c3d4"));
        assertEquals(0, banner(activity).getChildCount());
        // The adLarge slot is checked as well, so the large ad area must stay empty too.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adLarge)).getChildCount());
    }
}
