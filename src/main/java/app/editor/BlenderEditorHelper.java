/*
 * Editor that blends one to four photos and lets the user tune the result with a blend grid, a
 * blur slider and per-layer controls. The image count drives most choices. initViews picks a dual,
 * triple or quad blend view, initHelper asks OperationFactory for operations for that count and
 * takes a template from the intent, and onReady inflates the matching segmented panel.
 * applyOperation splits a MultiBlendOperation into two or three parts for three or four photos. A
 * BlurMenuController, built after the parent setup, becomes the active helper when a BlenderLayer
 * is picked, and the segmented panel is tinted to show whether the main or a sub tool is active.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import app.activity.EditorActivity;
import app.collage.ActionBars;
import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.collage.EditorSettingsActivity;
import app.collage.LayoutIds;
import app.collage.StringIds;
import app.collage.StyleRes;
import app.collage.ViewIds;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.DualBlendView;
import app.core.pipview.QuadBlendView;
import app.core.pipview.TripleBlendView;
import app.core.pipview.base.BlurEditorView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.layer.blender.BlenderLayer;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.blend.MultiBlendOperation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import c.b.a.d.c.collage.menu.BlurMenuController;
import com.velsavex.corephoto.support.operation.OperationFactory;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class BlenderEditorHelper extends MainEditorHelper {

    /**
     * Inflated once in onReady and added to the blender_ll container; setActionBarColor finds its
     * segmented group inside it.
     */
    private View blenderPanel;

    /**
     * Returned by pickHelperFor for BlenderLayer layers; selectAdjusting releases it when an
     * adjust button is pressed while it is current.
     */
    private EditorHelper blenderOperationHelper;

    /**
     * Operations for the current photo count, built in initHelper and used as the menu items when
     * the blend grid opens.
     */
    List<Operation> operationList;

    /**
     * The operation applyOperation sends to the preview; it comes from the intent template, from
     * menu picks in mode 101 or from a random pick.
     */
    Operation selectedOperation;

    boolean sliderShown;

    public BlenderEditorHelper(EditorActivity activity) {
        super(activity);
    }

    /**
     * Returns to the photo-moving state: moving id 0, and adjusting id -1, which lies outside the
     * 0 to 2 range that selectAdjusting sets. It also checks the photos radio and applies the main
     * tint.
     */
    private void resetBlenderState() {
        ((BlurEditorView) preview).setMovingId(0);
        ((BlurEditorView) preview).setAdjustingId(-1);
        ((RadioButton) rootLayout.findViewById(ViewIds.blender_photos)).setChecked(true);
        setActionBarColor(ActionBars.default_main_editor_actionbar);
    }

    private void resetMovingId() {
        ((BlurEditorView) preview).setMovingId(0);
    }

    private void showHelpDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity, StyleRes.AppCompatAlertDialogStyle)
                .setView(LayoutIds.dialog_guide).show();
        // The dialog is 90 percent of the screen width, for example 972 pixels on a 1080-pixel
        // screen, and the guide image is a square of that size.
        int dialogWidth = (int) (0.9 * CorePhotoApplication.getScreenWidth(activity));
        if (dialog.findViewById(ViewIds.guide_iv) != null) {
            ImageView guideImageView = (ImageView) dialog.findViewById(ViewIds.guide_iv);
            LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(dialogWidth, dialogWidth);
            guideImageView.setLayoutParams(guideParams);
            // On devices that are not medium memory class, sample size 2 halves both dimensions of
            // the decoded image; RGB_565 uses two bytes per pixel.
            int sampleSize = (CorePhotoApplication.isMediumMemoryClass(activity) ? 1 : 2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.guide_move, options);
            guideImageView.setImageBitmap(iconBitmap);
        }
        // The OK listener dismisses the dialog and records that the guide was seen.
        if (dialog.findViewById(ViewIds.guide_ok) != null)
            dialog.findViewById(ViewIds.guide_ok).setOnClickListener(new GuideOkListener(this, dialog));
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps everything except width and height as it
            // was.
            lp.copyFrom(window.getAttributes());
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Switches the preview to adjusting the given layer id; if the layer controller is current, it
     * is released and the toolbar rebuilt, so it does not stay active during adjusting.
     */
    private void selectAdjusting(int id) {
        setActionBarColor(ActionBars.default_main_editor_actionbar);
        ((BlurEditorView) preview).setAdjustingId(id);
        if (currentHelper == blenderOperationHelper) {
            currentHelper.release();
            currentHelper = null;
            setupToolbar();
        }
    }

    /**
     * The number of photos decides which operations the factory returns.
     */
    private List<Operation> createOperationList(int num) {
        return OperationFactory.create(num);
    }

    private void setActionBarColor(int color) {
        // Tints the segmented group inside the blender panel with the given color resource, so
        // blenderPanel has to be inflated before this runs.
        SegmentedGroup segmented = (SegmentedGroup) blenderPanel.findViewById(ViewIds.blender_sg);
        segmented.setTintColor(activity.getResources().getColor(color));
    }

    @Override
    protected void addMenuItems() {
        // Built only once; ids 101 and 4 are handled by onToolClicked here, the rest by the
        // parent.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_blender_name), "thumbs/menus/menu_blender.png", 101));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
            menuItems.add(new MenuItem2(activity.getString(StringIds.editor_blur), "thumbs/menus/menu_adjust.png", 4));
        }
    }

    @Override
    public void onMenuItemSelected(int position) {
        Operation operation = items.get(position);
        // Only in pick mode 101 does the tapped item become the selected operation.
        if (pickMode == 101)
            selectedOperation = operation;
        super.onMenuItemSelected(position);
    }

    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        // Reapplies after the parent releases its helpers, so the preview shows the selected
        // operation again.
        applyOperation();
    }

    @Override
    public void onSliderChanged(float ratio) {
        ((BlurEditorView) preview).setBlurV(ratio / 2.0F);
        preview.requestRender();
    }

    @Override
    public void onToolClicked(int index) {
        // Indexes past the end of the menu are ignored.
        if (index >= menuItems.size())
            return;
        DrawMenuItem item = (DrawMenuItem) menuItems.get(index);
        // Blur (4) and the blend grid (101) open only after an animation ends; other tools use the
        // parent handling.
        switch (item.getId()) {
            case 4:
                runAnimation(new BlurAnimEndListener(this));
                break;
            case 101:
                runAnimation(new BlenderSlideEndListener(this));
                break;
            default:
                super.onToolClicked(index);
                break;
        }
        // Checked after dispatch, so a tool that made the filter or main helper current switches
        // the panel to the sub tint.
        if ( currentHelper == filterHelper || currentHelper == mainHelper )
            setActionBarColor(ActionBars.default_sub_editor_actionbar);
    }

    @Override
    protected View createView(int tool) {
        if (tool == 101) {
            View v = activity.getLayoutInflater().inflate(LayoutIds.part_operations_grid_slide, null);
            SeekBar sb = (SeekBar) v.findViewById(ViewIds.ops_sb);
            // Slider moves go to BlenderCascadeSeekListener, which writes the preview's cascade
            // count.
            sb.setOnSeekBarChangeListener(new BlenderCascadeSeekListener(this));
            // Progress is the count minus one, to match BlenderCascadeSeekListener.
            sb.setProgress(((BlurEditorView) preview).getCascadeCount() - 1);
            // Set once the slider view exists; it is not cleared in this class.
            sliderShown = true;
            return v;
        }
        return super.createView(tool);
    }

    @Override
    protected EditorHelper pickHelperFor(EditLayer layer) {
        EditorHelper helper = null;
        // A null layer gives no helper; a BlenderLayer gets the layer controller, and any other
        // layer gets the parent's choice.
        if ( layer != null ) {
            if (layer instanceof BlenderLayer) {
                helper = blenderOperationHelper;
            } else {
                helper = super.pickHelperFor(layer);
            }
        }
        // The tint follows the result: the main color when there is no helper, the sub color
        // otherwise.
        setActionBarColor(helper == null ? ActionBars.default_main_editor_actionbar : ActionBars.default_sub_editor_actionbar);
        return helper;
    }

    @Override
    public void onButtonClick(int actionId) {
        // The three adjust buttons map to layer ids 0, 1 and 2.
        if (actionId == ViewIds.blender_adjust0) {
            selectAdjusting(0);
        } else if (actionId == ViewIds.blender_adjust1) {
            selectAdjusting(1);
        } else if (actionId == ViewIds.blender_adjust2) {
            selectAdjusting(2);
        } else if (actionId == ViewIds.blender_photos) {
            // The photos button only resets the moving id and leaves the adjusting id as it is.
            resetMovingId();
        } else if (actionId == ViewIds.action_swap) {
            // swap layers
            ((BlurEditorView) preview).swapLayers();
            // After the swap, if the layer controller is current, it is pointed at the layer now
            // under the moving id so its overlay matches the new order.
            if (currentHelper == blenderOperationHelper) {
                int id = ((BlurEditorView) preview).getMovingId();
                EditLayer layer = ((BlurEditorView) preview).getLayer(id);
                currentHelper.updateOverlay(layer);
            }
        } else if (actionId == ViewIds.action_help) {
            showHelpDialog();
        } else {
            super.onButtonClick(actionId);
        }
    }

    @Override
    protected void initViews() {
        // Exactly 3 photos give a triple view, exactly 4 a quad view, and any other count, 1 and 2
        // included, a dual view.
        int imgSize = imagePaths.size();
        if (imgSize == 3) {
            preview = new TripleBlendView(activity, this, debugLog);
        } else if (imgSize == 4) {
            preview = new QuadBlendView(activity, this, debugLog);
        } else {
            preview = new DualBlendView(activity, this, debugLog);
        }
    }

    @Override
    protected void initHelper() {
        // With no photos the operation list stays null and no operation is selected.
        if (imagePaths != null && imagePaths.size() > 0) {
            operationList = createOperationList(imagePaths.size());
            // The template index defaults to 1; an index outside the list, say 7 for a list of 5,
            // also falls back to 1.
            int template = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
            if (template < 0 || template >= operationList.size())
                template = 1;
            // One photo, or a first and second entry with the same path, forces template 2; with
            // one photo the size check stops evaluation before get(1).
            if (imagePaths.size() == 1 || imagePaths.get(0).equals(imagePaths.get(1)))
                template = 2;
            selectedOperation = operationList.get(template);
        }
        // Both flags are off before the parent setup runs.
        enabled = false;
        halfEffect = false;
        super.initHelper();
        // Created after super.initHelper, which sets up preview; the cast assumes preview is an
        // OverlayEditorView.
        blenderOperationHelper = new BlurMenuController((EditorActivity) activity, this, (OverlayEditorView) preview);
        blenderOperationHelper.init();
        // Defaults to the first style and the first filter once the parent setup is done.
        currentStyle = assetFilters.get(0);
        currentFilter = filters.get(0);
        // Posted to the UI thread to read the guide flag.
        activity.runOnUiThread(new GuideCheckTask(this));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // In the action bar, swap is shown and random hidden.
        rootLayout.findViewById(ViewIds.action_swap).setVisibility(View.VISIBLE);
        rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void onReady() {
        super.onReady();
        // The panel is inflated once: 1 or 2 photos share layout_blender2, 3 and 4 have their own
        // layouts, and any other count leaves it null and adds nothing.
        if (blenderPanel == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                LinearLayout panelContainer = (LinearLayout) rootLayout.findViewById(ViewIds.blender_ll);
                switch (imagePaths.size()) {
                    case 1:
                    case 2:
                        blenderPanel = inflater.inflate(LayoutIds.layout_blender2, panelContainer, false);
                        break;
                    case 3:
                        blenderPanel = inflater.inflate(LayoutIds.layout_blender3, panelContainer, false);
                        break;
                    case 4:
                        blenderPanel = inflater.inflate(LayoutIds.layout_blender4, panelContainer, false);
                        break;
                }
                if (blenderPanel != null && panelContainer != null) {
                    LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Added at full width and then hidden at alpha 0; the check after this block
                    // makes it visible again.
                    panelContainer.addView(blenderPanel, panelParams);
                    setActionBarColor(ActionBars.default_main_editor_actionbar);
                    blenderPanel.setAlpha(0.0F);
                }
            }
        }
        // Makes the panel visible again after onActivityPause hid it or after it was first inflated.
        if (blenderPanel != null && blenderPanel.getAlpha() != 1.0F)
            blenderPanel.setAlpha(1.0F);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Hidden on pause; onReady restores alpha 1.
        if (blenderPanel != null)
            blenderPanel.setAlpha(0.0F);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on each resume for applyRandomSettings.
        pendingOperations = EditorSettingsActivity.loadRandomOps(21, activity);
    }

    @Override
    public void applyRandomSettings() {
        // Only id "10" affects this editor, drawing a random operation from operationList; a null
        // list does nothing.
        if (pendingOperations != null) {
            for (String randomOpId : pendingOperations) {
                if ("10".equals(randomOpId))
                    selectedOperation = pickRandomItem(operationList);
            }
        }
        super.applyRandomSettings();
    }

    @Override
    public void applyOperation() {
        // Three photos need two blend steps and four photos need three, all taken from the
        // MultiBlendOperation; other counts pass the selected operation whole.
        if (imagePaths.size() == 3) {
            Operation o1 = ((MultiBlendOperation) selectedOperation).getOperation(0);
            Operation o2 = ((MultiBlendOperation) selectedOperation).getOperation(1);
            preview.setOperation(o1, o2, currentFilter, currentStyle);
        } else if (imagePaths.size() == 4) {
            Operation o1 = ((MultiBlendOperation) selectedOperation).getOperation(0);
            Operation o2 = ((MultiBlendOperation) selectedOperation).getOperation(1);
            Operation o3 = ((MultiBlendOperation) selectedOperation).getOperation(2);
            preview.setOperation(o1, o2, o3, currentFilter, currentStyle);
        } else {
            preview.setOperation(selectedOperation, currentFilter, currentStyle);
        }
    }

    @Override
    protected void clearOverlaySelection() {
        super.clearOverlaySelection();
        // After the parent clears the selection, the blender state returns to moving photos and
        // the preview redraws.
        resetBlenderState();
        preview.requestRender();
    }
}
