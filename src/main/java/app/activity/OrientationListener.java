/*
 * Writes each OrientationEventListener reading into the editor's rotation field, which
 * getOrientation exposes. The listener keeps no state of its own.
 */
package app.activity;

import android.content.Context;
import android.view.OrientationEventListener;

@SuppressWarnings({"unused"})
class OrientationListener extends OrientationEventListener {
    final BaseEditor baseEditor;

    OrientationListener(BaseEditor editor, Context ctx) {
        super(ctx);
        baseEditor = editor;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        baseEditor.rotation = orientation;
    }
}
