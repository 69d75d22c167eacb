/*
 * Base menu logic for a collage photo part, where the effect, camera, mirror, rotate and tilt
 * entries act on the selected overlay as a PhotoOverlay. Choosing an effect renders it offscreen
 * at the layer's size: ViewportCallback draws the effect, and BitmapCallback puts the resulting
 * bitmap back on the overlay or opens the full editor when no bitmap comes back. The camera,
 * editor and tilt screens are started for a result, with their activity classes looked up by name
 * from string resources and cached. saveState, applySavedState and restoreEffects carry an effect
 * operation between parts through the shared savedState field.
 */
package c.b.a.d.c.collage.part;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PhotoAppUtils;
import app.collage.StringIds;
import app.activity.EditorActivity;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.overlay.core.EditLayer;
import com.photo.core.gl.overlay.part.PhotoOverlay;
import app.core.pipview.base.OverlayEditorView;
import app.camera.ui.MainEditorHelper;
import app.editor.brush.MainHelper;
import app.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PartHelper extends MainHelper {
    /**
     * These activity classes are resolved on first use and kept after a successful lookup, so
     * Class.forName is not repeated on later launches.
     */
    private Class<?> cameraClass;
    private Class<?> editorClass;
    private Class<?> tiltClass;
    /**
     * Filled by initData; sub-item positions and SelectedOverlayListener both index this list.
     */
    List<Operation> effectItems;
    /**
     * Which menu ImagePartHelper last built: 1 for a photo part, 2 for an empty part; hide sets it
     * to 0 so the next showOverlay rebuilds.
     */
    int menuMode;
    /** Entries a subclass adds to the image-part menu on low-memory devices. */
    protected final List<Operation> extraItems = new ArrayList<>();
    /** The effect operation saved from, or to be put back on, a photo part. */
    protected Operation savedState;

    PartHelper(EditorActivity host, MainEditorHelper toolsCallback, OverlayEditorView transformView) {
        super(host, toolsCallback, transformView);
    }

    private void applyEffectAt(int position) {
        if (this.selectedOverlay == null || this.editor == null) {
            return;
        }
        // position comes from onSubItemClick, which has already checked it against the sub-item
        // count.
        Operation operation = this.effectItems.get(position);
        ((PhotoOverlay) this.selectedOverlay).selectOperation(operation);
        setSelectedIndex(position);
        setSubMenuVisible(false);
        refreshMenu();
        // The layer's float size is truncated to whole pixels for the offscreen capture.
        int dstWidth = (int) this.selectedOverlay.getLayerWidth();
        int dstHeight = (int) this.selectedOverlay.getLayerHeight();
        // ViewportCallback renders the chosen operation at the capture size, and BitmapCallback
        // then receives the result.
        this.editor.captureOffscreen(dstWidth, dstHeight, new ViewportCallback(this, operation), new BitmapCallback(this));
    }

    final void openCamera() {
        try {
            if (this.cameraClass == null) {
                // The class name is read from a string resource; a name that does not resolve
                // throws and lands in the catch below.
                this.cameraClass = Class.forName(this.activity.getString(StringIds.activity_collage_camera));
            }
            if (this.cameraClass != null) {
                // The camera is not started directly: the splash activity is launched with the
                // camera class as an extra and request code 1001.
                Class<?> splashClass = Class.forName(this.activity.getString(StringIds.activity_splash));
                Intent intent = new Intent(this.activity, splashClass);
                intent.putExtra("SplashScreen", this.cameraClass);
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                this.activity.startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            // Any failure, such as a class that does not resolve, shows a toast and is logged
            // rather than thrown.
            PhotoAppUtils.showToast(this.activity, "No permission to open camera.");
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Request code 2001; falls back to this when no bitmap was captured.
     */
    final void openEditor() {
        try {
            if (this.editorClass == null) {
                this.editorClass = Class.forName(this.activity.getString(StringIds.activity_collage_editor));
            }
            if (this.editorClass != null) {
                Intent intent = new Intent(this.activity, this.editorClass);
                // putExtras runs first so the subclass's path extras are in place before the flags
                // are added and the activity launches.
                putExtras(intent);
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                this.activity.startActivityForResult(intent, 2001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    final void openPhotoTilt() {
        try {
            if (this.tiltClass == null) {
                this.tiltClass = Class.forName(this.activity.getString(StringIds.activity_photo_tilt));
            }
            if (this.tiltClass != null) {
                Intent intent = new Intent(this.activity, this.tiltClass);
                putExtras(intent);
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                // Request code 1006 tells the caller the tilt screen has returned.
                this.activity.startActivityForResult(intent, 1006);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onSubItemClick(int position) {
        int menu = getCurrentOpType();
        // Handles only the effect list (id 204, opened by SelectedOverlayListener); positions past
        // the end of the list are ignored.
        if (position < getSubItems().size() && menu == 204) {
            applyEffectAt(position);
        }
    }

    // Subclasses supply the extras for the launched editor.
    protected void putExtras(Intent intent) {
        throw null;
    }

    @Override
    public void onMenuItemClick(int position) {
        Logger.debug("PartHelper", "onMenuClick()" + (" position:" + position) + (" menu.size:" + this.menuItems.size()));
        if (position >= this.menuItems.size()) {
            return;
        }
        // The default branch sits before the later cases, but a switch matches by value, so 207 to
        // 210 still reach their own cases. Flip and rotate redraw at once, while 204, 205 and 210
        // wait for the menu animation.
        switch (((DrawMenuItem) this.menuItems.get(position)).getId()) {
            case 204:
                runAnimation(new SelectedOverlayListener(this));
                return;
            case 205:
                runAnimation(new CameraListener(this));
                return;
            default:
                super.onMenuItemClick(position);
                return;
            case 207:
                if (this.selectedOverlay != null) {
                    this.selectedOverlay.flipHorizontal();
                    this.editor.requestRender();
                    return;
                }
                return;
            case 208:
                if (this.selectedOverlay != null) {
                    this.selectedOverlay.flipVertical();
                    this.editor.requestRender();
                    return;
                }
                return;
            case 209:
                if (this.selectedOverlay != null) {
                    this.selectedOverlay.rotateRight();
                    this.editor.requestRender();
                    return;
                }
                return;
            case 210:
                runAnimation(new PhotoTiltListener(this));
                return;
        }
    }

    @Override
    public void initData() {
        super.initData();
        this.effectItems = ItemListFactory.getEffectItems();
    }

    @Override
    public boolean hide() {
        // The base result is kept and returned after menuMode has been reset.
        boolean reset = super.hide();
        this.menuMode = 0;
        return reset;
    }

    public void saveState() {
        // A selection that is not a PhotoOverlay leaves the previous savedState in place.
        if (this.selectedOverlay != null && (this.selectedOverlay instanceof PhotoOverlay)) {
            this.savedState = ((PhotoOverlay) this.selectedOverlay).getSavedState();
        }
    }

    /**
     * Puts savedState back on the part the view has selected.
     */
    void applySavedState() {
        // Uses the editor's selected layer, not selectedOverlay, so restoreEffects must select
        // each part before calling this.
        EditLayer overlay = this.editor.getSelectedOverlay();
        if (this.savedState != null && overlay instanceof PhotoOverlay) {
            ((PhotoOverlay) overlay).selectOperation(this.savedState);
            this.editor.requestRender();
        }
    }

    public void restoreEffects() {
        Logger.debug("PartHelper", "restoreEffects()");
        List<EditLayer> overlays = this.editor.getOverlays();
        if (overlays != null) {
            EditLayer selectedOverlay = this.editor.getSelectedOverlay();
            for (EditLayer overlay : overlays) {
                // Each photo part is selected in turn, and its own saved operation is read back
                // and reapplied; afterwards savedState holds the last such part's operation.
                if (overlay != null && (overlay instanceof PhotoOverlay) && ((PhotoOverlay) overlay).isImagePart()) {
                    this.savedState = ((PhotoOverlay) overlay).getSavedState();
                    this.editor.setSelectedOverlay(overlay);
                    applySavedState();
                }
            }
            // Puts back the selection that was active before the loop.
            this.editor.setSelectedOverlay(selectedOverlay);
        }
    }
}
