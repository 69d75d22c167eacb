/*
 * Extends the pattern background panel with blur backgrounds, putting a blur entry (id 101) first
 * in the menu. That entry's sub-list comes from the editor's blur operations, plus a gallery entry
 * that opens a photo picker. setBlurPhotoPath wraps a picked photo path in a NumberedPattern,
 * caches it and makes it the selected pattern. Random and default choices draw from the editor's
 * blur list whenever it has entries.
 */
package c.b.a.d.c.collage.part;

import java.util.List;

import app.collage.StringIds;
import app.activity.EditorActivity;
import app.core.pipview.operation.Operation;
import com.photo.core.gl.operation.background.pattern.NumberedPattern;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.core.pipview.base.OverlayEditorView;
import app.camera.ui.MainEditorHelper;
import app.editor.brush.PatternPanel;

public class BackgroundBlurPart extends PatternPanel {
    /**
     * Last pattern built from a picked photo; it is the fallback when the editor has no blur
     * backgrounds.
     */
    private NumberedPattern blurBgCache;
    List<Operation> blurBgOps;
    /**
     * Set once buildDefaultPatterns has picked a pattern, so later calls keep that first choice.
     */
    private boolean patternsBuilt;
    DrawMenuItem galleryItem;

    public BackgroundBlurPart(EditorActivity activity, MainEditorHelper toolsCallback, OverlayEditorView transformView) {
        super(activity, toolsCallback, transformView);
        this.galleryItem = new MenuItem2(activity.getString(StringIds.editor_collage_gallery), "thumbs/menus/menu_bg_blur.png", 102);
    }

    @Override
    public void onSubItemClick(int position) {
        // A MenuItem2 entry, such as the gallery entry BgOpsListener adds, opens the picker; other
        // entries and out-of-range positions go to the pattern panel.
        if (position >= 0 && position < getSubItems().size() && (getSubItems().get(position) instanceof MenuItem2)) {
            runAnimation(new BlurImagePickListener(this));
        } else {
            super.onSubItemClick(position);
        }
    }

    public void setBlurPhotoPath(String photoPath) {
        this.blurBgCache = new NumberedPattern("");
        this.blurBgCache.setText(photoPath);
        this.selectedPattern = this.blurBgCache;
    }

    @Override
    public void onMenuItemClick(int position) {
        if (position >= this.menuItems.size()) {
            return;
        }
        if (((DrawMenuItem) this.menuItems.get(position)).getId() != 101) {
            super.onMenuItemClick(position);
        } else {
            runAnimation(new BgOpsListener(this));
        }
    }

    @Override
    protected void initMenuItems() {
        super.initMenuItems();
        if (this.menuItems != null) {
            // Inserted at index 0 after the base items are built, which shifts every base entry
            // down by one; onMenuItemClick therefore resolves taps by id, not by position.
            this.menuItems.add(0, new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", 101));
        }
    }

    @Override
    public void randomizeBackground() {
        // One time in four, use one of the view's blur backgrounds instead.
        if (((int) (Math.random() * 4.0d)) == 0) {
            this.blurBgOps = this.editor.getBlurBgOps();
            int size = this.blurBgOps.size();
            if (size > 0) {
                // size times random truncates to an index from 0 to size-1; with 3 entries and a
                // random value of 0.7 it is 2.1, so index 2.
                this.selectedPattern = this.blurBgOps.get((int) (size * Math.random()));
            } else if (this.blurBgCache != null) {
                this.selectedPattern = this.blurBgCache;
            }
            // Runs even when both sources are empty, in which case the previously selected pattern
            // is applied again.
            applyBackground();
            return;
        }
        super.randomizeBackground();
    }

    public void buildDefaultPatterns() {
        this.blurBgOps = this.editor.getBlurBgOps();
        int size = this.blurBgOps.size();
        if (size > 0 && !this.patternsBuilt) {
            this.selectedPattern = this.blurBgOps.get((int) (size * Math.random()));
            this.patternsBuilt = true;
        }
    }
}
