/*
 * Loads every group's masks in initData and restores the saved shape into currentShape. A group
 * click waits for the menu animation, then opens that group's shapes with the current one marked.
 * A shape click and applyRandom both go through selectShape, which stores the choice and pushes it
 * to the preview.
 */
package app.editor.brush.random;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.collage.StringIds;
import app.core.pipview.MainOperation;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.ThumbMenuItem;

import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape picker of the shape editor: five shape groups, each a list of masks. The choice is kept
 * as group * 1000 + index under PREF_SHAPE_ID, in the group order of the shape camera (basic,
 * hearts, cool, animals, flowers).
 */
public class RandomHelper extends EditorHelper {
    private static final String[] FOLDERS = {"basic/", "hearts/", "cool/", "animals/", "flowers/"};
    /**
     * FOLDERS, COUNTS, LABELS and ICONS are indexed by group, so they must keep the same length
     * and order; COUNTS[g] is the mask count asked of FOLDERS[g].
     */
    private static final int[] COUNTS = {27, 24, 32, 21, 21};
    private static final int[] LABELS = {StringIds.editor_shape_basic, StringIds.editor_shape_heart,
            StringIds.editor_shape_cool, StringIds.editor_shape_animal, StringIds.editor_shape_flower};
    private static final String[] ICONS = {"thumbs/menus/menu_shape_basic.png", "thumbs/menus/menu_shape.png",
            "thumbs/menus/menu_shape_cool.png", "thumbs/menus/menu_shape_animal.png", "thumbs/menus/menu_shape_flower.png"};

    private final List<List<Operation>> groups = new ArrayList<>();
    private Operation currentShape;

    public RandomHelper(EditorActivity activity, MainEditorHelper helper, OverlayEditorView editor) {
        super(activity, helper, editor);
    }

    @Override
    protected void initData() {
        super.initData();
        groups.clear();
        for (int g = 0; g < FOLDERS.length; g++) {
            groups.add(ItemListFactory.createSequenceItems(FOLDERS[g], COUNTS[g], 7, true));
        }
        int id = PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", 1001);
        // The group is capped at the last one, so a stored 7003 reads as group 4, index 3.
        List<Operation> group = groups.get(Math.min(id / 1000, groups.size() - 1));
        int index = id % 1000;
        // The default 1001 decodes to group 1, index 1. An index past the group's list falls back
        // to the first basic shape.
        currentShape = index < group.size() ? group.get(index) : groups.get(0).get(0);
    }

    @Override
    protected void initMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            for (int g = 0; g < FOLDERS.length; g++) {
                // Group ids run 201 to 205; subtracting 201 gives the group back.
                menuItems.add(new ThumbMenuItem(activity.getString(LABELS[g]), ICONS[g], 201 + g));
            }
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        super.onMenuItemClick(index);
        if (index >= menuItems.size()) {
            return;
        }
        final int groupId = menuItems.get(index).getId();
        runAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                List<Operation> shapes = groups.get(groupId - 201);
                // indexOf gives -1 when the current shape belongs to another group, so -1 is
                // passed on.
                setSelectedIndex(shapes.indexOf(currentShape));
                showSubItems(groupId, shapes);
            }
        });
    }

    @Override
    public void onSubItemClick(int which) {
        // The current op type is the group id of the list on screen.
        int group = getCurrentOpType() - 201;
        if (group < 0 || group >= groups.size() || which >= groups.get(group).size()) {
            return;
        }
        selectShape(group, which);
        setSelectedIndex(which);
    }

    /**
     * Puts the current shape on the preview again.
     */
    public void refresh() {
        if (editor != null && currentShape != null) {
            ((MainOperation) editor).setShape(currentShape);
            editor.requestRender();
        }
    }

    /**
     * Picks a random shape of a random group.
     */
    public void applyRandom() {
        // Math.random is below 1, so the group is always within 0 to 4.
        int group = (int) (Math.random() * groups.size());
        int size = groups.get(group).size();
        // An empty group leaves the current shape as it is.
        if (size > 0) {
            selectShape(group, (int) (Math.random() * size));
        }
    }

    private void selectShape(int group, int index) {
        currentShape = groups.get(group).get(index);
        // Stored as group * 1000 + index, so group 2, index 5 becomes 2005, the form initData
        // decodes.
        PreferenceStore.getInstance().putInt("PREF_SHAPE_ID", group * 1000 + index);
        refresh();
    }
}
