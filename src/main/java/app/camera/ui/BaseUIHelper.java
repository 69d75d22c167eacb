/*
 * Holds the preview state shared by the camera and editor screens: the filter, frame style and
 * ratio lists, the current pick from each, and the width-to-height ratio. initHelper runs once,
 * from the first onViewCreated, and fills the lists that the random pickers and applyOperation
 * read. Rendering callbacks are posted to the UI thread. onPreviewReady fits the layout to
 * whRatio, and onSurfaceReady leads to onReady, which tells the activity only once.
 * applyRandomSettings rerolls the filter and style listed in pendingOperations and pushes both to
 * the preview through applyOperation. Most interface callbacks are empty hooks for subclasses.
 */
package app.camera.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.collage.ViewIds;
import app.activity.BaseEditorAndCameraActivity;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.base.RenderSurfaceView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.operation.Operation;
import app.core.pipview.item.filter.FilterGroup;
import app.core.pipview.item.filter.FilterItem;
import app.core.util.Logger;

import com.velsavex.corephoto.support.ItemListFactory;
import com.velsavex.corephoto.support.RendererSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseUIHelper extends PanelUIHelper implements PipConfig, PanelUIHelper.OptionListener
{
    /**
     * Every filter item from ItemListFactory. Entry 0 is the default filter.
     */
    public List<Operation> filters;
    /**
     * Frame texture items loaded from assets. When this list is empty, currentStyle stays null.
     */
    protected List<Operation> assetFilters;
    /**
     * The unlocked, non-group entries of filters. This is the pool that pickRandomFilter draws
     * from.
     */
    protected List<Operation> filterableItems;
    /**
     * Ratio items. Entry 0 becomes the starting effect.
     */
    protected List<Operation> effects;
    public Operation currentFilter;
    protected Operation currentStyle;
    protected Operation currentEffect;
    /**
     * Set to 1.0 (square) by initHelper. Overlay rotation is enabled only when this is exactly
     * 1.0.
     */
    protected float whRatio;
    public RenderSurfaceView preview;
    /**
     * Type codes read by applyRandomSettings: "0" rerolls the filter, "1" rerolls the style, and
     * any other code is ignored.
     */
    protected Set<String> pendingOperations;
    protected String glRenderer;
    protected StringBuilder debugLog = new StringBuilder();
    /**
     * Guards initHelper so it runs once per instance.
     */
    private boolean initialized;
    /**
     * Ensures activity.onUiReady is sent once, even when the surface reports ready more than once.
     */
    private boolean readyNotified;
    int state;

    BaseUIHelper(BaseEditorAndCameraActivity editor)
    {
        this(editor, editor.findViewById(ViewIds.root_rl));
    }

    BaseUIHelper(BaseEditorAndCameraActivity editor, View parentView)
    {
        super(editor, parentView);
        // The log starts with the runtime class name, so a subclass instance logs its own name.
        debugLog.append(this.getClass().getName()).append(" ");
    }

    /**
     * With one list, picks uniformly from it. With several lists, it first picks a list and then
     * an item in that list, so items in shorter lists are more likely. For lists of 2 and 8 items,
     * each item in the first has a 1/4 chance and each in the second a 1/16 chance. Pass at least
     * one non-empty list: an empty list or an empty varargs array makes the indexing throw.
     */
    public Operation pickRandomItem(List<Operation>... filterList)
    {
        Operation filter = null;
        if (filterList != null)
        {
            if (filterList.length == 1)
            {
                // Math.random() is below 1, so the cast gives an index from 0 to size-1.
                filter = filterList[0].get((int) (Math.random() * filterList[0].size()));
            }
            else
            { // more than 1
                int filterIndex = (int) (Math.random() * filterList.length);
                filter = filterList[filterIndex].get((int) (Math.random() * filterList[filterIndex].size()));
            }
        }
        return filter;
    }

    @Override
    public void onRotationChanged(float radianDelta)
    {
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap)
    {
        // Hides the progress indicator that a capture shows while it runs.
        hideProgress();
    }

    @Override
    public void onLayerAdded(EditLayer editLayer)
    {
    }

    @Override
    public void onOrientationChanged(boolean isLandscape)
    {
    }

    @Override
    public void onCenterXChanged(float centerX)
    {
    }

    @Override
    public void onRightChanged(int right)
    {
    }

    @Override
    public void onLayerSelected(EditLayer editLayer)
    {
    }

    @Override
    public void onViewCreated()
    {
        // initHelper runs only on the first view creation; later calls just update state.
        if (!initialized)
        {
            initHelper();
            initialized = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            state = 5;
        }
    }

    @Override
    public void onCenterYChanged(float centerY)
    {
    }

    @Override
    public void onTopChanged(int top)
    {
    }

    @Override
    public void onLayerRemoved(EditLayer editLayer)
    {
    }

    @Override
    public void onPreviewReady()
    {
        // Posted to the UI thread because every step touches views.
        activity.runOnUiThread(() ->
        {
            preview.setWhRatio(whRatio);
            ItemListFactory.adjustLayoutToRatio(rootLayout, whRatio, preview);
            Logger.debug("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
            // Overlays may rotate only on a square preview.
            if (preview instanceof OverlayEditorView)
                ((OverlayEditorView) preview).setEnableOverlayRotate(whRatio == 1.0f);
        });
    }

    @Override
    public void onScaleXChanged(float scaleX)
    {
    }

    @Override
    public void onSurfaceReady()
    {
        // onReady touches the activity and views, so it is posted to the UI thread.
        activity.runOnUiThread(() -> onReady());
    }

    public void onButtonClick(int id)
    {
        switch (id)
        {
            case ViewIds.action_settings:
            case ViewIds.camera_settings_btn:
                // Runs the panel animation first; BaseAnimationEndListener calls onOpenSettings
                // when it ends.
                runAnimation(new BaseAnimationEndListener(this));
                break;
        }
    }

    protected void addSurfaceView()
    {
        Logger.debug("BaseUIHelper", "addSurfaceViewDelayed()");
        // The Handler binds to the calling thread's Looper. The preview is added 100 ms later, at
        // child index 0, so the other children of rootLayout draw over it.
        new Handler().postDelayed(
            () ->
            {
                preview.setAlpha(1.0f);
                final ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootLayout.addView(preview, 0, layoutParam);
            },
            100);
    }

    public void setState(int state)
    {
        this.state = state;
    }

    protected void initViews()
    {
    }

    /**
     * Runs after a save that leaves the screen open; outputPath still names the saved file.
     */
    protected void onOpenPreview()
    {
    }

    /**
     * Runs when the settings button's animation ends.
     */
    protected void onOpenSettings()
    {
    }

    protected void initHelper()
    {
        Logger.debug("BaseUIHelper", "initHelper()");
        debugLog.append(" initHelper()");
        String glRenderer = "";
        // Without a preview, an empty renderer name is passed on to RendererSupport.check.
        if (preview != null)
        {
            glRenderer = preview.getGlRenderer();
        }

        assetFilters = ItemListFactory.loadFrameTextureItems(activity.getAssets());
        filters = ItemListFactory.getFilterItems(false, RendererSupport.check(glRenderer));
        effects = ItemListFactory.getRatioItems();

        filterableItems = new ArrayList<>();
        for (Operation operation : filters)
        {
            // The FilterItem cast happens before the group test, so every entry, groups included,
            // must be a FilterItem.
            if (!((FilterItem) operation).isLocked() && !(operation instanceof FilterGroup))
            {
                filterableItems.add(operation);
            }
        }

        // filters and effects must be non-empty, because get(0) throws on an empty list.
        currentFilter = filters.get(0);

        if (assetFilters.size() > 0)
        {
            currentStyle = assetFilters.get(0);
        }
        currentEffect = effects.get(0);
        whRatio = 1.0f;
    }

    protected void setupActionBar()
    {
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * The activity is notified only the first time. releaseHelpers and hideProgress run on every
     * call.
     */
    protected void onReady()
    {
        if (!readyNotified)
        {
            readyNotified = true;
            activity.onUiReady();
        }
        releaseHelpers();
        hideProgress();
    }

    public void onActivityPause()
    {
        if (preview != null)
        {
            preview.onPause();
        }
    }

    public void onActivityResume()
    {
    }

    /**
     * Picks an index from 0 to size-1; for 5 items, a random value of 0.93 gives index 4. On an
     * empty list the index is 0, which fails the bound check, so currentFilter keeps its value.
     */
    protected void pickRandomFilter()
    {
        if (filterableItems != null)
        {
            final int filterSize = filterableItems.size();
            int filterIndex = (int) (Math.random() * filterSize);
            if (filterIndex < filterableItems.size())
            {
                currentFilter = filterableItems.get(filterIndex);
            }
        }
    }

    /**
     * Same scheme as pickRandomFilter, over the asset frames. With no frames, currentStyle is left
     * unchanged.
     */
    protected void pickRandomStyle()
    {
        if (assetFilters != null)
        {
            final int assetsSize = assetFilters.size();
            int assetIndex = (int) (Math.random() * assetsSize);
            if (assetIndex < assetFilters.size())
            {
                currentStyle = assetFilters.get(assetIndex);
            }
        }
    }

    public void applyRandomSettings()
    {
        closeOptionsPanel();
        // -1 marks that no option panel is open.
        pickMode = -1;
        if (pendingOperations != null)
        {
            for (String operationType : pendingOperations)
            {
                if ("0".equals(operationType))
                {
                    pickRandomFilter();
                }
                else if ("1".equals(operationType))
                {
                    pickRandomStyle();
                }
            }
        }
        // Runs even when pendingOperations is null, so the current filter and style are pushed to
        // the preview again.
        applyOperation();
    }

    protected void applyOperation()
    {
        // preview must already be set, or this call throws.
        preview.setOperation(currentFilter, currentStyle);
    }

}
