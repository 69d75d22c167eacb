/*
 * Removes the given thumbnail container from the fragment's selection panel; ItemRemoveListener
 * runs it when the slide-out animation ends.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.view.View;

/**
 * 移除panel的action。
 */
class RemoveViewAction implements Runnable {
    final ItemRemoveListener owner;
    final View view;

    RemoveViewAction(ItemRemoveListener itemRemoveListener, View view) {
        this.owner = itemRemoveListener;
        this.view = view;
    }

    @Override
    public void run() {
        owner.fragment.selectedContainer.removeView(view);
    }
}
