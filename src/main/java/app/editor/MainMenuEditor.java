/*
 * Runs the main editor: a MainOperation preview shows the current filter, a PatternPanel overlay
 * helper handles the background, and a RandomHelper is opened by the tool with id 101. initHelper
 * creates the random helper and picks the first filter. onSurfaceReady then refreshes the random
 * helper and applies the background before the base setup runs. Random operations loaded on each
 * resume can trigger the random helper (op "10") and the background (op "11") before the base
 * class applies its own.
 */
package app.editor;

import android.view.View;

import java.util.ArrayList;

import app.camera.ui.MainEditorHelper;
import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.pipview.MainOperation;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.editor.brush.PatternPanel;
import app.editor.brush.random.RandomHelper;

public class MainMenuEditor extends MainEditorHelper {

    private RandomHelper randomHelper;

    public MainMenuEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void addMenuItems() {
        // Built only once. The third value is the item id, and id 101 is handled in this class
        // instead of the base class.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_shape_name), "thumbs/menus/menu_shape.png", 101));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        // Reapplies the current filter right after the helpers are released, on the calling
        // thread.
        applyOperation();
    }

    @Override
    public void onToolClicked(int position) {
        // The options panel is closed on every tap, even for out-of-range positions.
        closeOptionsPanel();
        if (position >= menuItems.size()) {
            return;
        }
        DrawMenuItem item = (DrawMenuItem) menuItems.get(position);
        if (item.getId() == 101) {
            // Id 101 makes the random helper the active helper instead of passing the tap to a
            // base class tool.
            currentHelper = randomHelper;
            currentHelper.showOverlay(null);
        } else {
            super.onToolClicked(position);
        }
    }

    @Override
    public void onSurfaceReady() {
        // randomHelper must be created in initHelper before the surface is ready.
        randomHelper.refresh();
        // Assumes the overlay helper is a PatternPanel, which createOverlayHelper installs.
        PatternPanel patternPanel = (PatternPanel) overlayHelper;
        patternPanel.applyBackground();
        // Here the helper refresh and background come before the base surface setup, the reverse
        // of the cascade editor's order.
        super.onSurfaceReady();
    }

    @Override
    protected void initViews() {
        preview = new MainOperation(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // filters must hold at least one entry once super.initHelper returns.
        currentFilter = filters.get(0);
        randomHelper = new RandomHelper((EditorActivity) activity, this, (OverlayEditorView) preview);
        randomHelper.init();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Key 41 selects this editor's stored random operations, reloaded on every resume.
        pendingOperations = EditorSettingsActivity.loadRandomOps(41, activity);
    }

    @Override
    public void applyRandomSettings() {
        if (pendingOperations != null) {
            for (String op : pendingOperations) {
                // Entries are handled in list order, and a repeated entry runs its action again.
                if ("10".equals(op)) {
                    randomHelper.applyRandom();
                } else if ("11".equals(op)) {
                    PatternPanel patternPanel = (PatternPanel) overlayHelper;
                    patternPanel.randomizeBackground();
                }
            }
        }
        super.applyRandomSettings();
    }

    @Override
    protected void applyOperation() {
        // Only the filter is passed here, unlike the shape editor, which also passes a shape and
        // style.
        preview.setOperation(currentFilter);
    }

    @Override
    protected void createOverlayHelper() {
        overlayHelper = new PatternPanel((EditorActivity) activity, this, (OverlayEditorView) preview);
    }
}
