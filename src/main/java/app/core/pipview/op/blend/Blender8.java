/*
 * Names asset blender8 with id 8, applying blenders/blender8.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 8.
 */
public class Blender8 extends Blender {

    public Blender8() {
        super("blender8", 8);
    }
}
