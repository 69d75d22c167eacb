package app.core.pipview.op.extra;

import app.core.pipview.operation.Operation;

/**
 * A list entry that stands for another operation of the list (the editor replaces it before the
 * operation reaches the preview).
 */
public class PlaceholderOperation extends Operation {

    public PlaceholderOperation(String name, String thumbPath, int id) {
        // Carries no paths, so readers of getPaths get null.
        super(name, thumbPath, id);
    }
}
