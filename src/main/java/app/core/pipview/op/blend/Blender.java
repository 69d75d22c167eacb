package app.core.pipview.op.blend;

import app.core.pipview.operation.Operation;

/**
 * A blender: a picture (blenders/<asset>.jpg) blended over the photo, with its thumbnail in
 * thumbs/blenders/<asset>.jpg.
 */
public class Blender extends Operation {
    private final String assetName;

    public Blender(String assetName, int id) {
        // The name and the asset name are the same string.
        super(assetName, "thumbs/blenders/" + assetName + ".jpg", id);
        this.assetName = assetName;
        // Set after super, because that Operation constructor leaves paths null.
        this.paths = new String[]{"blenders/" + assetName + ".jpg"};
    }

    public String getAssetName() {
        return assetName;
    }
}
