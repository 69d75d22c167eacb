/*
 * Single-photo editor for effects, stickers, text, drawing, more edits and tilt, rendered by a
 * FiltersEditorView. initHelper selects the first filter and takes the width-to-height ratio from
 * the intent or from the first photo's bounds. Reset and helper release both end by reapplying the
 * operation, so the preview matches the current filter.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;

import app.activity.EditorActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.FiltersEditorView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.MenuItem2;
import app.core.util.Logger;
import app.editor.brush.MainHelper;

import java.util.ArrayList;

public class FiltersEditorHelper extends MainEditorHelper {

    public FiltersEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void addMenuItems() {
        // Built only once; later calls keep the existing list.
        if ( menuItems == null ) {
            menuItems = new ArrayList<>();
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        }
    }

    @Override
    protected void resetEdits() {
        ((MainHelper)mainHelper).reset();
        // Reset goes back to the first filter, which is also the one set in initHelper.
        currentFilter = filters.get(0);
        // Reapplies so the preview drops the previous filter.
        applyOperation();
    }

    @Override
    public void releaseHelpers() {
        // The overlay background is cleared after the parent releases its helpers, and then the
        // operation is reapplied.
        super.releaseHelpers();
        ((OverlayEditorView) preview).setBackground(null, 0xffffff);
        applyOperation();
    }

    @Override
    protected void initViews() {
        preview = new FiltersEditorView(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // Chosen after the parent setup has run.
        currentFilter = filters.get(0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read and no pixels are decoded; for a 4000 by 3000 photo the ratio
        // below is 1.333.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePaths.get(0), options);
        // An explicit ratio in the intent takes priority; if the decode fails, outHeight is 0
        // and the ratio falls back to square.
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", options.outHeight > 0 ? options.outWidth * 1F/options.outHeight : 1);
        Logger.debug("BaseEditorHelper", "FiltersEditorHelper() wHRatio:" + whRatio);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // Change, settings and random are hidden; reset is shown because resetEdits is provided
        // here.
        rootLayout.findViewById(ViewIds.action_change).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.action_settings).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.action_reset).setVisibility(View.VISIBLE);
    }


}
