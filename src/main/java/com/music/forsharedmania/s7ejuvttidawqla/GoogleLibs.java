/*
 * Wraps Google Mobile Ads. The constructor reads the app and ad unit IDs from SmartPreferences and
 * passes each through smartAds. When an app ID is stored, it initializes the SDK and creates one
 * shared AdRequest, banner AdView, InterstitialAd, native AdLoader.Builder and
 * NativeExpressAdView. hasSetup records whether that happened, and every public method checks it
 * first, returning null or false or doing nothing when it is false. Interstitials show only when a
 * random draw between adStart and adFinish equals adSelected, and each show or not-loaded check
 * triggers a new load.
 */
package com.music.forsharedmania.s7ejuvttidawqla;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.music.forsharedmania.R;
import com.music.forsharedmania.fuck.DoNotAndCanNotMirrorMyApp;
import com.music.forsharedmania.i2ywb7o74w.SmartPreferences;

public class GoogleLibs {

    private final Context context;
    private NativeExpressAdView nativeExpressAdView;
    private AdRequest adRequest;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AdLoader.Builder builder;
    private GlobalUtils globalUtils;
    /**
     * While false, every ad field below stays null, so the hasSetup guards are what keep the
     * public methods from throwing NullPointerException.
     */
    private boolean hasSetup = false;
    /**
     * Bounds of the random draw and the one value that lets an interstitial show; all three come
     * from SmartPreferences.
     */
    private int adStart, adFinish, adSelected;
    /**
     * Kept so bannerList can create a fresh AdView with the same unit ID on each call.
     */
    private String bannerID;

    public GoogleLibs(Context context) {
        this.context = context;
        globalUtils = new GlobalUtils(context);
        DoNotAndCanNotMirrorMyApp nganjukUtils = new DoNotAndCanNotMirrorMyApp(context);
        SmartPreferences smartPreferences = new SmartPreferences(context);
        Resources res = context.getResources();
        //Ambil ADS ID
        String appId, bannerId, interstitialId, nativeId;
        String getAppId = smartPreferences.getGoogleAppId();
        // A null or empty app ID skips the whole block, so the banner, interstitial and native IDs
        // are not even read.
        if (getAppId != null && !getAppId.isEmpty()) {
            hasSetup = true;
            appId = nganjukUtils.smartAds(getAppId);
            bannerId = smartPreferences.getGoogleBannerId();
            bannerId = nganjukUtils.smartAds(bannerId);
            bannerID = bannerId;
            interstitialId = smartPreferences.getGoogleInterstitialId();
            interstitialId = nganjukUtils.smartAds(interstitialId);
            nativeId = smartPreferences.getGoogleNativeId();
            nativeId = nganjukUtils.smartAds(nativeId);
            //Test Ads
            boolean adtest = res.getBoolean(R.bool.ads_Test);
            String adtest_id = res.getString(R.string.admob_google);
            //Random Ads
            adStart = smartPreferences.getRandomStart();
            adFinish = smartPreferences.getRandomFinish();
            adSelected = smartPreferences.getRandomSelected();
            //Initialize
            MobileAds.initialize(context, appId);
            //AdRequest
            if (adtest) {
                adRequest = new AdRequest.Builder().addTestDevice(adtest_id).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            //AdView
            adView = new AdView(context);
            adView.setAdUnitId(bannerId);
            //Interstitial
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialId);
            //Native
            builder = new AdLoader.Builder(context, nativeId);
            nativeExpressAdView = new NativeExpressAdView(context);
            nativeExpressAdView.setAdUnitId(nativeId);
        }
    }

    public void nativeExpressAdView() {
        if (hasSetup) {
            // The size is fixed to MEDIUM_RECTANGLE here and must be set before loadAd.
            nativeExpressAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            //Set Options
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            nativeExpressAdView.setVideoOptions(videoOptions);
            // Each callback only calls the superclass, so load results and failures change nothing
            // in this class.
            nativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            nativeExpressAdView.loadAd(adRequest);
        }
    }

    public NativeExpressAdView getNative() {
        NativeExpressAdView nativeView = null;
        // Returns the shared view loaded by nativeExpressAdView, or null before setup; callers
        // must check for null.
        if (hasSetup) {
            nativeView = nativeExpressAdView;
        }
        return nativeView;
    }

    public boolean getSetup() {
        return hasSetup;
    }

    public AdRequest adRequest() {
        AdRequest request = null;
        if (hasSetup) {
            request = adRequest;
        }
        return request;
    }

    public AdLoader.Builder builder() {
        AdLoader.Builder dbuild = null;
        if (hasSetup) {
            dbuild = builder;
        }
        return dbuild;
    }

    /**
     * Unlike bannerList, this reuses the one adView built in the constructor, so each call reloads
     * and attaches that same view. bannerList creates a new AdView per call, which suits repeated
     * list rows.
     */
    public void setBanner(LinearLayout adview, AdSize adSize) {
        if (hasSetup) {
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adview.addView(adView);
        }
    }

    public void bannerList(LinearLayout adview, AdSize adSize) {
        if (hasSetup) {
            AdView adViewList;
            adViewList = new AdView(context);
            adViewList.setAdUnitId(bannerID);
            adViewList.setAdSize(adSize);
            adViewList.loadAd(adRequest);
            adview.addView(adViewList);
        }
    }

    public void loadInterstitial() {
        // Skips the request when an ad is already waiting, so repeated calls do not restart a
        // finished load.
        if (hasSetup && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    public boolean showInterstitial() {
        boolean willShow = false;
        if (hasSetup) {
            if (interstitialAd.isLoaded()) {
                // Example: with adStart 1, adFinish 3 and adSelected 2, the ad shows only when the
                // draw is 2. Any other draw returns false and leaves the loaded ad for the next
                // call.
                int randInt = globalUtils.randInt(adStart, adFinish);
                Log.i("CHECK", "randInt " + randInt);
                if (randInt == adSelected) {
                    interstitialAd.show();
                    // Starts the next load right after showing, so a later call may find an ad
                    // ready.
                    interstitialAd.loadAd(adRequest);
                    willShow = true;
                }
            } else {
                // Not loaded yet: a load is requested and this call returns false, so the caller
                // proceeds without an ad.
                interstitialAd.loadAd(adRequest);
            }
        }
        return willShow;
    }

    /**
     * Returns the same shared adView that setBanner uses, resized and reloaded on every call.
     */
    public AdView admobAdView(AdSize adSize) {
        AdView view = null;
        if (hasSetup) {
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            view = adView;
        }
        return view;
    }

    public InterstitialAd admobInt() {
        InterstitialAd interstitialAdView = null;
        if (hasSetup) {
            // Unlike loadInterstitial, this starts a load on every call, even when an ad is
            // already loaded.
            interstitialAd.loadAd(adRequest);
            interstitialAdView = interstitialAd;
        }
        return interstitialAdView;
    }
}
