/*
 * Editor activity built on StickerEditorActivity that uses EditorThumbnailItem as its controller
 * and owns a banner ad. setupContentView creates the banner in the adv_ll container, and onDestroy
 * releases it before the base class tears down.
 */
package com.velsavex.photolib;

import app.collage.StickerEditorActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.collage.EditorThumbnailItem;

public class CollageDEditorActivity extends StickerEditorActivity {
    private BannerAd adHelper;

    @Override
    protected void createController() {
        // The thumbnail menu is set as both the editor module and the controller.
        controller = editorModule = new EditorThumbnailItem(this);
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
