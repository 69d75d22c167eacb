package app.core.pipview.operation.menu;

/**
 * A tool of the editor's tool bar; its id is the tool it opens.
 */
public class ToolItem extends DrawMenuItem {

    public ToolItem(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }
}
