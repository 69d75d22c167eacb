/*
 * Finishes the expand transition of a PhotoPreviewActivity2. When it completes, it marks the image
 * expanded and shows the path and info views; when cancelled, it only clears the stored animator.
 */
package app.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter {

    final PhotoPreviewActivity2 owner;


    ShowAnimatorListener(PhotoPreviewActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.transitionAnimator = null;
        owner.isExpanded = true;
        owner.photoPathView.setVisibility(View.VISIBLE);
        owner.photoInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.transitionAnimator = null;
    }
}
