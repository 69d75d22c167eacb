/*
 * Names asset blender1 with id 1, applying blenders/blender1.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 1.
 */
public class Blender1 extends Blender {

    public Blender1() {
        super("blender1", 1);
    }
}
