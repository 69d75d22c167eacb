/*
 * Adds collage-part behavior to PartHelper: showOverlay builds one menu for parts holding a photo
 * and another for empty parts, and it handles a two-tap swap. Tapping swap sets swapPending
 * through SwapHintListener, so the next PartOverlay shown is swapped with the remembered part
 * instead of being selected. Color, swap and picker entries are handled here and the rest by
 * PartHelper. putExtras tells the launched editor which photo to open and where to write its
 * result.
 */
package c.b.a.d.c.collage.part;

import android.content.Intent;
import android.graphics.RectF;

import app.collage.CorePhotoApplication;
import app.collage.StringIds;
import app.activity.EditorActivity;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.core.pipview.overlay.core.EditLayer;
import com.photo.core.gl.overlay.part.PartOverlay;
import app.core.pipview.base.OverlayEditorView;
import app.camera.ui.MainEditorHelper;
import app.core.util.Logger;

import java.io.File;

public class ImagePartHelper extends PartHelper {
    /**
     * Index of the part whose menu is showing; it is the source of a swap and part of the output
     * file name.
     */
    private int partIndex;
    /**
     * Set by SwapHintListener and cleared either by a completed swap or by hide.
     */
    boolean swapPending;

    public ImagePartHelper(EditorActivity host, MainEditorHelper toolsCallback, OverlayEditorView transformView) {
        super(host, toolsCallback, transformView);
    }

    @Override
    protected void putExtras(Intent intent) {
        RectF crop = this.editor.getViewPort();
        if (crop != null) {
            this.editor.getWidth();
            this.editor.getHeight();
        }
        intent.putExtra("INTENT_PATHS", new String[]{this.selectedOverlay.getPath()});
        // The output file is a dot-prefixed name in the cache dir, keyed by part; part 2, for
        // example, gives ".2.jpg".
        intent.putExtra("INTENT_OUT_PATH", new File(this.activity.getCacheDir(), "." + this.partIndex + ".jpg").getAbsolutePath());
    }

    @Override
    public void onColorSelected(int colorIndex) {
        ((PartOverlay) this.selectedOverlay).applyColorIndex(colorIndex);
        this.editor.requestRender();
    }

    @Override
    public void showOverlay(EditLayer overlay) {
        if (overlay instanceof PartOverlay) {
            PartOverlay part = (PartOverlay) overlay;
            int index = part.getPartIndex();
            // A pending swap exchanges the remembered part with the tapped one and leaves the menu
            // as it is; the tapped part becomes the new remembered index.
            if (this.swapPending) {
                this.editor.swapOverlays(this.partIndex, index);
                this.editor.requestRender();
                this.partIndex = index;
                this.swapPending = false;
                return;
            }
            Logger.debug("PartHelper", "showMenu()" + (" selectedOverlay:" + this.selectedOverlay) + (" partDOverlay:" + part));
            this.selectedOverlay = part;
            setSelectedIndex(-1);
            setFocusIndex(-1);
            this.partIndex = index;
            Logger.debug("PartHelper", "showMenu() menus.size:" + this.menuItems.size());
            // Skips rebuilding when the menu already matches the kind of part: mode 1 for a photo
            // part, or mode 2 with items for an empty part.
            if ((part.isImagePart() && this.menuMode == 1) || (!part.isImagePart() && this.menuMode == 2 && this.menuItems.size() > 0)) {
                return;
            }
            this.menuItems.clear();
            if (((PartOverlay) this.selectedOverlay).isImagePart()) {
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 204));
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
                // The change entry and the tilt entry below are offered only when the part is
                // editable.
                if (this.editable) {
                    this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_change), "thumbs/menus/part_gallery.png", 203));
                }
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_swap), "thumbs/menus/menu_swap.png", 201));
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_action_rright), "thumbs/menus/menu_rotate_right.png", 209));
                if (this.editable) {
                    this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png", 210));
                }
                if (CorePhotoApplication.isLowMemory(this.activity)) {
                    this.menuItems.addAll(this.extraItems);
                }
                // menuMode records which menu was built so the next showOverlay for the same kind
                // of part can return early; hide resets it.
                this.menuMode = 1;
            } else {
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_bgcolor), "thumbs/menus/menu_color.png", 206));
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_camera), "thumbs/menus/part_camera.png", 205));
                this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_gallery), "thumbs/menus/part_gallery.png", 202));
                this.menuMode = 2;
            }
            refreshMenu();
            return;
        }
        // Any layer that is not a PartOverlay clears the selection.
        this.selectedOverlay = null;
    }

    @Override
    public void onMenuItemClick(int position) {
        Logger.debug("PartHelper", "onMenuClick()" + (" position:" + position) + (" menu.size:" + this.menuItems.size()));
        if (position >= this.menuItems.size()) {
            return;
        }
        int id = ((DrawMenuItem) this.menuItems.get(position)).getId();
        // 206 reads the part's current color before the animation so the picker opens on it; 201
        // arms a swap; 202 and 203 open the photo picker with request code 1002; every other id
        // goes to PartHelper.
        if (id != 206) {
            switch (id) {
                case 201:
                    runAnimation(new SwapHintListener(this));
                    return;
                case 202:
                case 203:
                    runAnimation(new PartImagePickListener(this));
                    return;
                default:
                    super.onMenuItemClick(position);
                    return;
            }
        }
        int colorIndex = ((PartOverlay) this.selectedOverlay).getColorIndex();
        runAnimation(new ColorPickListener(this, colorIndex));
    }

    @Override
    public boolean hide() {
        // Drops an armed swap so that, after the menu reopens, a tap selects a part instead of
        // swapping it.
        this.swapPending = false;
        return super.hide();
    }
}
