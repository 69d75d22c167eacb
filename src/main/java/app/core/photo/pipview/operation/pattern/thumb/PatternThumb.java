package app.core.photo.pipview.operation.pattern.thumb;

import app.core.pipview.operation.Operation;

/**
 * A background pattern from an asset picture; the picture is also its thumbnail.
 */
public class PatternThumb extends Operation {

    public PatternThumb(String assetPath) {
        // The asset path serves as both name and thumbnail, and the id is 0.
        super(assetPath, assetPath, 0);
        this.paths = new String[]{assetPath};
    }
}
