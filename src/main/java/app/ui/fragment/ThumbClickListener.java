/*
 * Selects a sticker category when its strip thumbnail is tapped, using the thumbnail's view id as
 * the category index, then shows that page and highlights it.
 */
package app.ui.fragment;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final StickerFragment fragment;

    ThumbClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.currentIndex = v.getId();
        fragment.viewPager.setCurrentItem(fragment.currentIndex);
        fragment.highlightCurrentCategory();
    }
}
