/*
 * Sizes the count button as a square once the panel row is laid out with a nonzero height. It sets
 * the button's width and height to 90 percent of that height, e.g. 100 px becomes 90, records the
 * width on the fragment for panel scrolling, and unregisters itself. While the height is zero it
 * stays registered and tries again on the next layout pass.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 使panel與左邊的圖示成正方形。
 */
class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MultiPhotoSelectorFragment fragment;
    final LinearLayout layout;

    SquareLayoutListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment, LinearLayout linearLayout) {
        this.fragment = multiPhotoSelectorFragment;
        this.layout = linearLayout;
    }

    @Override
    public void onGlobalLayout() {
        int height = layout.getHeight();
        if (height != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.countButton.getLayoutParams();
            height = (int) (height * 0.9);
            layoutParams.height = height;
            layoutParams.width = height;
            fragment.countButton.setLayoutParams(layoutParams);
            fragment.countButtonWidth = layoutParams.width;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.countButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                fragment.countButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
