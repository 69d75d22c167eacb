package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import app.activity.BaseEditorAndCameraActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.core.pipview.operation.Operation;
import app.core.util.Logger;

import java.util.List;

/**
 * Base of the editor and camera helpers: the host screen, its root layout, toolbar and bottom
 * bar, and the options panel. A pick mode opens one page in the bottom menu: the list of
 * {@link #items} (a tap reaches {@link #onMenuItemSelected}), a slider ({@link #onSliderChanged}),
 * two sliders ({@link #onBorderRadiusChanged} for the second) or a colour row ({@link #onColorPicked}).
 */
public class PanelUIHelper {

    /**
     * Receives the taps of the bottom menu: a tool of the main row, or an item of the open list.
     */
    public interface OptionListener {
        void onToolClicked(int position);

        void onMenuItemSelected(int position);
    }

    public final BaseEditorAndCameraActivity activity;
    public final ViewGroup rootLayout;
    public Toolbar toolbar;
    /** The screen's own action views, inflated into the toolbar area by the subclasses. */
    public View toolbarView;
    public View bottomBar;
    public View backButton;
    public final EditorMenuView menuView;
    /** The list the open page shows; in the main state, the tools. */
    public List<Operation> items;
    /** The mode of the open page (-1: none). */
    public int pickMode = -1;
    /**
     * Highlighted row of the item list; -1 highlights none. The adapter reads it through a
     * supplier, so a new value shows after notifyDataSetChanged.
     */
    public int selectedIndex = -1;
    public final BaseAdapter adapter;
    public String outputPath;
    /**
     * Stays 0 when the theme does not resolve actionBarSize.
     */
    public int actionBarSize;
    /**
     * Colour resource ids; 0 means unset, and refreshActionBar leaves that bar's colour as it is.
     */
    public int actionBarColor;
    public int statusBarColor;
    /**
     * Drawable resource ids; 0 means unset and is skipped.
     */
    public int topToolbarBackground;
    public int bottomToolbarBackground;
    /** Whether the action bar shows its up arrow. */
    public boolean showActionBar;
    /** Whether the effect page (mode 1) shows the full / half toggle. */
    public boolean enabled;
    public boolean halfEffect;
    public boolean backgroundSelected;
    /**
     * Set only while a fade is running; runAnimation refuses to start another until it is cleared.
     */
    private ValueAnimator menuAnimator;

