package com.velsavex.corephoto.view.multiphoto;

import android.support.v7.widget.RecyclerView;

import app.imageloader.ScrollLockUtil;

/**
 * 捲動時的監聽器。
 */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final MultiPhotoSelectorFragment fragment;

    ScrollStateListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment) {
        this.fragment = multiPhotoSelectorFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Image loading pauses during a fling unless the scroll lock is set, and every other
        // state resumes it.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (ScrollLockUtil.isLocked()) {
                return;
            }
            fragment.imageLoader.setPauseWork(true);
        } else {
            fragment.imageLoader.setPauseWork(false);
        }
    }
}
