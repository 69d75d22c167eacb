package app.core.pipview.operation.menu;

import app.core.pipview.operation.Operation;

/**
 * A menu entry drawn as a thumbnail with a label; its id tells the editor which panel to open.
 */
public class DrawMenuItem extends Operation {
    /**
     * False by default; setting it on one item does not clear it on others.
     */
    protected boolean selected;

    public DrawMenuItem(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
