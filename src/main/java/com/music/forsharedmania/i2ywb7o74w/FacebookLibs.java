package com.music.forsharedmania.i2ywb7o74w;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.music.forsharedmania.fuck.DoNotAndCanNotMirrorMyApp;
import com.music.forsharedmania.s7ejuvttidawqla.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook Audience Network wrapper, the counterpart of GoogleLibs. Nothing is set up unless
 * a Facebook banner placement id is stored, and every public method then does nothing or returns
 * false.
 */
public class FacebookLibs {

    private final Context context;
    private final GlobalUtils globalUtils;
    private final List<AdView> adViews = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private boolean hasSetup = false;
    private int adStart, adFinish, adSelected;
    private String bannerId;

    public FacebookLibs(Context context) {
        this.context = context;
        globalUtils = new GlobalUtils(context);
        DoNotAndCanNotMirrorMyApp nganjukUtils = new DoNotAndCanNotMirrorMyApp(context);
        SmartPreferences smartPreferences = new SmartPreferences(context);
        String getBannerId = smartPreferences.getFacebookBannerId();
        if (getBannerId != null && !getBannerId.isEmpty()) {
            hasSetup = true;
            bannerId = nganjukUtils.smartAds(getBannerId);
            adStart = smartPreferences.getRandomStart();
            adFinish = smartPreferences.getRandomFinish();
            adSelected = smartPreferences.getRandomSelected();
            AudienceNetworkAds.initialize(context);
            interstitialAd = new InterstitialAd(context, nganjukUtils.smartAds(smartPreferences.getFacebookInterstitialId()));
            nativeAd = new NativeAd(context, nganjukUtils.smartAds(smartPreferences.getFacebookNativeId()));
        }
    }

    public boolean getSetup() {
        return hasSetup;
    }

    public void nativeRequest() {
        if (hasSetup) {
            nativeAd.loadAd();
        }
    }

    /**
     * Adds a new banner of the given size to the layout and loads it.
     */
    public void setBanner(LinearLayout adview, AdSize adSize) {
        if (hasSetup) {
            AdView adView = new AdView(context, bannerId, adSize);
            adViews.add(adView);
            adview.addView(adView);
            adView.loadAd();
        }
    }

    public void loadInterstitial() {
        if (hasSetup && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Same rule as Google's: shows a loaded ad when a random draw between adStart and adFinish
     * equals adSelected; when none is loaded yet, starts a load and returns false.
     */
    public boolean showInterstitial() {
        boolean willShow = false;
        if (hasSetup) {
            if (interstitialAd.isAdLoaded()) {
                if (globalUtils.randInt(adStart, adFinish) == adSelected) {
                    willShow = interstitialAd.show();
                }
            } else {
                interstitialAd.loadAd();
            }
        }
        return willShow;
    }

    public void onDestroy() {
        if (hasSetup) {
            for (AdView adView : adViews) {
                adView.destroy();
            }
            adViews.clear();
            interstitialAd.destroy();
            nativeAd.destroy();
        }
    }
}
