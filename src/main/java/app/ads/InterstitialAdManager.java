/*
 * Process-wide holder of one AdMob interstitial, built on the application context. Creating the
 * instance starts a load unless the user is premium. show displays the ad if it has loaded, or
 * else starts a fresh load for a later call, and closing an ad loads the next one. destroyInstance
 * drops the ad reference and the singleton, so the next getInstance builds and loads again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.collage.StringIds;
import app.core.util.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavex.corephoto.support.PreferenceStore;

public class InterstitialAdManager extends AdListener {

    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    private Context context;

    private InterstitialAdManager(Context context) {
        this.context = context;
        loadIfNotPremium();
    }

    public static InterstitialAdManager getInstance(Activity activity) {
        // Only the first call's activity is used; later calls return the existing instance
        // whatever activity is passed.
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.destroyInterstitial();
            instance = null;
        }
    }

    public static InterstitialAdManager peekInstance() {
        return instance;
    }

    private void destroyInterstitial() {
        Logger.debug("MyInterstitialAd", "destroyInterstitialAd");
        if (interstitialAd != null) {
            // Only drops the reference; no destroy call is made on the ad itself.
            interstitialAd = null;
        }
    }

    private void loadAd() {
        String adUnitAdmob = context.getString(StringIds.in_admob_id);
        // With an empty configured unit id, no request is made and interstitialAd keeps its
        // previous value.
        if (!"".equals(adUnitAdmob)) {
            try {
                // Each load builds a new InterstitialAd, replacing any earlier one along with its
                // loaded state.
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adUnitAdmob);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    private void loadIfNotPremium() {
        Logger.debug("MyInterstitialAd", "loadInterstitialAd");
        if (!PreferenceStore.getDefault().getBoolean("IS_PREMIUM_USER", false)) {
            loadAd();
        }
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void show() {
        Logger.debug("MyInterstitialAd", "showInterstitialAd");

        // Premium users neither see an ad nor trigger a load here.
        if (PreferenceStore.getDefault().getBoolean("IS_PREMIUM_USER", false)) {
            return;
        }
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                Logger.debug("MyInterstitialAd", "showInterstitialAd Admob");
                interstitialAd.show();
            } else {
                Logger.debug("MyInterstitialAd", "showInterstitialAd Reload");
                // The ad is not shown when this load finishes; it only becomes ready for a later
                // show call.
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public void onAdClosed() {
        Logger.debug("MyInterstitialAd", "Admob onAdClosed");
        // Premium status is read again here, so a user who became premium stops receiving reloads.
        loadIfNotPremium();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Failure is only logged. No retry happens until show or a close starts another load.
        Logger.debug("MyInterstitialAd", "Admob onAdFailedToLoad:" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        Logger.debug("MyInterstitialAd", "Admob onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Logger.debug("MyInterstitialAd", "Admob onAdOpened");
    }
}
