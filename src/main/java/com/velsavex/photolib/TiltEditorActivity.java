/*
 * Editor built on FrameEditorActivity with DefaultItem as its controller and a banner ad in
 * adv_ll. The banner is created in setupContentView, then destroyed and its field cleared in
 * onDestroy before the inherited teardown.
 */
package com.velsavex.photolib;

import app.collage.FrameEditorActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.DefaultItem;

public class TiltEditorActivity extends FrameEditorActivity {
    private BannerAd adHelper;

    @Override
    protected void createController() {
        // The default item is set as both the editor module and the controller.
        controller = editorModule = new DefaultItem(this);
    }

    @Override
    protected void setupContentView() {
        adHelper = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }

}
