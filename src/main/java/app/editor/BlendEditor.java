/*
 * Runs a blend editor where ten blend operations appear as thumbnails beside one entry that opens
 * a split slider, and the chosen operation goes to a BlendView preview. initHelper builds the
 * operation list before the base class builds the menu, because each menu item's id is the index
 * of its operation. Tapping the split entry animates in a slider whose value moves the preview's
 * split line. Tapping any other entry swaps the current operation. The preview's width-to-height
 * ratio comes from the launching intent, or else from the first photo's size.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.camera.ui.MainEditorHelper;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.pipview.BlendView;
import app.core.pipview.operation.Operation;
import app.core.pipview.op.blend.Blender;
import app.core.pipview.op.blend.Blender1;
import app.core.pipview.op.blend.Blender10;
import app.core.pipview.op.blend.Blender2;
import app.core.pipview.op.blend.Blender3;
import app.core.pipview.op.blend.Blender4;
import app.core.pipview.op.blend.Blender5;
import app.core.pipview.op.blend.Blender6;
import app.core.pipview.op.blend.Blender7;
import app.core.pipview.op.blend.Blender8;
import app.core.pipview.op.blend.Blender9;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;

public class BlendEditor extends MainEditorHelper {

    private List<Operation> blenders;
    private Operation currentBlender;

    public BlendEditor(EditorActivity activity) {
        super(activity);
    }

    /**
     * Sets the blenders field as well as returning it. The list order fixes each operation's
     * index, and so also the menu id and thumbnail that point at it.
     */
    private List<Operation> buildBlenders() {
        blenders = new ArrayList<>();
        blenders.add(new Blender1());
        blenders.add(new Blender2());
        blenders.add(new Blender3());
        blenders.add(new Blender4());
        blenders.add(new Blender5());
        blenders.add(new Blender6());
        blenders.add(new Blender7());
        blenders.add(new Blender8());
        blenders.add(new Blender9());
        blenders.add(new Blender10());
        return blenders;
    }

    @Override
    protected void addMenuItems() {
        menuItems = new ArrayList<>();
        // Id 1001 lies outside the 0 to 9 range the blend entries get, so onToolClicked can tell
        // the split slider apart from an operation index.
        menuItems.add(new MenuItem2(null, "thumbs/menus/menu_bg_blur.png", 1001));
        // add blend modes
        int idCount = 0;
        for (Operation op : blenders) {
            // Ids run 0, 1, 2 in list order, so an item's id is also its operation's position in
            // blenders. The cast requires every entry to be a Blender.
            menuItems.add(new MenuItem2(null, "thumbs/blenders/" + ((Blender) op).getAssetName() + ".jpg", idCount++));
        }
    }

    @Override
    public void onSliderChanged(float value) {
        preview.setSplitV(value);
        ((BlendView) this.preview).refresh();
    }

    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        // applyOperation is posted to the UI thread instead of being called directly after the
        // helpers are released.
        activity.runOnUiThread(() -> applyOperation());
    }

    @Override
    public void onToolClicked(int position) {
        DrawMenuItem item = (DrawMenuItem) menuItems.get(position);
        if (item.getId() == 1001) {
            runAnimation(new SplitAnimListener(this));
        } else {
            // For example, the entry with id 3 selects blenders.get(3), the fourth operation.
            currentBlender = blenders.get(item.getId());
            applyOperation();
        }
    }

    @Override
    protected void initViews() {
        preview = new BlendView(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        // This must run before super.initHelper, which calls addMenuItems and so needs blenders to
        // exist.
        blenders = buildBlenders();
        currentBlender = blenders.get(0);

        super.initHelper();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the width and height are read into options and no
        // pixels are loaded. For a 4000 by 3000 photo the default ratio is 4000 / 3000 = 1.33. An
        // INTENT_EDITOR_RATIO extra overrides it.
        BitmapFactory.decodeFile(this.imagePaths.get(0), options);
        // fix the ratio; square when the photo cannot be decoded

        this.whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", options.outHeight > 0 ? options.outWidth * 1.0f / options.outHeight : 1.0f);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        rootLayout.findViewById(ViewIds.action_settings).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void applyOperation() {
        preview.setOperation(currentBlender);
    }
}
