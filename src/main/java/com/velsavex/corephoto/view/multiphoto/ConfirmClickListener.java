/*
 * Finishes picking when the confirm control is clicked: if the host activity implements
 * PhotoPickListener, it locks further selection changes on the fragment and tells the activity
 * that picking is done.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.view.View;

/**
 * app選取完成！
 */
class ConfirmClickListener implements View.OnClickListener {
    final MultiPhotoSelectorFragment fragment;

    ConfirmClickListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment) {
        this.fragment = multiPhotoSelectorFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MultiPhotoSelectorFragment.PhotoPickListener) {
            fragment.selectionLocked = true;
            ((MultiPhotoSelectorFragment.PhotoPickListener) fragment.getActivity()).onPickFinished();
        }
    }
}
