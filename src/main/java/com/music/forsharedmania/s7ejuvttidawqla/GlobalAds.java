/*
 * Routes each ad request to one of two ad networks, chosen once at construction by the adActive
 * value from SmartPreferences. 0 selects GoogleLibs, 1 selects FacebookLibs, and any other value
 * makes every switch-based method do nothing. Both network helpers are created whatever the
 * choice, so the getters and fbBanner can reach either one. Callers load an interstitial early and
 * later ask showInterstitial whether one was displayed.
 */
package com.music.forsharedmania.s7ejuvttidawqla;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.music.forsharedmania.i2ywb7o74w.FacebookLibs;
import com.music.forsharedmania.i2ywb7o74w.SmartPreferences;

public class GlobalAds {

    private Context context;
    /**
     * Read only in the constructor, so a preference change takes effect only for a newly created
     * GlobalAds.
     */
    private int adActive;
    private NativeExpressAdView nativeExpressAdView;
    private GoogleLibs googleLibs;
    private FacebookLibs facebookLibs;

    public GlobalAds(Context context) {
        this.context = context;
        //Set AD TYPE
        SmartPreferences smartPreferences = new SmartPreferences(context);
        adActive = smartPreferences.getAdActive();
        facebookLibs = new FacebookLibs(context);
        googleLibs = new GoogleLibs(context);
    }

    public void requestNative() {
        switch (adActive) {
            case 0:
                googleLibs.nativeExpressAdView();
                break;
            case 1:
                facebookLibs.nativeRequest();
                break;
        }
    }

    public GoogleLibs getGoogleLibs() {
        return googleLibs;
    }

    public FacebookLibs getFacebookLibs() {
        return facebookLibs;
    }

    public int getAdActive() {
        return adActive;
    }

    /**
     * Google gets a SMART_BANNER and Facebook a fixed 50-height banner; only the Facebook size is
     * named by the 50.
     */
    public void banner50(LinearLayout adView) {
        switch (adActive) {
            case 0:
                googleLibs.setBanner(adView, AdSize.SMART_BANNER);
                break;
            case 1:
                facebookLibs.setBanner(adView, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                break;
        }
    }

    /**
     * Routes exactly like bannerList: Google gets a fresh list AdView of the given size, Facebook
     * gets the given Facebook size.
     */
    public void banner250(LinearLayout adView, AdSize admobAdsize, com.facebook.ads.AdSize fbAdSize) {
        switch (adActive) {
            case 0:
                googleLibs.bannerList(adView, admobAdsize);
                break;
            case 1:
                facebookLibs.setBanner(adView, fbAdSize);
                break;
        }
    }

    public void bannerList(LinearLayout adView, AdSize adSize, com.facebook.ads.AdSize fbadSize) {
        switch (adActive) {
            case 0:
                googleLibs.bannerList(adView, adSize);
                break;
            case 1:
                facebookLibs.setBanner(adView, fbadSize);
                break;
        }
    }

    public void loadInterstitial() {
        switch (adActive) {
            case 0:
                googleLibs.loadInterstitial();
                break;
            case 1:
                facebookLibs.loadInterstitial();
                break;
        }
    }

    /**
     * Stays false when adActive is neither 0 nor 1, so callers then simply finish.
     */
    public boolean showInterstitial() {
        boolean willShow = false;
        switch (adActive) {
            case 0:
                willShow = googleLibs.showInterstitial();
                break;
            case 1:
                willShow = facebookLibs.showInterstitial();
                break;
        }
        return willShow;
    }


    /**
     * Ignores adActive: it prefers Facebook whenever that helper reports setup, and falls back to
     * Google only when Facebook does not.
     */
    public void fbBanner(LinearLayout adView, final AdSize adSize, final com.facebook.ads.AdSize fbadSize) {
        if (facebookLibs.getSetup()) {
            facebookLibs.setBanner(adView, fbadSize);
        } else if (googleLibs.getSetup()) {
            googleLibs.bannerList(adView, adSize);
        }
    }

    /**
     * Only the Facebook helper has a teardown call here; the Google helper is left as is.
     */
    public void fbDestroy() {
        facebookLibs.onDestroy();
    }
}
