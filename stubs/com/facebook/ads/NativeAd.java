// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd): no network; loadAd gives a
// placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * A native ad. loadAd completes on the main looper with placeholder texts (headline "Ad") and
 * tells the listener. A registered view is the ad's click target until unregisterView.
 */
public class NativeAd implements Ad {
    private static int nextId = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final String id;
    private AdListener adListener;
    private View registeredView;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        synchronized (NativeAd.class) {
            id = placementId + "#" + (nextId++);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                if (adListener != null) {
                    adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
                }
                return;
            }
            markLoaded();
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    void markLoaded() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdHeadline() {
        return loaded ? "Ad" : null;
    }

    public String getAdSocialContext() {
        // Gives the app's package name here; Audience Network gives the social context text served
        // with the ad.
        return loaded ? context.getPackageName() : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /**
     * The view becomes the ad's click target: it takes the taps (a click is logged; the stand-in
     * has no landing page to open).
     */
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        if (view != null) {
            view.setOnClickListener(v -> Log.i("NativeAd", "ad clicked: " + id));
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView.setClickable(false);
        }
        registeredView = null;
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unregisterView();
    }
}
