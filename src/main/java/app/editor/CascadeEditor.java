/*
 * Runs a cascade editor: a CascadeOperation preview whose cascade count is set by a slider, over a
 * background handled by a BackgroundBlurPart overlay helper. The blur photo path follows the
 * editor's first image whenever that image is set up, changed or replaced by a crop. Tapping the
 * cascade tool animates in the slider; other tools go to the base class. Random operations loaded
 * on each resume may randomize the background before the base class applies its own random
 * settings.
 */
package app.editor;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.camera.ui.MainEditorHelper;
import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.pipview.CascadeOperation;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.editor.brush.PatternPanel;
import c.b.a.d.c.collage.part.BackgroundBlurPart;

public class CascadeEditor extends MainEditorHelper {

    public CascadeEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void addMenuItems() {
        // Built only once; later calls keep the existing list. The third argument is the id
        // onToolClicked matches, so 4 is the cascade entry.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_cascade), "thumbs/menus/menu_cascade.png", 4));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    @Override
    public void onCropResultReturned() {
        // The crop result is read from a fixed file in the cache directory. If it does not exist,
        // the image path, overlay text and blur photo all stay as they were.
        File croppedImage = new File(activity.getCacheDir(), ".crop.jpg");
        if (croppedImage.exists()) {
            String croppedPath = croppedImage.getAbsolutePath();
            // Replaces the first image path so later steps use the cropped file.
            imagePaths.set(0, croppedPath);
            ((OverlayEditorView) preview).setOverlayText(croppedPath);

            BackgroundBlurPart blurPart = (BackgroundBlurPart) overlayHelper;
            blurPart.setBlurPhotoPath(croppedImage.getAbsolutePath());
        }
    }

    @Override
    public void changeImage(String filePath) {
        super.changeImage(filePath);
        // overlayHelper can be null before createOverlayHelper runs.
        if (filePath != null && this.overlayHelper != null) {
            BackgroundBlurPart blurPart = (BackgroundBlurPart) overlayHelper;
            blurPart.setBlurPhotoPath(filePath);
        }
    }

    @Override
    public void onSliderChanged(float value) {
        // Maps the 0 to 1 slider value to a count from 1 to 11 by truncating. For example, 0.45
        // gives (int) 4.5 + 1 = 5.
        int cascadeCount = (int)(value * 10) + 1;
        // Rendering is requested only when the count changes, so slider moves within one step do
        // nothing.
        if(cascadeCount != ((CascadeOperation) preview).getCascadeCount()) {
            ((CascadeOperation) preview).setCascadeCount(cascadeCount);
            preview.requestRender();
        }
    }

    @Override
    public void onToolClicked(int position) {
        // Positions past the end of the menu are ignored.
        if (position >= menuItems.size()) {
            return;
        }
        DrawMenuItem item = (DrawMenuItem) menuItems.get(position);
        if (item.getId() == 4) {
            runAnimation(new CascadeAnimListener(this));
        } else {
            super.onToolClicked(position);
        }
    }

    @Override
    public void onSurfaceReady() {
        // The base surface setup runs first, then the background is applied, then the current
        // operation.
        super.onSurfaceReady();
        // The cast relies on BackgroundBlurPart being a PatternPanel.
        PatternPanel patternPanel = (PatternPanel) overlayHelper;
        patternPanel.applyBackground();
        applyOperation();
    }

    @Override
    protected void initViews() {
        preview = new CascadeOperation(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        BackgroundBlurPart helper = (BackgroundBlurPart) overlayHelper;
        // The overlay helper must already exist; an editor opened with no paths gets its blur photo
        // when an image is chosen (changeImage).
        if (!imagePaths.isEmpty()) {
            helper.setBlurPhotoPath(imagePaths.get(0));
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        rootLayout.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
        rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Reloads the random operations stored under key 101 on every resume, so the list is
        // current each time.
        pendingOperations = EditorSettingsActivity.loadRandomOps(101, activity);
    }

    @Override
    public void applyRandomSettings() {
        // The options panel is closed before any random change is applied.
        closeOptionsPanel();
        if (pendingOperations != null) {
            for (String op : pendingOperations) {
                // Only "11" is handled here, by randomizing the background.
                // super.applyRandomSettings runs afterwards even when the list is null.
                if ("11".equals(op)) {
                    PatternPanel patternPanel = (PatternPanel) overlayHelper;
                    patternPanel.randomizeBackground();
                }
            }
        }
        super.applyRandomSettings();
    }

    @Override
    protected void createOverlayHelper() {
        // The casts to BackgroundBlurPart and PatternPanel elsewhere in this class depend on this
        // being the helper installed.
        overlayHelper = new BackgroundBlurPart((EditorActivity) activity, this, (OverlayEditorView) preview);
    }
}
