package app.core.pipview.operation.menu;

/**
 * A tool shown by an icon with a label.
 */
public class IconToolItem extends ToolItem {

    public IconToolItem(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }
}
