package app.core.pipview.operation.menu;

/**
 * A sub-menu entry shown as a thumbnail (pattern menus, drawing tools).
 */
public class ThumbMenuItem extends DrawMenuItem {

    public ThumbMenuItem(String name, String thumbPath, int id) {
        // Adds nothing to DrawMenuItem.
        super(name, thumbPath, id);
    }
}