    /**
     * The menu view is created first because bottomBar and backButton fall back to it when the
     * layout lacks its own.
     */
    public PanelUIHelper(BaseEditorAndCameraActivity activity, View parentView) {
        this.activity = activity;
        this.rootLayout = (ViewGroup) parentView;

        TypedValue value = new TypedValue();
        // When the theme lacks the attribute, actionBarSize stays 0.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }

        menuView = new EditorMenuView(activity);
        // The camera screens have a sub menu area (with its back button) for the options pages.
        View subMenu = activity.findViewById(ViewIds.sub_menu_ll);
        if (subMenu instanceof ViewGroup) {
            ((ViewGroup) subMenu).addView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootLayout instanceof RelativeLayout) {
            // Without a sub menu area, a RelativeLayout root gets the menu pinned to its bottom;
            // other roots just append it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(menuView, lp);
        } else {
            rootLayout.addView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View found = activity.findViewById(ViewIds.toolbar);
        // A layout without a toolbar gets a new one, pinned to the top of a RelativeLayout root.
        if (found instanceof Toolbar) {
            toolbar = (Toolbar) found;
        } else {
            toolbar = new Toolbar(activity);
            if (rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rootLayout.addView(toolbar, lp);
            } else {
                rootLayout.addView(toolbar);
            }
        }
        bottomBar = activity.findViewById(ViewIds.bottom_bar);
        // With this fallback, bottomBar is not null when the constructor returns.
        if (bottomBar == null) {
            bottomBar = menuView;
        }
        backButton = activity.findViewById(ViewIds.back_ib);
        // Only the menu's own back button is wired here. A layout back button is left to the
        // screen, and the menu's copy is hidden so only one shows.
        if (backButton == null) {
            backButton = menuView.backButton;
            backButton.setOnClickListener(v -> closeOptionsPanel());
        } else {
            menuView.backButton.setVisibility(View.GONE);
        }

        // Suppliers read items and selectedIndex on each use, so reassigning either field reaches
        // the adapter without making a new one.
        adapter = new EditorMenuView.ItemAdapter(activity, () -> items, () -> selectedIndex);
    }

    public void setMenuListener(OptionListener listener) {
        menuView.menuListener = listener;
    }

    /**
     * Fades the bottom menu out and back, then runs the listener; false (and nothing runs) while
     * the previous animation is still going.
     */
    public boolean runAnimation(AnimatorListenerAdapter listener) {
        if (menuAnimator != null && menuAnimator.isRunning()) {
            return false;
        }
        // Fades from 1 to 0 over 150 ms, and the end listener snaps alpha back to 1. It is not a
        // gradual fade back in.
        menuAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        menuAnimator.setDuration(150);
        menuAnimator.addUpdateListener(animation -> menuView.setAlpha((Float) animation.getAnimatedValue()));
        // Added before the caller's listener so alpha and menuAnimator are reset by the time that
        // listener runs.
        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menuView.setAlpha(1.0f);
                // Clearing the reference lets the next runAnimation start.
                menuAnimator = null;
            }
        });
        if (listener != null) {
            menuAnimator.addListener(listener);
        }
        menuAnimator.start();
        return true;
    }

    /**
     * Opens the page of a mode with the current items; selectedIndex is highlighted.
     */
    public void onModeChanged(int mode) {
        pickMode = mode;
        menuView.showPage(createPageView(mode));
        // Refreshes the list so the current items and selectedIndex show in the new page.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a slider set to value (0..1) under the label; moving it calls onSliderChanged.
     */
    public void showSlider(int mode, int labelId, float value) {
        pickMode = mode;
        // The start value does not call onSliderChanged; the listener reacts only to user moves.
        menuView.showPage(EditorMenuView.createSlider(activity, activity.getString(labelId), value, new SliderListener(false)));
    }

    /**
     * Opens the width and radius sliders; the first calls onSliderChanged, the second
     * onBorderRadiusChanged.
     */
    public void adjustBorder(int mode, float width, float radius) {
        pickMode = mode;
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(EditorMenuView.createSlider(activity, activity.getString(StringIds.editor_common_width), width, new SliderListener(false)));
        // The true flag routes this slider to onBorderRadiusChanged instead of onSliderChanged.
        page.addView(EditorMenuView.createSlider(activity, activity.getString(StringIds.editor_common_radius), radius, new SliderListener(true)));
        menuView.showPage(page);
    }

    /**
     * Opens a colour row with the current colour first; a tap calls onColorPicked with the colour.
     */
    public void showColorRow(int mode, int color) {
        pickMode = mode;
        menuView.showPage(EditorMenuView.createColorRow(activity, color, this::onColorPicked));
    }

    /**
     * Closes the open page; true when one was visible.
     */
    public boolean closeOptionsPanel() {
        return menuView.hidePage();
    }

    /**
     * Shows or hides the open page without leaving its mode.
     */
    public void toggleEditorVisible(boolean visible) {
        menuView.setPageVisible(visible);
    }

    /**
     * Shows the main state: the tools in items, the bar colours, and no page.
     */
    public void refreshActionBar() {
        Resources res = activity.getResources();
        try {
            // A missing resource is logged, and the bars after it in this block keep their old
            // look.
            if (actionBarColor != 0) {
                toolbar.setBackgroundColor(res.getColor(actionBarColor, activity.getTheme()));
            }
            if (statusBarColor != 0) {
                activity.getWindow().setStatusBarColor(res.getColor(statusBarColor, activity.getTheme()));
            }
            if (bottomToolbarBackground != 0) {
                bottomBar.setBackgroundResource(bottomToolbarBackground);
            }
            if (topToolbarBackground != 0 && toolbarView != null) {
                toolbarView.setBackgroundResource(topToolbarBackground);
            }
        } catch (Resources.NotFoundException e) {
            Logger.error("PanelUIHelper", "refreshActionBar() " + e.getMessage());
        }
        // Runs even when a colour lookup failed, so the main state always ends with no open page.
        closeOptionsPanel();
        // Screens without a support action bar skip the up arrow.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showActionBar);
        }
        // items must hold the tools at this point, not the list of a page.
        menuView.setTools(items);
    }

    /**
     * Leaves any page and mode, as before a random pick.
     */
    public void resetState() {
        closeOptionsPanel();
        // Clears the mode and highlight after closing, so no page is left pointing at the old
        // selection.
        pickMode = -1;
        selectedIndex = -1;
    }

    /**
     * The page of a mode: for mode 1 with {@link #enabled}, the full / half toggle; then the view
     * of {@link #createView}; then the item list.
     */
    protected View createPageView(int mode) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // The toggle appears only for mode 1, and only when enabled is true.
        if (mode == 1 && enabled) {
            LinearLayout toggle = new LinearLayout(activity);
            toggle.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 on both buttons splits the row evenly.
            toggle.addView(createToggleButton(ViewIds.effect_full, StringIds.btn_full_effect, false),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            toggle.addView(createToggleButton(ViewIds.effect_half, StringIds.btn_half_effect, true),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            page.addView(toggle);
        }
        View extra = createView(mode);
        if (extra != null) {
            page.addView(extra);
        }
        // The item list always comes last, below the toggle and any extra view.
        page.addView(menuView.createItemList(adapter));
        return page;
    }

    /**
     * The selected button is white and the other grey. A tap recolours both, so their ids must be
     * unique within the row.
     */
    private TextView createToggleButton(int id, int textId, boolean half) {
        TextView button = new TextView(activity);
        button.setId(id);
        button.setText(activity.getString(textId));
        button.setGravity(android.view.Gravity.CENTER);
        int pad = EditorMenuView.dp(activity, 8);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(halfEffect == half ? 0xffffffff : 0xff9e9e9e);
        button.setOnClickListener(v -> {
            setHalfEffect(half);
            // Both buttons are found through their shared parent row. This relies on the toggle
            // being their direct parent.
            View parent = (View) v.getParent();
            ((TextView) parent.findViewById(ViewIds.effect_full)).setTextColor(half ? 0xff9e9e9e : 0xffffffff);
            ((TextView) parent.findViewById(ViewIds.effect_half)).setTextColor(half ? 0xffffffff : 0xff9e9e9e);
        });
        return button;
    }

    /**
     * A view shown above the list of a mode, or null for none.
     */
    protected View createView(int mode) {
        // The base class adds nothing above the list. Subclasses return a view per mode.
        return null;
    }

    /**
     * The full / half toggle: the second button selects the half effect, which the PiP editor
     * shows as its background image.
     */
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
        // Keeps backgroundSelected equal to halfEffect. Calling setBackgroundSelected alone can
        // make the two differ.
        setBackgroundSelected(halfEffect);
    }

    public void setBackgroundSelected(boolean backgroundSelected) {
        this.backgroundSelected = backgroundSelected;
    }

    public void onToolClicked(int position) {
        Logger.debug("PanelUIHelper", "onToolClicked() " + position);
    }

    public void onMenuItemSelected(int position) {
        // The new highlight shows only after the adapter is notified.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * The value of the slider, 0..1.
     */
    public void onSliderChanged(float ratio) {
        Logger.debug("PanelUIHelper", "onSliderChanged() " + ratio);
    }

    /**
     * The value of the second slider, 0..1.
     */
    public void onBorderRadiusChanged(float ratio) {
        Logger.debug("PanelUIHelper", "onBorderRadiusChanged() " + ratio);
    }

    /**
     * The colour picked in the colour row.
     */
    public void onColorPicked(int color) {
        Logger.debug("PanelUIHelper", "onColorPicked() " + Integer.toHexString(color));
    }

    /**
     * Runs when the screen is ready again (surface ready, helper closed): closes the options page.
     */
    public void releaseHelpers() {
        closeOptionsPanel();
    }

    public void showProgress() {
        // Posted to the UI thread, so worker threads may call it.
        activity.runOnUiThread(activity::showBusy);
    }

    public void hideProgress() {
        activity.runOnUiThread(activity::hideBusy);
    }

    /**
     * Hands slider progress (0..100) to onSliderChanged, or to onBorderRadiusChanged for the second
     * slider, as 0..1.
     */
    private class SliderListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * True for the radius slider of adjustBorder.
         */
        private final boolean second;

        SliderListener(boolean second) {
            this.second = second;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made in code, such as setting the start value.
            if (!fromUser) {
                return;
            }
            if (second) {
                // Progress 35 becomes 0.35.
                onBorderRadiusChanged(progress / 100f);
            } else {
                onSliderChanged(progress / 100f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
