package com.velsavex.mirrorphotofb;

import android.content.res.Resources;

import app.core.promo.PromoDataProvider;

/**
 * The promo provider that the string activity_promo_data names: previews of the listed apps that the built-in tables
 * lack; any other package gets the defaults that AppUtils keeps.
 */
public class PromoData implements PromoDataProvider {

    @Override
    public String getTitle(Resources resources, String packageName) {
        // The title and description are the app name whatever the package asks.
        return resources.getString(R.string.app_name);
    }

    @Override
    public String getDescription(Resources resources, String packageName) {
        return resources.getString(R.string.app_name);
    }

    @Override
    public int getIconResId(Resources resources, String packageName) {
        return R.drawable.icon_editor_mirrorphoto;
    }

    @Override
    public int getPromoResId(Resources resources, String packageName) {
        // A switch on a String throws NullPointerException for a null packageName.
        switch (packageName) {
            case "com.velsavex.funnyface":
                return R.drawable.promo_funnyface;
            case "com.velsavex.squarephoto":
                return R.drawable.promo_squarephoto;
            case "com.velsavex.collagephoto":
                return R.drawable.promo_collagephoto;
            default:
                // Any other package gets this app's editor icon as its promo image.
                return R.drawable.icon_editor_mirrorphoto;
        }
    }
}
