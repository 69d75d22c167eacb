/*
 * Names asset blender6 with id 6, applying blenders/blender6.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 6.
 */
public class Blender6 extends Blender {

    public Blender6() {
        super("blender6", 6);
    }
}
