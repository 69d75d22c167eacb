package app.core.pipview.item.filter;

import app.core.pipview.operation.Operation;

/**
 * A colour filter of the filter lists. Locked filters are for the full version; in camera mode
 * the filter is applied to the live preview.
 */
public class FilterItem extends Operation {
    /**
     * False by default, so a new filter starts outside camera mode.
     */
    protected boolean cameraMode;

    public FilterItem(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }

    public boolean isCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(boolean cameraMode) {
        this.cameraMode = cameraMode;
    }
}
