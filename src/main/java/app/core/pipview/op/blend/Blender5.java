/*
 * Names asset blender5 with id 5, applying blenders/blender5.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 5.
 */
public class Blender5 extends Blender {

    public Blender5() {
        super("blender5", 5);
    }
}
