package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.camera.ui.MainEditorHelper;
import app.core.pipview.CollageEditorView;
import app.core.pipview.overlay.core.BaseOverlay;

import com.velsavex.corephoto.support.layout.LayoutLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The grid collage (picker type 1, templates' grids): photos fill the cells, the layout list switches, done saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageDEditorActivityTest {

    @Test
    public void photosFillTheCellsTheLayoutSwitchesAndDoneShowsThePreview() throws Exception {
        Intent extras = CollageRun.extras(3).putExtra("INTENT_TEMPLATE_INDEX", 2);
        String[] paths = extras.getStringArrayExtra("INTENT_PATHS");
        Activity activity = CollageRun.open(CollageDEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");

        // the template index picks layout 2 of the list for three photos; each cell shows its photo
        assertEquals(LayoutLibrary.getLayoutList(3).get(2).getId(), view.getLayout().getId());
        assertArrayEquals(paths, CollageRun.cellPaths(view));
        assertNotNull(((BaseOverlay) view.overlays.get(2)).getImage());

        // the layout tool lists the layouts for three photos; another one keeps the photos in order
        EditorRun.clickTool(menu, 101);
        assertEquals(LayoutLibrary.getLayoutList(3).size(), menu.items.size());
        Object before = view.getLayout();
        EditorRun.clickItem(menu, 0);
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), android.opengl.GLSurfaceView.class));
        assertNotSame(before, view.getLayout());
        assertEquals(menu.items.get(0).getId(), view.getLayout().getId());
        assertArrayEquals(paths, CollageRun.cellPaths(view));

        // done: the collage is saved to the output path and the preview opens for it
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(extras.getStringExtra("INTENT_OUT_PATH")).isFile());
    }
}
