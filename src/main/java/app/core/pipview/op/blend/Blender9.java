/*
 * Names asset blender9 with id 9, applying blenders/blender9.jpg and its thumbnail.
 */
package app.core.pipview.op.blend;

/**
 * Blender picture number 9.
 */
public class Blender9 extends Blender {

    public Blender9() {
        super("blender9", 9);
    }
}
