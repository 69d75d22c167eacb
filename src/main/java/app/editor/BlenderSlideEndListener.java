package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the slide animation ends, the blend operations become the option list and the stored
 * selection is highlighted.
 */
class BlenderSlideEndListener extends AnimatorListenerAdapter {

    final BlenderEditorHelper helper;

    BlenderSlideEndListener(BlenderEditorHelper blenderEditorHelper) {
        helper = blenderEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BlenderEditorHelper blenderEditorHelper = helper;
        blenderEditorHelper.items = blenderEditorHelper.operationList;
        BlenderEditorHelper blenderEditorHelper2 = helper;
        // indexOf returns -1 if selectedOperation is not in the list, which leaves nothing
        // highlighted.
        blenderEditorHelper2.selectedIndex = blenderEditorHelper2.operationList.indexOf(helper.selectedOperation);
        helper.onModeChanged(101);
    }
}
