/*
 * After the menu animation, shows the editor's blur backgrounds under id 101, with the gallery
 * entry put first when the panel is editable. With no blur backgrounds it goes straight to the
 * photo picker with request code 1005, the same code BlurImagePickListener uses.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


class BgOpsListener extends AnimatorListenerAdapter {
    final BackgroundBlurPart controller;

    BgOpsListener(BackgroundBlurPart controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.blurBgOps = this.controller.editor.getBlurBgOps();
        if (this.controller.blurBgOps.size() > 0) {
            if (this.controller.editable) {
                this.controller.blurBgOps.add(0, this.controller.galleryItem);
            }
            this.controller.showSubItems(101, this.controller.blurBgOps);
            return;
        }
        this.controller.helper.launchSinglePicker(1005);
    }
}
