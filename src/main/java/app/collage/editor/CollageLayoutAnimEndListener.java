/*
 * Opens the layout picker when its animation ends, making the helper's layout list its items,
 * marking the current layout (-1 if absent) and entering mode 101.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollageLayoutAnimEndListener extends AnimatorListenerAdapter {
    final CollageEditorHelper helper;
    CollageLayoutAnimEndListener(CollageEditorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.items = helper.layoutList;
        helper.selectedIndex = helper.layoutList.indexOf(helper.layout);
        helper.onModeChanged(101);
    }
}
