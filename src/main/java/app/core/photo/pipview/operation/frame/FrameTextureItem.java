package app.core.photo.pipview.operation.frame;

import app.core.pipview.operation.Operation;

/**
 * A frame texture, named by its position n in textures/frames; its picture is
 * textures/frames/n.png, which is also its thumbnail.
 */
public class FrameTextureItem extends Operation {

    public FrameTextureItem(String name) {
        super(name, "textures/frames/" + name + ".png", parse(name));
        // The texture picture is the item's only path. thumbPath is read after super has set it.
        this.paths = new String[]{thumbPath};
    }

    private static int parse(String name) {
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            // A non-numeric name gets id 0 instead of throwing.
            return 0;
        }
    }
}
