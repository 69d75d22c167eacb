/*
 * Drives the main photo editor screen: it reads image paths and output options from the launching
 * intent, builds sub-helpers for drawing, patterns, stickers and text, and routes menu, toolbar
 * and button events to them. The overlay view reports selections and moves back through
 * onOverlaySelected and onOverlayMoved, which choose the active helper and place the rotate and
 * remove handles on the selected overlay's corners; dragging the rotate handle scales and rotates
 * that overlay. currentHelper holds the one helper shown at a time, and pickMode tracks the
 * options panel mode, which is reset to -1 whenever a tool or helper takes over. Saving clears the
 * selection and requests a capture, and onBitmapCaptured writes the bitmap to outputPath and then
 * either finishes the activity with that path or picks a fresh output file. Pausing fades and
 * disables the layout, and onReady restores it.
 */
package app.camera.ui;

import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.collage.EditorSettingsActivity;
import app.camera.core.R;
import app.activity.EditorActivity;
import app.ui.fragment.StickerFragment;
import app.ui.fragment.EditorTextFragment;
import app.core.gl.GlRenderState;
import app.editor.brush.DrawingPanel;
import app.editor.brush.LayerHelper;
import app.editor.brush.MainHelper;
import app.editor.brush.PatternPanel;
import app.editor.brush.TextHelper;
import c.b.a.d.c.collage.part.PartHelper;
import c.b.a.d.c.collage.menu.BlurMenuController;
import app.core.util.Logger;
import app.core.pipview.operation.menu.MenuItem2;
import app.core.photo.pipview.operation.ratio.RatioItem;
import app.core.pipview.overlay.StickerItem;
import app.core.pipview.overlay.TextItem;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.Operation;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import app.collage.CorePhotoApplication;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class MainEditorHelper extends BaseUIHelper {
    /**
     * Horizontal gap between the screen's left edge and the centered surface, computed in
     * onPreviewReady and added to handle X positions so the handles line up with the overlay on
     * screen.
     */
    public int screenOffsetX;
    /**
     * State captured on ACTION_DOWN of a rotate-handle drag and read on each ACTION_MOVE: the
     * overlay center in preview pixels, the overlay's starting scales and rotation, and the
     * finger's starting offset and distance from that center.
     */
    private float touchCenterX;
    private float touchCenterY;
    private float startWidthScale;
    private float startHeightScale;
    private float startDistance;
    private float startAngle;
    private float startOffsetX;
    private float startOffsetY;
    /**
     * Overlay the handles act on; updateHandlePositions sets it and onRemoveTouch clears it, and
     * both touch handlers do nothing while it is null.
     */
    private EditLayer selectedOverlay;

    protected String currentPath;
    protected List<String> imagePaths;
    /**
     * Bottom toolbar entries; onToolClicked uses the clicked view id as a position in this list,
     * then switches on the entry's own id.
     */
    protected List<Operation> menuItems;
    protected List<EditLayer> overlays;
    /**
     * The one sub-helper currently shown; null means the main toolbar is up, which
     * handleBackPressed and onOverlaySelected rely on.
     */
    protected EditorHelper currentHelper;
    protected EditorHelper overlayHelper;
    protected EditorHelper mainHelper;
    protected EditorHelper filterHelper;
    private EditorHelper layerHelper;
    private EditorHelper textHelper;
    protected boolean isEditable;
    /**
     * Set by pickHelperFor only for sticker and text overlays and reset to false before each
     * selection; handles are placed only while it is true.
     */
    protected boolean overlayActive;

    private EGLContext eglContext;
    /**
     * Size of a handle image in pixels; half of it is subtracted from each handle position so the
     * handle centers on the overlay corner.
     */
    int handleSize;
    /**
     * Preview's on-screen position, filled on ACTION_DOWN and reused on later moves to turn raw
     * screen coordinates into preview coordinates.
     */
    private int[] screenLocation = new int[2];

    ImageView rotateHandle;
    ImageView removeHandle;

    private StickerFragment stickerFragment;
    private EditorTextFragment textFragment;

    /**
     * True only while a save started by saveImage(true) is pending; onBitmapCaptured finishes or
     * picks a new output path only when it is set.
     */
    private boolean waitingForSave;
    private boolean finishOnDone;
    /**
     * Passed to every requestCapture call; its default depends on the intent handling in the
     * constructor.
     */
    private boolean renderPbo;

    private DrawingView drawingView;

    /**
     * Keeps onSurfaceReady from rebuilding the menus twice for one surface.
     */
    private boolean menuInitialized;

    /**
     * Makes onReady set up the action bar and toolbar only on its first call, since setupActionBar
     * adds a new toolbar view each time it runs.
     */
    private boolean toolbarInitialized;

    public MainEditorHelper(EditorActivity activity) {
        // Passes no GL state, so overlays, isEditable and eglContext keep their defaults of null,
        // false and null.
        this(activity, activity.findViewById(R.id.root_rl), null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MainEditorHelper(EditorActivity activity, View container, GlRenderState glRenderState) {
        super(activity, container);

        // Must run before setSharedEglContext and setOverlays below, which read the fields it
        // fills.
        applyEditorData(glRenderState);

        drawingView = (DrawingView) container.findViewById(R.id.drawingView);
        rotateHandle = (ImageView) container.findViewById(R.id.overlay_handle_rotate);
        removeHandle = (ImageView) container.findViewById(R.id.overlay_handle_remove);

        rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new HandleLayoutListener(this));

        // Both handle listeners return true, so each handle consumes every touch it receives.
        rotateHandle.setOnTouchListener((v, event) -> onRotateTouch(event));

        removeHandle.setOnTouchListener((v, event) -> onRemoveTouch(event));

        imagePaths = new ArrayList<>();

        // Only the first path becomes currentPath; an empty or missing array leaves currentPath
        // null and imagePaths empty.
        if (activity.getIntent().getExtras() != null) {
            if (activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
                final String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
                imagePaths.addAll(Arrays.asList(paths));
                if (imagePaths.size() > 0) {
                    currentPath = imagePaths.get(0);
                }
            }
        }

        // When the caller gives no output path, a timestamp-named JPEG in the app's root folder is
        // used.
        outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outputPath == null) {
            outputPath = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath();
        }

        // These flags are read only when extras exist. With no extras both stay false, so
        // renderPbo is false, while extras that lack the key give renderPbo its default of true.
        if (activity.getIntent().getExtras() != null) {
            finishOnDone = activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            renderPbo = activity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }

        // Overridable hook; attachSurface below casts mainHelper to MainHelper, so a replacement
        // must still be one.
        createMainHelper();

        initViews();

        ((OverlayEditorView) preview).setSharedEglContext(eglContext);

        ((OverlayEditorView) preview).setOverlays(overlays);

        addSurfaceView();

        backButton.setOnClickListener(v -> handleBackPressed());

        ((MainHelper) mainHelper).attachSurface((OverlayEditorView) preview);

        textFragment = new EditorTextFragment();
        // Both fragments are built once and reused; their listeners add the saved text or the
        // chosen stickers straight to the preview as overlays.
        textFragment.setOnTextSaveListener((t, annotation) -> ((OverlayEditorView) preview).addTextOverlay(t, annotation));

        stickerFragment = new StickerFragment();
        stickerFragment.setStickersSelectedListener(sticker -> ((OverlayEditorView) preview).addStickers(sticker));
    }

    /**
     * Opens the crop screen named by a string resource on the first image, with output to
     * .crop.jpg in the cache and request code 1004; onCropResultReturned reads that same file. A
     * missing activity class is only logged.
     */
    public final void launchCropEditor() {
        // An editor opened with no paths has nothing to crop until an image is chosen.
        if (activity != null && !imagePaths.isEmpty()) {
            try {
                final Class<?> cls = Class.forName(activity.getString(R.string.activity_photo_crop));
                final Intent intent = new Intent(activity, cls);
                final File file = new File(activity.getCacheDir(), ".crop.jpg");
                intent.putExtra("INTENT_IN_PATH", imagePaths.get(0));
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                activity.startActivityForResult(intent, 1004);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    final void showStickerPicker() {
        // Ten stickers in total: the picker is told how many remain, so with 7 on the canvas it
        // allows 3, and at 10 or more only a toast is shown.
        final int maxStickerCount = 10;
        int remainCount = maxStickerCount - ((OverlayEditorView) preview).getStickerCount();
        if (remainCount > 0) {
            // The same arguments bundle is reused on every show, so setArguments runs only the
            // first time.
            Bundle bundle = stickerFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                stickerFragment.setArguments(bundle);
            }
            bundle.putInt("MAX_STICKER_COUNT", remainCount);
            showFragment(stickerFragment, "stickerFrag");
        } else {
            PhotoAppUtils.showToast(activity, activity.getString(R.string.str_max_sticker, maxStickerCount));
        }
    }

    /**
     * Opens the tilt screen on the first image with request code 1006, asking it to finish when
     * done and to skip PBO rendering; onTiltResultReturned reads the .tilt.jpg it writes.
     */
    public final void launchTiltEditor() {
        if (activity != null && !imagePaths.isEmpty()) {
            try {
                final Class<?> cls = Class.forName(activity.getString(R.string.activity_photo_tilt));
                final Intent intent = new Intent(activity, cls);
                final File file = new File(activity.getCacheDir(), ".tilt.jpg");
                intent.putExtra("INTENT_PATHS", new String[]{imagePaths.get(0)});
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                activity.startActivityForResult(intent, 1006);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the options panel, sets pickMode to -1 and returns closeOptionsPanel's result, which
     * handleBackPressed inverts.
     */
    private boolean resetPickMode() {
        boolean isVisible = closeOptionsPanel();
        pickMode = -1;
        return isVisible;
    }

    /**
     * Signed angle in radians from the first vector to the second, without wrapping, so it lies
     * between -2π and 2π; from (1, 0) to (0, 1) it gives π/2.
     */
    private static double angleDifference(float x1, float y1, float x2, float y2) {
        double a1 = Math.atan2(y1, x1);
        double a2 = Math.atan2(y2, x2);
        return a2 - a1;
    }

    /**
     * Adds the fragment over full_fl on the back stack so Back pops it, and skips a fragment that
     * is already added; a failure in the transaction is logged rather than thrown.
     */
    private void showFragment(Fragment fragment, String tag) {
        try {
            if (!fragment.isAdded()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(R.id.full_fl, fragment, tag);
                ft.addToBackStack(tag);
                ft.commit();
                rootLayout.findViewById(R.id.full_fl).bringToFront();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Recurses so that nested groups are enabled or disabled down to every leaf view.
     */
    private void setChildrenEnabled(final ViewGroup viewGroup, final boolean enabled) {
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * A null state leaves overlays, isEditable and eglContext untouched.
     */
    private void applyEditorData(GlRenderState glRenderState) {
        if (glRenderState != null) {
            overlays = glRenderState.layers;
            isEditable = glRenderState.ready;
            eglContext = glRenderState.eglContext;
        }
    }

    private boolean onRotateTouch(MotionEvent event) {
        if (selectedOverlay != null) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    preview.getLocationOnScreen(screenLocation);
                    float x = event.getRawX() - screenLocation[0];
                    float y = event.getRawY() - screenLocation[1];
                    // Overlay centers are offsets from the preview's middle, so half the preview
                    // size is added to get preview pixels.
                    touchCenterX = preview.getWidth() / 2 + selectedOverlay.getCenterX();
                    touchCenterY = preview.getHeight() / 2 + selectedOverlay.getCenterY();
                    startOffsetX = x - touchCenterX;
                    startOffsetY = y - touchCenterY;
                    startWidthScale = selectedOverlay.getScaleX();
                    startHeightScale = selectedOverlay.getScaleY();
                    startDistance = (float) Math.sqrt(startOffsetX * startOffsetX + startOffsetY * startOffsetY);
                    startAngle = selectedOverlay.getRotation();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getRawX() - screenLocation[0];
                    float y = event.getRawY() - screenLocation[1];
                    final float distance = (float) Math.sqrt((x - touchCenterX) * (x - touchCenterX) + (y - touchCenterY) * (y - touchCenterY));
                    // Scale follows the finger's distance from the overlay center: starting 100 px
                    // out and now at 150 px gives 1.5, which is applied to both starting scales.
                    // If the finger went down exactly on the center, startDistance is 0 and the
                    // scale is infinite or NaN, so the check below fails and moves change nothing.
                    final float scale = distance / startDistance;
                    // A move that would take the X scale to 3 or more is dropped entirely,
                    // rotation included.
                    if (startWidthScale * scale < 3) {
                        selectedOverlay.setScaleX(startWidthScale * scale);
                        selectedOverlay.setScaleY(startHeightScale * scale);
                        float newAngle = startAngle + (float) angleDifference(startOffsetX, startOffsetY, x - touchCenterX, y - touchCenterY);
                        // Snap to a multiple of 90 degrees when close to one
                        double rad = Math.PI / 2;
                        // Java's % keeps the sign of the angle, so only angles just past a
                        // multiple, moving away from zero, snap: 1.60 leaves 0.029 and snaps to
                        // π/2, while 1.52 leaves 1.52 and stays as it is.
                        if (Math.abs(newAngle % rad) <= 0.08) {
                            int times = (int) (newAngle / rad);
                            newAngle = (float) ((times * Math.PI) / 2);
                        }
                        selectedOverlay.setRotation(newAngle);
                        preview.requestRender();
                    }
                    break;
                }
            }
        }
        return true;
    }

    private boolean onRemoveTouch(MotionEvent event) {
        if (selectedOverlay != null) {
            // Any touch action, including the first ACTION_DOWN, removes the overlay through the
            // remove call that matches its type; later events of the same gesture find no
            // selection and do nothing.
            if (selectedOverlay instanceof StickerItem) {
                ((OverlayEditorView) preview).removeStickerOverlay(selectedOverlay);
            } else if (selectedOverlay instanceof TextItem) {
                ((OverlayEditorView) preview).removeTextOverlay(selectedOverlay);
            } else {
                ((OverlayEditorView) preview).removeOverlay(selectedOverlay);
            }
            selectedOverlay = null;
        }
        return true;
    }

    private void updateHandlePositions(final EditLayer overlay) {
        // The work moves views, so it is posted to the UI thread.
        activity.runOnUiThread(() -> {
            if (overlayActive && overlay != null) {

                selectedOverlay = overlay;

                float u, v;
                float offsetY = 0;

                float cX = overlay.getCenterX();
                float cY = overlay.getCenterY();
                float w = overlay.getWidth() * overlay.getScaleX();
                float h = overlay.getHeight() * overlay.getScaleY();

                // Handles sit on opposite corners of the rotated overlay
                double radius = Math.sqrt(w * w / 4 + h * h / 4);

                // Radius is half the scaled diagonal, and atan2(h, w) is the corner's angle,
                // shifted by the overlay's rotation in radians. For w 200 and h 100 with no
                // rotation, the radius is about 111.8, the rotate handle lands at (100, 50) from
                // the center and the remove handle at (-100, -50).
                double a = overlay.getRotation() + Math.atan2(h, w);

                u = (float) (radius * Math.cos(a));
                v = (float) (radius * Math.sin(a));

                // Converts the center-relative corner to view coordinates: half the preview size
                // is added, half the handle size is subtracted to center the handle, and
                // screenOffsetX is added on X only.
                rotateHandle.setX((int) (screenOffsetX + cX + preview.getWidth() / 2 - handleSize / 2 + u));
                rotateHandle.setY((int) (cY + preview.getHeight() / 2 - handleSize / 2 + v + offsetY));

                a = overlay.getRotation() + (float) Math.atan2(-h, -w);

                u = (float) (radius * Math.cos(a));
                v = (float) (radius * Math.sin(a));

                removeHandle.setX((int) (screenOffsetX + cX + preview.getWidth() / 2 - handleSize / 2 + u));
                removeHandle.setY((int) (cY + preview.getHeight() / 2 - handleSize / 2 + v + offsetY));
            } else {
                // -3000 parks the handles off screen instead of hiding them.
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }
        });
    }

    /**
     * Overridable hook that the constructor calls before initViews.
     */
    protected void createMainHelper() {
        mainHelper = new MainHelper((EditorActivity) activity, this, (OverlayEditorView) preview);
    }

    protected void addMenuItems() {
        if (menuItems != null) {
            // The trailing 10 and 5 line up with the sticker and text cases in onToolClicked.
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    /**
     * Returns false whenever a helper is open; otherwise it returns true only when resetPickMode
     * reports false.
     */
    public boolean handleBackPressed() {
        if (currentHelper != null) {
            // A true result from hide leaves the helper current and changes nothing else.
            if (currentHelper.hide()) {
                return false;
            }

            clearOverlaySelection();
            currentHelper = null;

            setupToolbar();
            return false;
        }

        return !resetPickMode();
    }

    protected void resetEdits() {
    }

    protected void setupToolbar() {
        // Restores the main menu with nothing highlighted and with the main editor's colors and
        // backgrounds, then redraws the action bar.
        selectedIndex = -1;
        items = menuItems;
        setMenuListener(this);

        showActionBar = false;
        actionBarColor = R.color.default_main_editor_actionbar;
        statusBarColor = R.color.default_main_editor_status;

        topToolbarBackground = R.drawable.toolbar_top_main_editor;
        bottomToolbarBackground = R.drawable.toolbar_bottom_main_editor;

        refreshActionBar();
    }

    public void requestSurfaceUpdate() {
        ((OverlayEditorView) preview).rebuildCurrentOverlay();
    }

    /**
     * Runs after the crop screen returns; set(0) needs imagePaths to be non-empty, which
     * launchCropEditor checks before launching. If the file is absent, nothing changes.
     */
    public void onCropResultReturned() {
        File file = new File(activity.getCacheDir(), ".crop.jpg");
        if (file.exists()) {
            currentPath = file.getAbsolutePath();
            imagePaths.set(0, currentPath);
            ((OverlayEditorView) preview).setImage(currentPath);
        }
    }

    public void onTiltResultReturned() {
        File file = new File(activity.getCacheDir(), ".tilt.jpg");
        if (file.exists()) {
            currentPath = file.getAbsolutePath();
            imagePaths.set(0, currentPath);
            ((OverlayEditorView) preview).setImage(currentPath);
        }
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Positions past the end are ignored. pickMode decides what the item becomes: 1 a filter,
        // 2 a style, 3 a ratio or a filter, and any other value leaves both untouched before
        // applyOperation runs.
        if (position < items.size()) {
            Operation item = items.get(position);

            selectedIndex = position;

            switch (pickMode) {
                case 1:
                    currentFilter = item;
                    break;
                case 2:
                    currentStyle = item;
                    break;
                case 3:
                    toggleEditorVisible(false);
                    // A RatioItem only changes the aspect ratio and lays the views out again
                    // through onPreviewReady, skipping applyOperation.
                    if (item instanceof RatioItem) {
                        currentEffect = item;
                        // selectedIndex becomes the item's position in effects, or -1 if it is not
                        // there.
                        selectedIndex = effects.indexOf(currentEffect);
                        toggleEditorVisible(false);
                        whRatio = ((RatioItem) item).getRatio();
                        onPreviewReady();
                        return;
                    }
                    currentFilter = item;
                    break;
            }

            toggleEditorVisible(false);
            applyOperation();
        }
    }

    @Override
    public void onColorPicked(int color) {
    }

    @Override
    public void onOverlaySelected(final EditLayer overlay) {
        activity.runOnUiThread(() -> {
            // overlayActive is cleared first because pickHelperFor only ever sets it to true.
            overlayActive = false;
            EditorHelper newHelper = pickHelperFor(overlay);

            if (overlayActive) {
                updateHandlePositions(overlay);
            } else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }

            Logger.debug("BaseEditorHelper", "curHelper:" + currentHelper + " newHelper:" + newHelper);

            if (newHelper != null) {
                // Reselecting with the same overlay-editing helper only retargets that helper.
                // PartHelper always reactivates.
                if (currentHelper == newHelper && !(currentHelper instanceof PartHelper)) {
                    // These helpers edit an overlay in place, so reselecting only retargets them;
                    // any other helper that is selected again is shown once more.
                    if (currentHelper instanceof LayerHelper || currentHelper instanceof TextHelper
                            || currentHelper instanceof BlurMenuController) {
                        currentHelper.updateOverlay(overlay);
                    } else {
                        newHelper.show();
                        pickMode = -1;
                    }
                } else {

                    // When the helper changes, the new one is shown first, the old one hidden, and
                    // then the new one is given the overlay.
                    newHelper.show();
                    pickMode = -1;

                    if (currentHelper != null && currentHelper != newHelper) {
                        currentHelper.hide();
                    }

                    currentHelper = newHelper;
                    currentHelper.showOverlay(overlay);
                }
            } else {
                // No helper matches this overlay (there is none, or it is not a sticker or text),
                // so the open helper is closed and the toolbar restored, or else only the options
                // panel is closed.
                if (currentHelper != null) {
                    currentHelper.hide();
                    currentHelper = null;
                    pickMode = -1;
                    setupToolbar();
                } else {
                    pickMode = -1;
                    closeOptionsPanel();
                }
            }
        });
    }

    @Override
    public void onOverlayMoved(EditLayer overlay) {
        // Keeps the handles on the overlay's corners while it moves.
        updateHandlePositions(overlay);
    }

    @Override
    public void onOverlayDeleted(EditLayer overlay) {
        if (imagePaths != null) {
            // remove(Object) drops only the first equal path and does nothing if the path is
            // absent.
            imagePaths.remove(overlay.getPath());
        }
    }

    @Override
    public void onBitmapCaptured(Bitmap image) {
        if (image != null) {
            try {
                Logger.debug("BaseEditorHelper", "onImageReady() outputPath:" + outputPath);
                // The file is written on the calling thread; only the follow-up UI work is posted.
                PhotoAppUtils.getSharedInstance().saveBitmap(image, outputPath);
                activity.runOnUiThread(() -> {
                    resetPickMode();
                    // Only a save started by saveImage finishes or resets. Other captures
                    // only write the file.
                    if (waitingForSave) {
                        if (finishOnDone) {
                            // With finishOnDone the activity returns RESULT_OK carrying
                            // outputPath; otherwise the preview opens and a fresh timestamped path
                            // is chosen, so the next save does not overwrite this file.
                            waitingForSave = false;
                            final Intent intent = new Intent();
                            intent.putExtra("INTENT_OUT_PATH", outputPath);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            onOpenPreview();
                            outputPath = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> PhotoAppUtils.showToast(activity, "Could not save: " + e.getMessage()));
                // The log records the storage permission state next to the error message.
                final boolean filePermission = PermissionHelper.hasStoragePermission(activity);
                Crashlytics.log(1, "onImageReady()", preview.getLogInfo()
                        .append(e.getMessage())
                        .append(" isFilePermission:").append(filePermission).toString());
                Crashlytics.logException(e);
            }
        }
        // Runs after every capture, whether or not it was saved, and always passes null to the
        // base class.
        super.onBitmapCaptured(null);
    }

    public void changeImage(final String path) {
        Logger.debug("BaseEditorHelper", "changeOrAddImage Start.");
        if (imagePaths != null && path != null) {
            // A null path or list leaves everything unchanged.
            currentPath = path;
            // An editor opened with no paths gets the image as its first one.
            if (imagePaths.isEmpty()) {
                imagePaths.add(currentPath);
            } else {
                imagePaths.set(0, currentPath);
            }
            ((OverlayEditorView) preview).setImage(path);
        }
    }

    @Override
    public void releaseHelpers() {
        ((MainHelper) mainHelper).release();
        // The main helper is released before the base class releases the rest.
        super.releaseHelpers();
    }

    @Override
    public void onSliderChanged(float ratio) {
        preview.setSplitV(ratio);
        preview.requestRender();
    }

    @Override
    public void onToolClicked(int toolId) {
        // toolId is a position in menuItems, and positions past the end are ignored.
        if (toolId >= menuItems.size())
            return;

        AnimatorListenerAdapter listener = null;

        switch (menuItems.get(toolId).getId()) {
            // Cases 1 to 4 keep the current pickMode, while the other animated cases reset it to
            // -1.
            case 1:
                listener = new FilterToolListener(this);
                break;
            case 2:
                listener = new FrameToolListener(this);
                break;
            case 3:
                listener = new RatioToolListener(this);
                break;
            case 4:
                listener = new BlurToolListener(this);
                break;
            case 5:
                pickMode = -1;
                listener = new TextToolListener(this);
                break;
            case 10:
                listener = new StickerToolListener(this);
                pickMode = -1;
                break;
            case 11:
                pickMode = -1;
                listener = new RandomizeAnimationListener(this);
                break;
            case 12:
                pickMode = -1;
                listener = new CropAnimationListener(this);
                break;
            case 14:
                pickMode = -1;
                listener = new TiltAnimationListener(this);
                break;
            case 13:
                // Helper tools switch without an animation: the open helper is hidden, or with
                // none open the options panel is closed, before the new helper is shown.
                if (currentHelper != null)
                    currentHelper.hide();
                else {
                    pickMode = -1;
                    closeOptionsPanel();
                }
                currentHelper = mainHelper;
                currentHelper.show();
                return;
            case 15:
                if (currentHelper != null)
                    currentHelper.hide();
                else {
                    pickMode = -1;
                    closeOptionsPanel();
                }
                currentHelper = filterHelper;
                currentHelper.show();
                return;
            case 8:
                if (currentHelper != null)
                    currentHelper.hide();
                else {
                    pickMode = -1;
                    closeOptionsPanel();
                }
                currentHelper = overlayHelper;
                currentHelper.show();
                return;
        }

        // An unknown id leaves listener null, so nothing runs.
        if (listener != null) {
            runAnimation(listener);
        }
    }

    public void showTextEditor(final String text) {
        Bundle bundle = textFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            textFragment.setArguments(bundle);
        }
        // A null text leaves any earlier BUNDLE_INPUT_TEXT in the reused bundle.
        if (text != null) {
            bundle.putString("BUNDLE_INPUT_TEXT", text);
        }
        showFragment(textFragment, "textFrag");
    }

    public void saveImage(boolean done) {
        prepareCapture();
        // waitingForSave tells onBitmapCaptured whether this capture should finish the activity or
        // start a new output file afterwards.
        waitingForSave = done;
        if (currentHelper == filterHelper) {
            // Through queueEvent the drawing panel is marked as saving and the selection is
            // cleared again, one more frame is rendered, and the capture follows 500 ms later.
            preview.queueEvent(() -> {
                ((DrawingPanel) filterHelper).setSaving(true);
                prepareCapture();
                preview.requestRender();

                preview.postDelayed(() -> preview.requestCapture(renderPbo), 500);
            });
        } else {
            preview.requestCapture(renderPbo);
        }
    }

    /**
     * Only sticker and text overlays get a helper, and only then is overlayActive set; callers
     * reset it to false beforehand.
     */
    protected EditorHelper pickHelperFor(final EditLayer overlay) {
        EditorHelper helper = null;

        if (overlay != null) {
            if (overlay instanceof StickerItem) {
                overlayActive = true;
                helper = layerHelper;
            } else if (overlay instanceof TextItem) {
                overlayActive = true;
                helper = textHelper;
            }
        }

        return helper;
    }

    @Override
    public void onPreviewReady() {
        activity.runOnUiThread(() -> {
            preview.setWhRatio(whRatio);
            // Lays out the root for the aspect ratio, then centers the surface: on a 1080 px
            // screen with a 900 px surface, screenOffsetX becomes 90.
            ItemListFactory.adjustLayoutToRatio(rootLayout, whRatio, preview, drawingView);

            final int surfaceWidth = preview.getLayoutParams().width;
            screenOffsetX = (CorePhotoApplication.getScreenWidth(activity) - surfaceWidth) / 2;

            // Overlay rotation is enabled only for an exact 1:1 ratio.
            if (1.0f == whRatio) {
                ((OverlayEditorView) preview).setEnableOverlayRotate(true);
            } else {
                ((OverlayEditorView) preview).setEnableOverlayRotate(false);
            }

            preview.requestRender();
        });
    }

    @Override
    public void onSurfaceReady() {
        // Menus are built only once per surface. onActivityPause() clears the flag so they are
        // rebuilt.
        if (!menuInitialized) {
            ((MainHelper) mainHelper).onSurfaceReady();
            menuInitialized = true;
        }

        super.onSurfaceReady();
    }

    @Override
    public void onButtonClick(int id) {
        // Done, add and change reset pickMode and act through an animation; reset and random act
        // at once; any other id goes to the base class.
        if (id == R.id.action_cancel) {
            goBack();
        } else {
            AnimatorListenerAdapter listener = null;

            if (id == R.id.action_done) {
                listener = new DoneActionListener(this);
            } else if (id == R.id.action_reset) {
                resetEdits();
                return;
            } else if (id == R.id.action_add || id == R.id.action_change) {
                listener = new AddImageActionListener(this);
            } else if (id == R.id.action_random) {
                applyRandomSettings();
                return;
            } else {
                super.onButtonClick(id);
                return;
            }

            pickMode = -1;

            runAnimation(listener);
        }
    }

    /**
     * Opens the multi-photo picker capped at maxNum images, with request code 1003.
     */
    public void launchMultiPhotoPicker(final int maxNum) {
        try {
            final Class<?> cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            final Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
            activity.startActivityForResult(intent, 1003);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a single-photo pick, reported under the caller's request code.
     */
    public void launchSinglePicker(int requestCode) {
        try {
            final Class<?> cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            final Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initHelper() {
        // Base setup runs first; addMenuItems then appends the sticker and text entries, and does
        // nothing if menuItems is null.
        super.initHelper();
        addMenuItems();
        pickMode = -1;
        currentHelper = null;
        // Every helper is built before any init call, and overlays for all image paths are added
        // last.
        filterHelper = new DrawingPanel((EditorActivity) activity,
                this, (OverlayEditorView) preview, drawingView);
        layerHelper = new LayerHelper((EditorActivity) activity, this, (OverlayEditorView) preview);
        textHelper = new TextHelper((EditorActivity) activity, this, (OverlayEditorView) preview);
        // This creates overlayHelper, which is why it runs before the null check
        // below.
        createOverlayHelper();
        if (overlayHelper != null) {
            overlayHelper.init();
        }
        filterHelper.init();
        mainHelper.init();
        layerHelper.init();
        textHelper.init();
        ((OverlayEditorView) preview).addOverlays(imagePaths.toArray(new String[imagePaths.size()]));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The throwaway LinearLayout only supplies layout params because attachToRoot is false;
        // the view is then added to rootLayout.
        toolbarView = inflater.inflate(R.layout.include_editor_toolbar,
                new LinearLayout(activity), false);
        View menuView = toolbarView.findViewById(R.id.action_settings);
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
        rootLayout.addView(toolbarView);
    }

    private void goBack() {
        activity.onBackPressed();
    }

    @Override
    protected void onReady() {
        if (!toolbarInitialized) {
            toolbarInitialized = true;

            setupActionBar();
            setupToolbar();
        }

        // Undoes the fades applied in onActivityPause.
        if (backButton.getAlpha() != 1) {
            backButton.setAlpha(1);
        }
        if (bottomBar.getAlpha() != 1) {
            bottomBar.setAlpha(1);
        }
        // This undoes the fade and disable applied in onActivityPause().
        if (rootLayout.getAlpha() != 1) {
            setChildrenEnabled(rootLayout, true);
            rootLayout.setAlpha(1);
        }

        super.onReady();
    }

    @Override
    public void onActivityPause() {
        Logger.debug("BaseEditorHelper", "onActivityPause()");

        // Clearing the flag makes the next onSurfaceReady rebuild the menus.
        menuInitialized = false;

        // Closes an open helper or the options panel before the screen fades out.
        handleBackPressed();


        backButton.setAlpha(0);

        bottomBar.setAlpha(0);
        rootLayout.setAlpha(0);
        // Fades and disables every view so nothing reacts while paused; onReady reverses both.
        setChildrenEnabled(rootLayout, false);
        if (preview != null) {
            preview.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        Logger.debug("BaseEditorHelper", "onActivityResume()");

        // Reloads the pending operations on each resume.
        pendingOperations = EditorSettingsActivity.loadRandomOps(11,
                activity);

        if (preview != null) {
            if (preview.getParent() != null) {
                Logger.debug("BaseEditorHelper", "mSurfaceView.getParent()!=null");
                // Resumes the preview 50 ms later, and only while it is attached to a parent.
                new Handler().postDelayed(() -> preview.onResume(), 50);
            }
        }

        activity.onEditorResumed();
    }

    /**
     * Drops the overlay selection so that the saved image shows no selection frame.
     */
    protected void prepareCapture() {
        ((OverlayEditorView) preview).clearSelection();
    }

    protected void clearOverlaySelection() {
        // Hides both handles, clears the selection in the preview and redraws.
        overlayActive = false;
        rotateHandle.setX(-3000);
        removeHandle.setX(-3000);
        ((OverlayEditorView) preview).clearSelection();
        preview.requestRender();
    }

    /**
     * Overridable hook called from initHelper; the pattern panel it builds is the helper that tool
     * id 8 switches to.
     */
    protected void createOverlayHelper() {
        overlayHelper = new PatternPanel((EditorActivity) activity, this, (OverlayEditorView) preview);
    }
}
