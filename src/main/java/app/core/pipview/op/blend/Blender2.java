/*
 * Names asset blender2 with id 2, applying blenders/blender2.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 2.
 */
public class Blender2 extends Blender {

    public Blender2() {
        super("blender2", 2);
    }
}
