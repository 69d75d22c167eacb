/*
 * Collapses the enlarged photo of a PhotoPreviewActivity2 back to a saved position and scale when
 * clicked. Any running transition is cancelled first. Then one 500 ms decelerating AnimatorSet
 * moves and scales expandedImage to bounds and scale, fades toolbar and centerLayout in, and fades
 * photoPathView out. HideAnimatorListener finishes the work when the set ends or is cancelled.
 */
package app.collage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class CollapseClickListener implements View.OnClickListener {

    final PhotoPreviewActivity2 owner;
    final View target;
    final Rect bounds;
    final float scale;

    /**
     * bounds and scale describe the collapsed end state: bounds.left and bounds.top become the
     * image's X and Y, and scale is used for both axes.
     */
    CollapseClickListener(PhotoPreviewActivity2 activity, Rect bounds, float scale, View target) {
        this.owner = activity;
        this.bounds = bounds;
        this.scale = scale;
        this.target = target;
    }

    @Override
    public void onClick(View view) {

        // Cancelling runs the old set's cancel callback, which nulls transitionAnimator, before
        // the new set takes its place.
        if (owner.transitionAnimator != null) {

            owner.transitionAnimator.cancel();
        }

        owner.photoInfoView.setVisibility(View.GONE);

        final AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(owner.expandedImage, View.X, bounds.left))
                .with(ObjectAnimator.ofFloat(owner.expandedImage, View.Y, bounds.top))
                .with(ObjectAnimator.ofFloat(owner.expandedImage, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(owner.expandedImage, View.SCALE_Y, scale))
                .with(ObjectAnimator.ofFloat(owner.toolbar, View.ALPHA, 0.0f, 1.0f))
                .with(ObjectAnimator.ofFloat(owner.centerLayout, View.ALPHA, 0.0f, 1.0f))
                .with(ObjectAnimator.ofFloat(owner.photoPathView, View.ALPHA, 1.0f, 0.0f));

        set.setDuration(500L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new HideAnimatorListener(this));
        set.start();
        // Stored so that a later click can cancel this set before starting another.
        owner.transitionAnimator = set;
    }
}
