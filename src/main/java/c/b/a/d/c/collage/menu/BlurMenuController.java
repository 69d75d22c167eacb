/*
 * Drives the edit menu for a blur overlay in the collage editor, where the mirror, color, opacity
 * and effect entries act on the selected overlay cast to BlurOverlay. Mirror taps flip the overlay
 * at once and request a render. The other taps run an animation, and its end listener opens the
 * color picker, the opacity seek bar or the effect list. Picking an effect stores it on the
 * overlay and queues an OverlayRenderTask on the editor's event queue, so initData must have
 * filled effectItems before the effect list is used.
 */
package c.b.a.d.c.collage.menu;

import app.collage.StringIds;
import app.activity.EditorActivity;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.core.pipview.overlay.core.EditLayer;
import com.photo.core.gl.overlay.blur.BlurOverlay;
import app.core.pipview.base.BlurEditorView;
import app.core.pipview.base.OverlayEditorView;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import com.velsavex.corephoto.support.ItemListFactory;

import java.util.ArrayList;
import java.util.List;

public class BlurMenuController extends EditorHelper {
    /**
     * Effect operations loaded by initData; a sub-item position indexes this list directly, and
     * OverlaySelectListener looks up the selected operation in it.
     */
    List<Operation> effectItems;

    public BlurMenuController(EditorActivity host, MainEditorHelper toolsCallback, OverlayEditorView transformView) {
        super(host, toolsCallback, transformView);
    }

    /**
     * Hands the change to the editor's event queue instead of applying it here; does nothing when
     * no overlay is selected or the editor is absent.
     */
    private void renderOverlay(Operation operation) {
        if (this.selectedOverlay == null || this.editor == null) {
            return;
        }
        this.editor.queueEvent(new OverlayRenderTask(this, operation));
    }

    @Override
    public void onSubItemClick(int position) {
        int menu = getCurrentOpType();
        // Acts only while the effect list (id 512) is the open sub-menu and the position is in
        // range, so taps in other sub-menus are ignored.
        if (position < getSubItems().size() && menu == 512) {
            Operation operation = this.effectItems.get(position);
            ((BlurOverlay) this.selectedOverlay).selectOperation(operation);
            setSelectedIndex(position);
            setSubMenuVisible(false);
            renderOverlay(operation);
        }
    }

    @Override
    public void updateOverlay(EditLayer overlay) {
        super.updateOverlay(overlay);
        // After the base class switches overlay, closes any open sub-menu and clears the focus so
        // nothing from the previous overlay stays on screen.
        hideSubMenu();
        setFocusIndex(-1);
    }

    @Override
    public void onColorSelected(int index) {
        ((BlurOverlay) this.selectedOverlay).applyColorIndex(index);
        ((BlurEditorView) this.editor).refreshView();
        this.editor.requestRender();
    }

    @Override
    public void onProgressChanged(float value) {
        ((BlurOverlay) this.selectedOverlay).applyOpacity(value / 5.0f);
        ((BlurEditorView) this.editor).refreshView();
        this.editor.requestRender();
    }

    @Override
    public void onMenuItemClick(int position) {
        if (position >= this.menuItems.size() || this.selectedOverlay == null || this.editor == null) {
            return;
        }
        int id = ((DrawMenuItem) this.menuItems.get(position)).getId();
        // Ids match those set in initMenuItems: 508 and 509 flip and fall through to the render
        // request, 510 and 511 open a picker after the animation and return, and 512 opens the
        // effect list.
        if (id != 512) {
            switch (id) {
                case 508:
                    if (this.selectedOverlay != null) {
                        this.selectedOverlay.flipHorizontal();
                    }
                    break;
                case 509:
                    this.selectedOverlay.flipVertical();
                    break;
                case 510:
                    runAnimation(new ColorMenuEndListener(this));
                    return;
                case 511:
                    runAnimation(new OpacityMenuEndListener(this));
                    return;
                default:
                    return;
            }
            this.editor.requestRender();
            return;
        }
        runAnimation(new OverlaySelectListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        this.effectItems = ItemListFactory.getEffectItems();
    }

    @Override
    protected void initMenuItems() {
        // Builds the list only once; later calls keep the existing items.
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<>();
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 508));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 509));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_color), "thumbs/menus/menu_color.png", 510));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_opacity), "thumbs/menus/menu_blur.png", 511));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 512));
        }
    }
}
