package app.core.pipview;

import android.content.Context;

import app.core.pipview.callback.PipConfig;

/**
 * Preview of the shape camera: the live camera inside the chosen shape.
 */
public class ShapeOperation extends MainOperation {

    public ShapeOperation(Context context, PipConfig listener, StringBuilder logInfo) {
        // Passes true, so this preview opens the camera on resume and shows its feed.
        super(context, listener, logInfo, true);
    }
}
