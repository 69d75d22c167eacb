/*
 * Completes the collapse started by CollapseClickListener and reaches the activity through that
 * listener's owner field.
 */
package app.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {


    final CollapseClickListener owner;

    HideAnimatorListener(CollapseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Restores the target view's alpha and hides the enlarged copy. Only a completed run
        // clears isExpanded; a cancel leaves it as it was.
        owner.target.setAlpha(1f);
        owner.owner.expandedImage.setVisibility(View.GONE);
        this.owner.owner.photoPathView.setVisibility(View.GONE);
        owner.owner.transitionAnimator = null;
        owner.owner.isExpanded = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.target.setAlpha(1f);
        owner.owner.expandedImage.setVisibility(View.GONE);
        owner.owner.photoPathView.setVisibility(View.GONE);
        owner.owner.transitionAnimator = null;
    }
}
