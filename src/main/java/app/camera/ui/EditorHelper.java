package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.activity.EditorActivity;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.EditLayer;

import java.util.List;

/**
 * A tool panel of the editor (draw, background, more edit, layer and text tools): it replaces the
 * editor's bottom menu with its own row of menu items bound to one preview view. A menu item opens
 * one sub level: a list of sub items, a slider or a colour row; back closes the sub level first,
 * then the panel.
 */
public class EditorHelper implements PanelUIHelper.OptionListener {
    private static final String PANEL_TAG = "EditorHelper";

    public final EditorActivity activity;
    public final MainEditorHelper helper;
    public OverlayEditorView editor;
    public List<Operation> menuItems;
    /** The layer the panel works on, when it was opened for one. */
    public EditLayer selectedOverlay;
    public boolean editable;
    final EditorMenuView panel;
    private final BaseAdapter subAdapter;
    private List<Operation> subItems;
    private int subIndex = -1;
    private int currentOpType = -1;
    private int focusIndex = -1;
    private ValueAnimator menuAnimator;

    public EditorHelper(EditorActivity activity, MainEditorHelper helper, OverlayEditorView editor) {
        this.activity = activity;
        this.helper = helper;
        this.editor = editor;
        panel = new EditorMenuView(activity);
        panel.setTag(PANEL_TAG);
        panel.menuListener = this;
        // Back in the panel is the editor's back, so the editor drops the panel when it closes.
        panel.backButton.setOnClickListener(v -> helper.handleBackPressed());
        panel.setVisibility(View.GONE);
        subAdapter = new EditorMenuView.ItemAdapter(activity, () -> subItems, () -> subIndex);
    }

    /**
     * Loads the panel's data and menu; the host calls it once, after its lists are ready.
     */
    public void init() {
        initData();
        initMenuItems();
    }

    protected void initData() {
        subItems = null;
        subIndex = -1;
        currentOpType = -1;
    }

    protected void initMenuItems() {
        if (menuItems == null) {
            menuItems = new java.util.ArrayList<>();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Shows the panel in place of the editor's bottom menu, with no sub level open.
     */
    public void show() {
        ViewGroup root = helper.rootLayout;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != panel && PANEL_TAG.equals(child.getTag())) {
                child.setVisibility(View.GONE);
            }
        }
        if (panel.getParent() == null) {
            if (root instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                root.addView(panel, lp);
            } else {
                root.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        hideSubMenu();
        refreshMenu();
        panel.setVisibility(View.VISIBLE);
        helper.menuView.setVisibility(View.GONE);
    }

    /**
     * Binds the panel's menu row to menuItems again, after the list changed.
     */
    public void refreshMenu() {
        panel.setTools(menuItems);
        panel.setFocusIndex(focusIndex);
    }

    /**
     * Highlights one menu item of the panel's row (-1: none).
     */
    public void setFocusIndex(int index) {
        focusIndex = index;
        panel.setFocusIndex(index);
    }

    /**
     * Shows the panel for a layer.
     */
    public void showOverlay(EditLayer overlay) {
        selectedOverlay = overlay;
        show();
    }

    /**
     * Moves the open panel onto another layer.
     */
    public void updateOverlay(EditLayer overlay) {
        selectedOverlay = overlay;
        refreshMenu();
    }

    /**
     * Back: closes an open sub level and returns true, or closes the panel and returns false.
     */
    public boolean hide() {
        if (currentOpType != -1) {
            boolean visible = panel.isPageVisible();
            hideSubMenu();
            if (visible) {
                return true;
            }
        }
        release();
        return false;
    }

    /**
     * Closes the panel and gives the bottom back to the editor's menu.
     */
    public void release() {
        hideSubMenu();
        panel.setVisibility(View.GONE);
        helper.menuView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the panel out and back, then runs the listener; false while an animation runs.
     */
    public boolean runAnimation(AnimatorListenerAdapter listener) {
        if (menuAnimator != null && menuAnimator.isRunning()) {
            return false;
        }
        menuAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        menuAnimator.setDuration(150);
        menuAnimator.addUpdateListener(animation -> panel.setAlpha((Float) animation.getAnimatedValue()));
        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panel.setAlpha(1.0f);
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
     * Opens the sub items of a menu item, the one set by setSelectedIndex marked; a tap calls
     * onSubItemClick.
     */
    public void showSubItems(int opType, List<Operation> items) {
        currentOpType = opType;
        subItems = items;
        panel.showPage(panel.createItemList(subAdapter));
    }

    /**
     * Opens a slider set to value (0..1) under the label; moving it calls onProgressChanged.
     */
    public void showSeekBar(int opType, int labelId, float value) {
        showSeekBar(opType, labelId, value, 1f);
    }

    /**
     * A slider whose end stands for max; the value it reports is on the same 0 to max scale.
     */
    public void showSeekBar(int opType, int labelId, float value, final float max) {
        showPage(opType, EditorMenuView.createSlider(activity, activity.getString(labelId), value / max, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    EditorHelper.this.onProgressChanged(progress / 100f * max);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onProgressCommitted(seekBar.getProgress() / 100f * max);
            }
        }));
    }

    /**
     * Opens a colour row, the current colour first; a tap calls onColorSelected.
     */
    public void showColorPicker(int opType, int color) {
        showPage(opType, EditorMenuView.createColorRow(activity, color, this::onColorSelected));
    }

    /**
     * Opens a sub level made by the subclass.
     */
    protected void showPage(int opType, View page) {
        currentOpType = opType;
        panel.showPage(page);
    }

    public List<Operation> getSubItems() {
        return subItems;
    }

    /**
     * The menu item whose sub level is open, or -1.
     */
    public int getCurrentOpType() {
        return currentOpType;
    }

    public void setSelectedIndex(int index) {
        subIndex = index;
        subAdapter.notifyDataSetChanged();
    }

    public void setSubMenuVisible(boolean visible) {
        panel.setPageVisible(visible);
    }

    public void hideSubMenu() {
        panel.hidePage();
        currentOpType = -1;
    }

    /**
     * A random entry of the list, or null when it is empty.
     */
    public Operation pickRandom(List<Operation> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get((int) (Math.random() * list.size()));
    }

    @Override
    public final void onToolClicked(int position) {
        onMenuItemClick(position);
    }

    @Override
    public final void onMenuItemSelected(int position) {
        onSubItemClick(position);
    }

    /**
     * A menu item was tapped; subclasses open its sub level.
     */
    public void onMenuItemClick(int index) {
        hideSubMenu();
    }

    /**
     * A sub item was tapped.
     */
    public void onSubItemClick(int which) {
        setSelectedIndex(which);
    }

    public void onColorSelected(int color) {
        setSubMenuVisible(false);
    }

    /**
     * The slider value, 0..1, while it moves.
     */
    public void onProgressChanged(float progress) {
        editor.requestRender();
    }

    /**
     * The slider value, 0..1, when the finger lifts.
     */
    public void onProgressCommitted(float progress) {
        onProgressChanged(progress);
    }
}
