package com.velsavex.photolib;

import app.collage.HomeAltActivity;
import app.ads.BannerAd;
import com.velsavex.photolib.item.EditorModeItem;

/**
 * Screen with a banner in the adv_ll container that is released in onDestroy.
 */
public class AdCollageActivity extends HomeAltActivity{

    private  BannerAd bannerAd;

    @Override
    protected void setupContentView(){
        bannerAd = new BannerAd(this, ViewIds.adv_ll);
    }

    @Override
    protected void createController() {
        // editorModule and controller hold the same instance, so code reading either field sees one
        // object.
        editorModule = new EditorModeItem(this);
        controller = editorModule;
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
