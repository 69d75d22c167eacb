/*
 * Names asset blender4 with id 4, applying blenders/blender4.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 4.
 */
public class Blender4 extends Blender {

    public Blender4() {
        super("blender4", 4);
    }
}
