/*
 * Names asset blender10 with id 10, applying blenders/blender10.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 10.
 */
public class Blender10 extends Blender {

    public Blender10() {
        super("blender10", 10);
    }
}
