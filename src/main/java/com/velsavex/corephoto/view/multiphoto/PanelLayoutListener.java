/*
 * Runs once after the panel lays out a newly added thumbnail, unregistering itself first. If the
 * container is wider than the screen minus the count button, it scrolls to show the end; e.g.
 * width 1200, screen 1080 and button 150 scroll to 270. It then places the new view at the
 * container's right edge and animates its translation back to zero.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 加入元件至panel時的監聽器。
 */
class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MultiPhotoSelectorFragment fragment;
    final View view;

    PanelLayoutListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment, View view) {
        this.fragment = multiPhotoSelectorFragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.selectedContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.selectedContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int w = fragment.selectedContainer.getWidth();
        if (w > fragment.screenWidth - fragment.countButtonWidth) {
            // 秀出最後面的item
            fragment.selectedScrollView.scrollTo(w - fragment.screenWidth + fragment.countButtonWidth, 0);
        }

        view.setX(w);
        view.animate().translationX(0).translationY(0);
    }
}
