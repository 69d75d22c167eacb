/*
 * This camera page fills a collage grid with successive shots, drawn by a CollagePreview.
 * initHelper loads the pattern list, the border menu and the grid list, and restores the grid
 * index saved under PREF_COLLAGE_CAMERA_GRID_ID. applyOperation pushes the current filter and grid
 * to the preview. Buttons and menu picks start animations, and their listeners swap in an item
 * list and a pick mode. onMenuItemSelected and onSliderChanged then act on the current pickMode:
 * 101 for grids, 9 for the border menu, 7 for patterns, 201 and 202 for sliders. Both a manual
 * grid pick and a random grid pick save the chosen index back to preferences.
 */
package app.collage.editor;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.BaseEditor;
import app.collage.main.preview.CollagePreview;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.camera.ui.CameraPage;
import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.layout.LayoutLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageCameraEditor extends CameraPage {

    /**
     * These are the items shown in mode 7; a picked index is stored as a color of INDEXED_COLOR
     * plus that index.
     */
    List<Operation> patternList;
    List<Operation> menuItems;
    List<Operation> gridList;
    Operation selectedGrid;
    boolean skipRandom;

    public CollageCameraEditor(BaseEditor activity) {
        super(activity);
    }

    /**
     * The list order differs from the id order, but onMenuItemSelected switches on getId, so
     * reordering entries does not change which listener runs.
     */
    private List<Operation> createMenuItems() {
        List<Operation> menuList = new ArrayList<Operation>();
        menuList.add(new MenuItem2(activity.getString(StringIds.editor_common_width), "thumbs/menus/menu_border_width.png", 501));
        menuList.add(new MenuItem2(activity.getString(StringIds.editor_common_radius), "thumbs/menus/menu_border_radius.png", 502));
        menuList.add(new MenuItem2(activity.getString(StringIds.editor_common_color), "thumbs/menus/menu_color.png", 504));
        menuList.add(new MenuItem2(activity.getString(StringIds.editor_common_pattern), "thumbs/menus/menu_bg.png", 503));

        return menuList;
    }

    @Override
    public void onMenuItemSelected(int optionIndex) {
        // In grid mode the raw list index is saved, so initHelper can restore the same grid on the
        // next start.
        if (pickMode == 101) {
            selectedGrid = gridList.get(optionIndex);
            PreferenceStore.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", optionIndex);
        } else if (pickMode == 7) {
            ((CollagePreview) preview).setColor(CollagePreview.INDEXED_COLOR + optionIndex);
        } else if (pickMode == 9) {
            // Only DrawMenuItem exposes getId. An id outside 501 to 504 leaves the listener null,
            // and no animation runs.
            DrawMenuItem item = (DrawMenuItem) menuItems.get(optionIndex);
            AnimatorListenerAdapter listener = null;
            switch (item.getId()) {
                case 501:
                    listener = new BorderWidthAnimListener(this);
                    break;
                case 502:
                    listener = new BorderRadiusAnimListener(this);
                    break;
                case 504:
                    listener = new ColorResetAnimListener(this);
                    break;
                case 503:
                    listener = new PatternAnimListener(this);
                    break;
            }

            if (listener != null) {
                runAnimation(listener);
            }
        }
        // The parent sees every pick, whatever the mode.
        super.onMenuItemSelected(optionIndex);
    }

    @Override
    public void onBitmapCaptured(Bitmap b) {
        // A real bitmap goes to the parent first; the preview is refreshed only afterwards.
        if (b != null) {
            super.onBitmapCaptured(b);
            ((CollagePreview) preview).refreshView();
        } else {
            // A null bitmap means a shot went into a cell (or the capture failed) and no collage is
            // ready yet; the progress is hidden before deciding whether to take the next shot.
            hideProgress();

            // With PREF_CAPTURE_N on (the default), the page keeps shooting. With
            // PREF_RANDOM_EFFECT also on, each new shot gets a freshly picked filter.
            if (PreferenceStore.getInstance().getBoolean("PREF_CAPTURE_N", true)) {
                if (PreferenceStore.getInstance().getBoolean("PREF_RANDOM_EFFECT", false)) {
                    // The size check keeps the current filter when there are no filters to pick
                    // from.
                    if (filters.size() > 0) {
                        currentFilter = this.pickRandomItem(filters);
                    }
                    applyOperation();
                }
                takePicture();
            }
        }
    }

    /**
     * Only the 24 RGB bits are kept, so 0xFF336699 is stored as 0x336699.
     */
    @Override
    public void onColorPicked(int color) {
        ((CollagePreview) preview).setColor((int) (0xffffffl & color));
    }

    /**
     * After the parent releases its helpers, the filter and grid are pushed to the preview again
     * and the color is set back to a fixed value.
     */
    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        applyOperation();
        ((CollagePreview) preview).setColor(0x1000010);
    }

    /**
     * Mode 201 maps slider 10 to width 0.5 and requests a render. Mode 202 maps slider 15 to
     * radius 1.5, and that branch does not call requestRender.
     */
    @Override
    public void onSliderChanged(float ratio) {
        if (pickMode == 201) {
            ((CollagePreview) preview).setBorderWidth(ratio / 20);
            preview.requestRender();
        } else if (pickMode == 202) {
            ((CollagePreview) preview).setBorderRadius(ratio / 10);
        }
    }

    /**
     * Other ids go to the parent and return early, so runAnimation is only reached with a
     * listener.
     */
    @Override
    public void onButtonClick(int id) {
        AnimatorListenerAdapter listener = null;
        if (id == ViewIds.camera_r1_btn) {
            listener = new CameraGridAnimListener(this);
        } else if (id == ViewIds.camera_frame_btn) {
            listener = new CameraFrameAnimListener(this);
        } else {
            super.onButtonClick(id);
            return;
        }

        runAnimation(listener);
    }

    @Override
    protected void initViews() {
        preview = new CollagePreview(activity, this, debugLog);
    }

    /**
     * The stored grid index defaults to 27. An index past the end falls back to 0, so 27 with a
     * 20-entry list picks grid 0.
     */
    @Override
    protected void initHelper() {
        super.initHelper();
        skipRandom = false;

        patternList = ItemListFactory.loadPatternItems(activity);
        menuItems = createMenuItems();

        gridList = LayoutLibrary.getGridList();
        int gridIndex = PreferenceStore.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (gridIndex >= gridList.size()) {
            gridIndex = 0;
        }
        selectedGrid = gridList.get(gridIndex);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        activity.findViewById(ViewIds.camera_r1_btn).setVisibility(View.VISIBLE);
        rootLayout.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    /**
     * The random operations are reloaded on every resume, and applyRandomSettings consumes them
     * later.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        ((CollagePreview) preview).refreshView();
        pendingOperations = EditorSettingsActivity.loadRandomOps(3, activity);
    }

    /**
     * Op "10" picks a random grid and saves its index; op "11" picks a random color. Any other op
     * is left to the parent, which runs after this loop.
     */
    @Override
    public void applyRandomSettings() {
        if (pendingOperations != null) {
            for (String pendingOp : pendingOperations) {
                if ("10".equals(pendingOp)) {
                    selectedGrid = this.pickRandomItem(gridList);
                    int gridIndex = gridList.indexOf(selectedGrid);
                    PreferenceStore.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", gridIndex);
                } else if ("11".equals(pendingOp)) {
                    pickRandomColor();
                }
            }
        }

        super.applyRandomSettings();
    }

    @Override
    public void applyOperation() {
        preview.setOperation(currentFilter, selectedGrid);
    }

    private void pickRandomColor() {
        int rawColor;
        // Half the time it picks a pattern index offset by INDEXED_COLOR, as in mode 7. Otherwise it
        // picks a solid RGB color with the alpha masked away.
        if ((int) (Math.random() * 2) == 1) {
            // The index runs from 0 to patternList.size() - 1, so with 12 patterns the value is
            // INDEXED_COLOR plus 0 to 11.
            rawColor = CollagePreview.INDEXED_COLOR + (int) (Math.random() * patternList.size());
        } else {
            Random rnd = new Random();
            rawColor = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)) & 0xffffff;
        }

        ((CollagePreview) preview).setColor(rawColor);
    }
}
