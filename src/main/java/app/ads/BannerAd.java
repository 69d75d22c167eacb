/*
 * Puts an AdMob smart banner into a container view unless the stored IS_PREMIUM_USER flag is set;
 * in that case the container is hidden. The banner is its own ad listener, so a failed load
 * empties the container. destroy releases the AdView and nulls it, so later calls do nothing.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.collage.StringIds;
import app.core.util.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.PreferenceStore;

public class BannerAd extends AdListener {

    private AdView adView;
    private ViewGroup bannerContainer;

    public BannerAd(Activity activity, int containerId) {
        // findViewById may return null; the other constructor then only logs and adds nothing.
        this(activity, (ViewGroup) activity.findViewById(containerId));
    }

    public BannerAd(Activity activity, ViewGroup bannerContainer) {
        Logger.debug("MyBannerAd", "MyBannerAd()");

        this.bannerContainer = bannerContainer;

        if (activity != null) {
            boolean isPremium = PreferenceStore.getDefault().getBoolean("IS_PREMIUM_USER", false);

            if (bannerContainer != null) {
                if (!isPremium) {
                    adView = new AdView(activity.getApplication());
                    adView.setAdUnitId(activity.getString(StringIds.banner_admob_id));
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdListener(this);

                    // Clears any earlier content so the banner is the container's only child.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    // No AdView is built here, so adView stays null and destroy has nothing to
                    // release.
                    bannerContainer.setVisibility(View.GONE);
                }
            } else {
                Logger.debug("MyBannerAd", "MyBannerAd adv container is NULL");
            }
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.debug("MyBannerAd", "onAdFailedToLoad() errorCode:" + errorCode);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
}
