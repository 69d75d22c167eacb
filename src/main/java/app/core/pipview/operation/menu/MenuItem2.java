package app.core.pipview.operation.menu;

/**
 * An editor's main menu entry: label, thumbnail asset and the id of the tool it opens.
 */
public class MenuItem2 extends DrawMenuItem {

    public MenuItem2(String name, String thumbPath, int id) {
        // Adds nothing to DrawMenuItem.
        super(name, thumbPath, id);
    }
}
