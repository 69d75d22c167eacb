package com.velsavex.corephoto.support.templates;

import app.core.pipview.operation.Operation;

import com.velsavex.corephoto.support.layout.LayoutLibrary;
import com.velsavex.corephoto.support.operation.OperationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The template screen's lists. Each is the editors' own layout lists for 1, 2, 3... photos in a
 * row, so a template's position among those with its photo count is the index the collage
 * editor picks from its list for that count (INTENT_TEMPLATE_INDEX).
 */
public class TemplateRepository {

    /** Grid collages take up to 15 photos (the collage picker's maximum). */
    private static final int MAX_GRID_IMAGES = 15;

    /** Curve collages take at most nine photos. */
    private static final int MAX_CLASSIC_IMAGES = 9;

    /**
     * The grid collage layouts (CollageEditor's LayoutLibrary lists), as a new list each call.
     */
    public static List<Operation> getGrid() {
        // Counts are added in rising order, so each count's block starts where the previous one
        // ended.
        List<Operation> templates = new ArrayList<Operation>();
        for (int count = 1; count <= MAX_GRID_IMAGES; count++) {
            templates.addAll(LayoutLibrary.getLayoutList(count));
        }
        return templates;
    }

    /**
     * The curve collage layouts (CollageEditorHelper's OperationHelper lists), as a new list
     * each call, so the caller may insert its header item.
     */
    public static List<Operation> getClassic() {
        List<Operation> templates = new ArrayList<Operation>();
        // This list stops at nine photos, while the grid list goes to fifteen.
        for (int count = 1; count <= MAX_CLASSIC_IMAGES; count++) {
            templates.addAll(OperationHelper.createLayouts(count));
        }
        return templates;
    }
}
