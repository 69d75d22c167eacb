/*
 * Gallery screen that supplies an AdAwareListAdapter and gives it square thumbnails once the grid
 * width is known. After the inherited file loading, it splices a loaded native ad into the item
 * list. Type codes choose the next screen, and a banner ad lives for the life of the activity.
 */
package com.velsavex.photolib;

import android.widget.BaseAdapter;

import app.collage.GalleryActivity2;
import app.ads.BannerAd;
import app.ads.nativeads.NativeAdManager;

import com.facebook.ads.NativeAd;
import com.velsavex.photolib.fragment.adapter.AdAwareListAdapter;

public class GalleryActivity extends GalleryActivity2 {

    private BannerAd adHelper;

    private NativeAd nativeAd;

    @Override
    protected Class<?> getTargetClass(int type) {
        Class<?> targetClass = null;
        switch (type) {
            case 401:
                targetClass = MultiPhotoSelectorActivity.class;
                break;
            case 402:
                targetClass = PhotoActivity.class;
                break;
        }

        return targetClass;
    }

    @Override
    protected void onGridWidthKnown(int width) {
        ((AdAwareListAdapter)adapter).setThumbHeight(width);
        photoGrid.setAdapter(adapter);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AdAwareListAdapter(this, items);
    }

    @Override
    protected void onPrepare() {
        adHelper = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void loadFiles() {
        super.loadFiles();
        if (NativeAdManager.peekInstance() != null) {
            nativeAd = NativeAdManager.peekInstance().getNativeAd();
            boolean shouldShow = nativeAd != null && nativeAd.isAdLoaded();
            // Insert the loaded native ad as the second item, or first when the list is empty
            if (shouldShow) {
                // selectedIndex records where the ad went: with 5 files it lands at index 1,
                // giving 6 items, and with none it becomes the only item, at index 0.
                selectedIndex = 1;
                if (items.size() == 0){
                    selectedIndex = 0;
                }
                items.add(selectedIndex, nativeAd);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        // Runs even when no ad was loaded, and then passes null.
        NativeAdManager.destroyNativeAd(nativeAd);
        super.onDestroy();
    }
}
