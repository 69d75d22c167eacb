/*
 * Editor activity that uses an EditorPreviewItem as its controller and adds a banner ad only when
 * the layout has the ad container and the screen is tall enough.
 */
package com.velsavex.photolib;

import app.collage.BlenderEditorActivity;
import app.collage.CorePhotoApplication;
import app.ads.BannerAd;
import app.core.util.Logger;
import com.velsavex.photolib.item.EditorPreviewItem;

public class AdEditorActivity extends BlenderEditorActivity{
    private BannerAd bannerAd;

    @Override
    protected void setupContentView(){

        float screenWidth = CorePhotoApplication.getScreenWidth(this);
        // Float division of height by width: 2160/1080 gives 2.0, which passes the 1.8 check,
        // while 1920/1080 gives about 1.78 and gets no banner.
        float ratio = CorePhotoApplication.getScreenHeight(this)/screenWidth;

        Logger.debug("BaseEditorAndCameraActivity", "height/width:" + ratio);

        // Banner only on tall screens where there is room for it
        if ( findViewById(ViewIds.adv_ll)!=null && ratio>= 1.8) {
            bannerAd = new BannerAd(this, ViewIds.adv_ll);
        }


    }

    @Override
    protected void createController() {
        // editorModule and controller hold the same instance.
        editorModule = new EditorPreviewItem(this);
        controller = editorModule;
    }

    @Override
    public void onDestroy(){

        // bannerAd stays null whenever setupContentView skipped the banner, so the check is
        // required.
        if(bannerAd!=null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        super.onDestroy();
    }

}
