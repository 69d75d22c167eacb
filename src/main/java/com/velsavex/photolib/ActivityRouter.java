/*
 * Maps integer option codes to activity classes and plugs that lookup into the HomeBaseActivity
 * hooks. It also supplies a banner fragment, creates the interstitial and native ad manager
 * singletons in initExtra, and destroys both in onDestroy before the superclass teardown.
 */
package com.velsavex.photolib;

import app.collage.HomeBaseActivity;
import app.ads.InterstitialAdManager;
import app.ads.nativeads.NativeAdManager;

public class ActivityRouter extends HomeBaseActivity {



    /**
     * Unlisted codes, including gaps such as 101 or 201, return null, so callers must check before
     * launching. Code 107 maps to FiltersEditorActivity even though it sits after the 300-range
     * cases.
     */
    public static Class<?> getActivityClass(int option){
        switch (option){
            case 102:
                return AdListActivity.class;
            case 103:
                return AdDetailActivity.class;
            case 104:
                return AdShapeActivity.class;
            case 105:
                return AdEditorActivity.class;
            case 106:
                return PhotoCropActivity.class;


            case 202:
                return AdPhotoActivity.class;
            case 203:
                return AdCameraActivity.class;
            case 204:
                return AdMainActivity.class;

            case 301:
                return MultiPhotoSelectorActivity.class;
            case 302:
                return SplashScreen.class;
            case 303:
                return TemplateActivity.class;
            case 304:
                return GalleryActivity.class;
            case 305:
                return GiftActivity.class;
            case 306:
                return AboutActivity.class;
            case 107:
                return FiltersEditorActivity.class;

            default:
                return null;
        }
    }

    /**
     * Delegates to the static table, so instance and static lookups always agree.
     */
    @Override
    protected Class<?> resolveActivity(int option) {
        return getActivityClass(option);
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return new com.velsavex.photolib.fragment.AdBannerFragment();
    }

    @Override
    protected void initExtra() {
        // getInstance is called only for its side effect; the results are discarded and later
        // reached through peekInstance or destroyInstance.
        InterstitialAdManager.getInstance(this);
        NativeAdManager.getInstance(this);
    }

    @Override
    public void onDestroy(){
        InterstitialAdManager.destroyInstance();
        NativeAdManager.destroyInstance();
        super.onDestroy();
    }
}
