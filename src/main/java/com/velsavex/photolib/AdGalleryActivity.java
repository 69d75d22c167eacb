package com.velsavex.photolib;

import app.collage.HomeDefaultActivity;
import app.ads.BannerAd;
import com.velsavex.photolib.item.CameraModeItem;

/**
 * Screen with a banner in the adv_ll container that is released in onDestroy.
 */
public class AdGalleryActivity extends HomeDefaultActivity{

    private  BannerAd bannerAd;

    @Override
    protected void setupContentView(){
        bannerAd = new BannerAd(this, ViewIds.adv_ll);
    }

    @Override
    protected void createController() {
        // cameraModule and controller hold the same instance, so code reading either field sees one
        // object.
        cameraModule = new CameraModeItem(this);
        controller = cameraModule;
    }

    @Override
    public void onDestroy(){

        // Destroyed before super.onDestroy, and nulled so a second call does nothing.
        if(bannerAd!=null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        super.onDestroy();
    }

}
