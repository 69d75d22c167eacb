/*
 * Drives the collage editor screen by building its tool menu, reacting to menu, tool and button
 * clicks, and passing layout, border, image and filter changes to the CollageEditorView made in
 * initViews. initHelper builds a layout list sized to the image count and picks one entry from an
 * intent extra or at random. onSurfaceReady then hands that layout to the view. Tool ids 101
 * (layout) and 102 (border) run an animation whose end listener continues the work, and all other
 * ids fall through to CollageEditorBase. Random settings reloaded on each resume can swap the
 * layout, background and filter.
 */
package app.collage.editor;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.gl.GlRenderState;
import app.core.pipview.CollageEditorView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.overlay.core.EditLayer;
import app.collage.core.pipview.layer.target.CollageTarget;
import app.core.pipview.operation.Operation;
import app.collage.data.operation.template.collage.CollageLayout;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.camera.ui.EditorHelper;
import app.editor.brush.PatternPanel;
import c.b.a.d.c.collage.part.BackgroundBlurPart;
import c.b.a.d.c.collage.part.ImagePartHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.operation.OperationHelper;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorHelper extends CollageEditorBase {
    /**
     * Layout now shown; initHelper sets it only while it is still null, and layout picks and
     * random settings replace it.
     */
    protected CollageLayout layout;
    /**
     * Candidate layouts for the current image count; CollageLayoutAnimEndListener installs this
     * list as the pickable items.
     */
    List<Operation> layoutList;

    /**
     * Uses the root view as the preview holder and passes no GL render state.
     */
    public CollageEditorHelper(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    public CollageEditorHelper(EditorActivity activity, View previewHolder, GlRenderState glState) {
        super(activity, previewHolder, glState);
    }

    @Override
    protected void createMainHelper() {
        // The image part helper serves as both grid panel and main helper, and it gets the
        // editable flag right away.
        gridPanel = new ImagePartHelper(((EditorActivity) activity), this, ((OverlayEditorView) preview));

        gridPanel.setEditable(isEditable);
        mainHelper = gridPanel;
    }

    @Override
    protected void addMenuItems() {
        // The menu is built only once, so later calls keep the existing list.
        if (menuItems != null) return;
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_collage_layout), "thumbs/menus/menu_layout.png", 101));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_border), "thumbs/menus/menu_border_adjust.png", 102));


        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
        menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));

    }

    /**
     * Back handling is left to the view, and its return value tells whether the press was
     * consumed.
     */
    public boolean goBack() {
        return ((CollageEditorView) preview).handleBack();
    }

    @Override
    public void onMenuItemSelected(int position) {
        selectedIndex = position;
        toggleEditorVisible(false);
        // position must be valid for items, which holds either filters or layouts depending on
        // pickMode.
        Operation operation = items.get(position);
        switch (pickMode) {

            // Mode 1 is a filter pick, which becomes the current filter and is applied at once.
            case 1:
                this.currentFilter = operation;
                this.selectedIndex = position;
                applyOperation();
                break;
            // Mode 101 comes from the layout panel opened by CollageLayoutAnimEndListener, and
            // items must hold CollageLayout entries for this cast to work.
            case 101:
                layout = (CollageLayout) operation;
                ((CollageEditorView) preview).setLayout(layout, false);
                preview.requestRender();
                break;
            default:
                super.onMenuItemSelected(position);
                break;
        }
    }

    @Override
    public void changeImage(String path) {
        // A null path is ignored; otherwise only the view receives the image, and imagePaths is
        // left unchanged.
        if (path == null) {
            return;
        }
        ((CollageEditorView) preview).addImage(path);
    }

    @Override
    public void releaseHelpers() {
        // Re-applies the current filter after the base class releases its helpers.
        super.releaseHelpers();
        applyOperation();
    }

    /**
     * The slider value is divided by 20 to give a width, so a value of 4 sets a border width of
     * 0.2.
     */
    @Override
    public void onSliderChanged(float ratio) {
        ((CollageEditorView) preview).setBorderWidth(ratio / 20);
    }

    @Override
    public void onToolClicked(int pos) {
        // Positions past the menu end are ignored, and the options panel closes before any
        // animation starts.
        if (pos >= menuItems.size()) return;
        DrawMenuItem menuItem = (DrawMenuItem) menuItems.get(pos);
        closeOptionsPanel();

        AnimatorListenerAdapter animEnd = null;
        switch (menuItem.getId()) {
            case 101:
                animEnd = new CollageLayoutAnimEndListener(this);
                break;
            case 102:
                animEnd = new CollageBorderAnimEndListener(this);
                break;
            default:
                super.onToolClicked(pos);
                // Returns early so the base class handles its own animation and runAnimation is not
                // called a second time.
                return;
        }
        // The listener chosen above acts only once the animation ends.
        runAnimation(animEnd);
    }

    @Override
    public void saveImage(boolean done) {
        super.saveImage(done);
    }

    @Override
    protected EditorHelper pickHelperFor(EditLayer curItem) {
        // No selected layer gives no helper; collage cells (CollageTarget) go to the grid panel,
        // and any other layer uses the base class choice.
        if (curItem == null) return null;

        if (curItem instanceof CollageTarget) {
            return this.gridPanel;
        } else {
            return super.pickHelperFor(curItem);
        }
    }

    /**
     * Dividing by 5 turns a slider value of 15 into a radius of 3.
     */
    @Override
    public void onBorderRadiusChanged(float ratio) {
        ((CollageEditorView) preview).setBorderRadius(ratio / 5);
    }

    /**
     * The chosen layout reaches the view with true as its second argument before the base class
     * finishes surface setup.
     */
    @Override
    public void onSurfaceReady() {
        ((CollageEditorView) preview).setLayout(layout, true);
        super.onSurfaceReady();
    }

    /**
     * Null is ignored, and imagePaths must already hold an entry because index 0 is replaced
     * rather than added.
     */
    public void replaceFirstImage(String filename) {
        if (filename == null) return;

        imagePaths.set(0, filename);
        ((CollageEditorView) preview).setFirstImage(filename);
    }

    @Override
    protected void initViews() {
        // The casts of preview to CollageEditorView throughout this class rely on this assignment.
        preview = new CollageEditorView(activity, this, debugLog);
    }

    @Override
    public void onButtonClick(int id) {

        // The add button starts CollageOverlayAnimEndListener only while the view reports empty
        // cells, and it passes that count on for the picker.
        if (id == ViewIds.action_add) {
            int numOfEmptyOverlays = ((CollageEditorView) preview).getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                CollageOverlayAnimEndListener listener = new CollageOverlayAnimEndListener(this, numOfEmptyOverlays);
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
    protected void initHelper() {
        // Falls back to the overlay count when no image paths exist, so zero paths and four
        // overlays yield layouts for four images.
        int imageCount = this.imagePaths.size();
        if (imageCount == 0) imageCount = overlays.size();
        this.layoutList = OperationHelper.createLayouts(imageCount);

        int templateIndex;

        // The INTENT_TEMPLATE_INDEX extra picks the template when present; otherwise a random
        // index in [0, size) is drawn, so 0.7 times 5 layouts gives index 3.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            templateIndex = (int) (Math.random() * this.layoutList.size());
        }

        if (layout == null) {
            // An index at or past the end falls back to 0, and a layout that is already set is
            // kept as it is.
            if (templateIndex >= layoutList.size()) {
                templateIndex = 0;
            }

            layout = (CollageLayout) this.layoutList.get(templateIndex);
        }
        // Base setup runs after the layout is chosen, and the first filter then becomes current,
        // so filters must not be empty.
        super.initHelper();
        currentFilter = this.filters.get(0);


    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads on each resume the operation codes that applyRandomSettings consumes.
        pendingOperations = EditorSettingsActivity.loadRandomOps(32, activity);
    }

    @Override
    public void applyRandomSettings() {
        // Each pending code triggers one step: "10" picks a random layout, "11" a random
        // background and "0" a random filter. Other codes are skipped, and a single render follows
        // even when the list is null.
        if (pendingOperations != null) {
            for (String operation : pendingOperations) {
                if ("10".equals(operation)) {
                    layout = (CollageLayout) pickRandomItem(layoutList);
                    ((CollageEditorView) preview).setLayout(layout, false);
                } else if ("11".equals(operation)) {
                    ((PatternPanel) overlayHelper).randomizeBackground();
                } else if ("0".equals(operation)) {
                    currentFilter = pickRandomItem(filters);
                    applyOperation();
                }

            }
        }
        preview.requestRender();
    }

    @Override
    protected void createOverlayHelper() {
        // The background blur part becomes the overlay helper, which applyRandomSettings casts to
        // PatternPanel, and it shares the editable flag.
        overlayHelper = new BackgroundBlurPart(((EditorActivity) activity), this, ((OverlayEditorView) preview));

        overlayHelper.setEditable(isEditable);
    }

}
