/*
 * Opens the blender editor's blend grid when its slide animation ends, with the selected operation
 * marked.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BlenderSlideEndListener extends AnimatorListenerAdapter {

    final BlenderEditorHelper helper;

    BlenderSlideEndListener(BlenderEditorHelper blenderEditorHelper) {
        helper = blenderEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.items = helper.operationList;
        // indexOf gives -1 when selectedOperation is not in the list, for example when it is null.
        helper.selectedIndex = helper.operationList.indexOf(helper.selectedOperation);
        // Items and index are set first, so mode 101 starts from this list and this index.
        helper.onModeChanged(101);
    }
}
