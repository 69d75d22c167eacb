package app.camera.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.activity.BaseEditor;
import app.activity.CameraRun;
import app.collage.ViewIds;
import app.core.pipview.base.CameraPreviewView;
import app.core.pipview.operation.Operation;

import com.velsavex.mirrorphotofb.MirrorCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A filter and a frame picked on the camera reach the live preview's camera frame, not only the page's choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewOperationTest {

    @Test
    public void pickedFilterAndFrameReachTheLivePreview() throws Exception {
        BaseEditor editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class));
        CameraPage page = CameraRun.page(editor);
        CameraPreviewView preview = CameraRun.preview(editor);

        CameraRun.tap(editor, ViewIds.camera_effect_btn);
        CameraUIHelperTest.pick(page, 2);
        CameraRun.tap(editor, ViewIds.camera_frame_btn);
        CameraUIHelperTest.pick(page, 1);

        assertSame(page.filters.get(2), page.currentFilter);
        // the mirror screen carries its filter and its mirror operation (ordered by the half-effect setting), then its frame
        List<Operation> carried = Arrays.asList(preview.getFrameOperations());
        assertTrue(carried.contains(page.currentFilter));
        assertSame(page.assetFilters.get(1), carried.get(carried.size() - 1));
    }
}
