/*
 * Names asset blender3 with id 3, applying blenders/blender3.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 3.
 */
public class Blender3 extends Blender {

    public Blender3() {
        super("blender3", 3);
    }
}
