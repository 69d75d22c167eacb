/*
 * Runs a shape camera page that builds five shape groups from asset sequences, and the preview
 * draws the current filter, shape and style together. A shape is identified by group * 1000 +
 * index, which is stored under PREF_SHAPE_ID when a shape is picked from a list or at random, and
 * read back at start. Group numbers are 0 basic, 1 heart, 2 cool, 3 animal and 4 flower. This
 * differs from the group menu's order, so MENU_GROUPS converts menu positions. The camera_r1_btn
 * button animates in the group menu. Choosing a group swaps the shown list, and choosing a shape
 * stores its id.
 */
package app.editor;

import app.camera.ui.CameraPage;
import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.BaseEditor;
import app.core.pipview.ShapeOperation;
import app.core.pipview.operation.Operation;
import app.core.pipview.op.extra.PlaceholderOperation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class ShapeEditor extends CameraPage {
    protected List<Operation> basicShapes;
    protected List<Operation> heartShapes;
    protected List<Operation> flowerShapes;
    protected List<Operation> coolShapes;
    protected List<Operation> animalShapes;

    /**
     * The shape passed to the preview with the filter and style. It is set at start from the
     * stored id, and loadSavedShape leaves it non-null.
     */
    protected Operation currentShape;
    List<Operation> shapeMenu;
    /**
     * Group number of the list being shown, used to build the stored id of a picked shape.
     */
    protected int shapeGroup;
    /** Group number (basic, heart, cool, animal, flower order) of each shape menu entry. */
    private static final int[] MENU_GROUPS = {0, 1, 4, 2, 3};

    public ShapeEditor(BaseEditor activity) {
        super(activity);
    }

    private void pickRandomShape() {
        // Math.random() is below 1, so group is 0 to 4. Value 4 reaches the default branch,
        // flowers, matching how loadSavedShape decodes it.
        int group = (int) (Math.random() * 5);
        List<Operation> selectedList = null;
        switch (group) {
            case 0:
                selectedList = basicShapes;
                break;
            case 1:
                selectedList = heartShapes;
                break;
            case 2:
                selectedList = coolShapes;
                break;
            case 3:
                selectedList = animalShapes;
                break;
            default:
                selectedList = flowerShapes;
                break;
        }
        if (selectedList != null && selectedList.size() > 0) {
            // For example, group 2 with index 5 stores 2005, which loadSavedShape decodes back to
            // coolShapes[5].
            int index = (int) (Math.random() * selectedList.size());
            currentShape = selectedList.get(index);
            int shapeId = group * 1000 + index;
            PreferenceStore.getInstance().putInt("PREF_SHAPE_ID", shapeId);
        }
    }

    private void loadSavedShape() {
        // The default 1001 decodes to group 1, index 1: the second heart shape.
        int id = PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", 1001);
        int group = id / 1000;
        int index = id % 1000;
        List<Operation> targetList = null;
        switch (group) {
            case 0:
                targetList = basicShapes;
                break;
            case 1:
                targetList = heartShapes;
                break;
            case 2:
                targetList = coolShapes;
                break;
            case 3:
                targetList = animalShapes;
                break;
            default:
                targetList = flowerShapes;
                break;
        }
        // An index past the end of the list leaves currentShape unchanged. On first load it stays
        // null, so the fallback below picks the first basic shape.
        if (targetList != null && targetList.size() > index) {
            currentShape = targetList.get(index);
        }
        if(currentShape == null) {
            currentShape = basicShapes.get(0);
        }
    }

    /**
     * Builds the shape-group submenu. Its ids 201 to 205 are matched in onMenuItemSelected.
     */
    protected List<Operation> createShapeMenu() {
        List<Operation> items = new ArrayList<>();
        items.add(new MenuItem2(activity.getString(StringIds.editor_shape_basic), "thumbs/menus/menu_shape_basic.png", 201));
        items.add(new MenuItem2(activity.getString(StringIds.editor_shape_heart), "thumbs/menus/menu_shape.png", 202));
        items.add(new MenuItem2(activity.getString(StringIds.editor_shape_flower), "thumbs/menus/menu_shape_flower.png", 203));
        items.add(new MenuItem2(activity.getString(StringIds.editor_shape_cool), "thumbs/menus/menu_shape_cool.png", 204));
        items.add(new MenuItem2(activity.getString(StringIds.editor_shape_animal), "thumbs/menus/menu_shape_animal.png", 205));
        return items;
    }

    @Override
    public void onMenuItemSelected(int position) {
        // pickMode 201 means a shape list is open, and position indexes this.items, the group list
        // chosen last.
        if (pickMode == 201) {
            // shape
            currentShape = this.items.get(position);
            // For example, with the animal list open (group 3), position 2 stores 3002.
            int shapeId = shapeGroup * 1000 + position;
            PreferenceStore.getInstance().putInt("PREF_SHAPE_ID", shapeId);
        } else if (pickMode == 9) {
            // The group list is switched here; ShapeGroupAnimListener then sets shapeGroup to the
            // group number of the chosen menu entry.
            switch (((DrawMenuItem) shapeMenu.get(position)).getId()) {
                case 201:
                    this.items = basicShapes;
                    break;
                case 202:
                    this.items = heartShapes;
                    break;
                case 203:
                    this.items = flowerShapes;
                    break;
                case 204:
                    this.items = coolShapes;
                    break;
                case 205:
                    this.items = animalShapes;
                    break;
            }
            // createShapeMenu lists the groups as basic, heart, flower, cool, animal. So position
            // 2 (flower) maps to group 4, position 3 (cool) to group 2 and position 4 (animal) to
            // group 3.
            runAnimation(new ShapeGroupAnimListener(this, MENU_GROUPS[position]));
        }
        // The base class handling runs in both modes, after the local changes.
        super.onMenuItemSelected(position);
    }

    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        // Reapplies filter, shape and style once the helpers are released.
        applyOperation();
    }

    @Override
    public void onButtonClick(int id) {
        if (id == ViewIds.camera_r1_btn) {
            runAnimation(new ShapeMenuAnimListener(this));
        } else {
            super.onButtonClick(id);
        }
    }

    @Override
    protected void initViews() {
        preview = new ShapeOperation(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        this.enabled = false;
        // create the image list
        basicShapes = ItemListFactory.createSequenceItems("basic/", 27, 7, true);
        heartShapes = ItemListFactory.createSequenceItems("hearts/", 24, 7, true);
        flowerShapes = ItemListFactory.createSequenceItems("flowers/", 21, 7, true);
        coolShapes = ItemListFactory.createSequenceItems("cool/", 32, 7, true);
        animalShapes = ItemListFactory.createSequenceItems("animals/", 21, 7, true);

        // Must follow the list creation above, since it indexes these lists and falls back to
        // basicShapes.get(0).
        loadSavedShape();
        shapeMenu = createShapeMenu();
        // Relies on filters holding at least 5 entries after super.initHelper.
        currentFilter = filters.get(4);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Key 4 selects this page's stored random operations, reloaded on every resume.
        pendingOperations = EditorSettingsActivity.loadRandomOps(4, activity);
    }

    @Override
    public void applyRandomSettings() {
        if (pendingOperations != null) {
            for (String op : pendingOperations) {
                // Op "10" picks and stores a random shape, and each occurrence picks again.
                if ("10".equals(op)) {
                    // change shape
                    // find a random one
                    pickRandomShape();
                }
            }
        }
        super.applyRandomSettings();
    }

    @Override
    public void applyOperation() {
        // The swap is stored in currentFilter, so later calls pass filters[1] without checking
        // again.
        if (currentFilter instanceof PlaceholderOperation) {
            // A placeholder is replaced by filters[1] before it reaches the preview.
            currentFilter = filters.get(1);
        }
        preview.setOperation(currentFilter, currentShape, currentStyle);
    }
}
