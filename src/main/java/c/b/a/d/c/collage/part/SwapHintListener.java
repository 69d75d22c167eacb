/*
 * Arms a part swap after the menu animation. It sets swapPending so that
 * ImagePartHelper.showOverlay swaps the next tapped part with the current one, then shows a toast
 * asking the user to pick a part.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import com.velsavex.corephoto.support.PhotoAppUtils;

class SwapHintListener extends AnimatorListenerAdapter {
    final ImagePartHelper controller;

    SwapHintListener(ImagePartHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.swapPending = true;
        PhotoAppUtils.showToast(this.controller.activity, this.controller.activity.getString(StringIds.str_select_to_swap));
    }
}
