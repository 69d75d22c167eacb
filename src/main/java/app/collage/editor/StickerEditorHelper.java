/*
 * Runs the sticker-style editor by building its tool menu, sending filter picks, background-style
 * picks and border colors to the StickerEditorView made in initViews, and adding photos to empty
 * overlay slots. Photos can be added from the add menu tool (104) or from the add button. Both
 * clear the current overlay id and start an animation only while empty slots remain, and show a
 * toast otherwise. The border tool (6) animates to a color row seeded with borderColor, and
 * onColorPicked stores each new choice. Random settings reloaded on each resume can change the
 * style, background and filter.
 */
package app.collage.editor;

import android.util.Log;

import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.pipview.StickerEditorView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.overlay.core.EditLayer;
import app.collage.core.pipview.layer.target.StickerTarget;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.camera.ui.EditorHelper;
import app.editor.brush.PatternPanel;
import c.b.a.d.c.collage.part.BackgroundBlurPart;
import c.b.a.d.c.collage.part.ImagePartHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.ArrayList;

public class StickerEditorHelper extends CollageEditorBase {

    /**
     * Starts at 0x954535 in initHelper and is overwritten whenever the color picker reports
     * through onColorPicked.
     */
    int borderColor;

    public StickerEditorHelper(EditorActivity activity) {
        super(activity);

    }

    @Override
    protected void createMainHelper() {
        // The image part helper serves as both grid panel and main helper, and no editable flag is
        // set on it here.
        gridPanel = new ImagePartHelper(((EditorActivity) activity), this, ((OverlayEditorView) preview));
        mainHelper = gridPanel;
    }

    @Override
    protected void addMenuItems() {
        // Built once; ids 104 and 6 are handled in onToolClicked and all other ids by the base
        // class.
        if (menuItems != null) return;
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_border), "thumbs/menus/menu_frame.png", 6));

        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));

        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_add), "thumbs/menus/menu_add.png", 104));
    }

    @Override
    public void onMenuItemSelected(int position) {
        // An out-of-range position is ignored completely, and the editor stays visible.
        if (position < this.items.size()) {
            Operation operation = this.items.get(position);
            switch (pickMode) {
                // Mode 2 picks a background style and mode 1 a filter, each applied at once; any
                // other mode changes nothing but still hides the editor.
                case 2:
                    this.currentStyle = operation;
                    this.selectedIndex = position;
                    ((StickerEditorView) preview).setBgOperation(currentStyle);
                    break;
                case 1:
                    this.currentFilter = operation;
                    this.selectedIndex = position;
                    this.preview.setOperation(this.currentFilter);
                    break;
            }
            toggleEditorVisible(false);
        }
    }

    // stores and applies the chosen border color
    @Override
    public void onColorPicked(int color) {
        borderColor = color;
        ((StickerEditorView) preview).setBorderColor(color);
    }

    @Override
    public void changeImage(String path) {
        // A null path or a missing path list is ignored; otherwise the path is both recorded and
        // given to the view, so imagePaths grows by one per image.
        Log.d("BaseEditorHelper", "changeImage");
        if (imagePaths == null || path == null) {
            return;
        }
        imagePaths.add(path);
        ((StickerEditorView) preview).addImage(path);
    }

    @Override
    public void releaseHelpers() {
        // After the base class releases its helpers, both the background style and the filter are
        // re-applied to the view.
        super.releaseHelpers();
        ((StickerEditorView) preview).setBgOperation(currentStyle);
        applyOperation();
    }

    @Override
    public void onToolClicked(int pos) {
        // Positions past the menu end are ignored.
        if (pos >= menuItems.size()) return;
        DrawMenuItem menuItem = (DrawMenuItem) menuItems.get(pos);

        switch (menuItem.getId()) {
            // Follows the same flow as the add button in onButtonClick, but ends in
            // OverlayAnimEndListener.
            case 104:
                ((StickerEditorView) preview).setCurOverlayId(-1);
                int numOfEmptyOverlays = ((StickerEditorView) preview).getNumOfEmptyOverlays();
                if (numOfEmptyOverlays > 0) {
                    OverlayAnimEndListener listener = new OverlayAnimEndListener(this, numOfEmptyOverlays);
                    pickMode = -1;
                    runAnimation(listener);
                } else {
                    PhotoAppUtils.showToast(activity, activity.getString(StringIds.str_all_grids_filled));
                }
                break;
            case 6:

                // The color row opens when the animation ends, preloaded with the last picked
                // border color.
                runAnimation(new ColorAnimEndListener(this));
                break;
            default:
                super.onToolClicked(pos);
        }


    }

    @Override
    protected EditorHelper pickHelperFor(EditLayer curItem) {
        // Sticker targets go to the grid panel and set overlayActive; other layers use the base
        // class choice, and null gives no helper.
        if (curItem == null) return null;

        if (curItem instanceof StickerTarget) {
            overlayActive = true;
            return this.gridPanel;
        } else {
            return super.pickHelperFor(curItem);
        }
    }

    @Override
    protected void initViews() {
        preview = new StickerEditorView(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // The first filter and first asset style become current after base setup, so both lists
        // must not be empty.
        currentFilter = this.filters.get(0);
        currentStyle = this.assetFilters.get(0);
        borderColor = 0x954535;
    }

    @Override
    public void onButtonClick(int id) {

        // Clears the current overlay id, then starts StickerAddPhotosAnimListener when the view
        // reports empty slots; a full grid shows a toast instead.
        if (id == ViewIds.action_add) {
            ((StickerEditorView) preview).setCurOverlayId(-1);
            int numOfEmptyOverlays = ((StickerEditorView) preview).getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                StickerAddPhotosAnimListener listener = new StickerAddPhotosAnimListener(this, numOfEmptyOverlays);
                pickMode = -1;
                runAnimation(listener);
            } else {
                PhotoAppUtils.showToast(activity, activity.getString(StringIds.str_all_grids_filled));
            }
        } else {
            super.onButtonClick(id);
        }

    }


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads this editor's own list of random operation codes on each resume.
        pendingOperations = EditorSettingsActivity.loadRandomOps(33, activity);
    }

    @Override
    public void applyRandomSettings() {
        // Handles three codes, "1" for a random style shown as background, "11" for a random
        // background and "0" for a random filter, and skips any others.
        if (pendingOperations != null) {
            for (String operation : pendingOperations) {
                if ("1".equals(operation)) {
                    pickRandomStyle();
                    ((StickerEditorView) preview).setBgOperation(currentStyle);
                } else if ("11".equals(operation)) {
                    ((PatternPanel) overlayHelper).randomizeBackground();
                } else if ("0".equals(operation)) {
                    pickRandomFilter();
                    applyOperation();
                }

            }
        }
    }

    @Override
    protected void applyOperation() {
        // Only the filter is pushed here, because the background style goes to the view separately
        // through setBgOperation.
        preview.setOperation(currentFilter);
    }

    @Override
    protected void createOverlayHelper() {
        // The background blur part becomes the overlay helper that applyRandomSettings casts to
        // PatternPanel.
        overlayHelper = new BackgroundBlurPart(((EditorActivity) activity), this, ((OverlayEditorView) preview));
    }

}
