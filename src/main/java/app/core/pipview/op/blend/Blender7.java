/*
 * Names asset blender7 with id 7, applying blenders/blender7.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 7.
 */
public class Blender7 extends Blender {

    public Blender7() {
        super("blender7", 7);
    }
}
