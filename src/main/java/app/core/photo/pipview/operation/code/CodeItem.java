package app.core.photo.pipview.operation.code;

import app.core.pipview.operation.shape.ShapeTemplate;

/**
 * A picture-in-picture template named by its code (the hundreds give the group): thumbnail
 * thumbs/pip/<code>.jpg, shape image pip/<code>_shape.png and region mask pip/<code>_mask.png
 * with two regions, the background (1) and the foreground (2).
 */
public class CodeItem extends ShapeTemplate {

    public CodeItem(int code) {
        super(String.valueOf(code), "thumbs/pip/" + code + ".jpg", code, 2,
                "pip/" + code + "_shape.png", "pip/" + code + "_mask.png");
    }

    /** The template's group: 1 to 6, from the code's hundreds. */
    public int getGroup() {
        // This is integer division, so code 305 gives group 3.
        return id / 100;
    }
}
