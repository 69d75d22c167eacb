/*
 * Sets up an editor screen with a cascade preview. It builds the tool menu and the list of effect
 * operations, and keeps a current operation that the preview draws together with the current
 * filter and style. initHelper fills the operation list and picks a default unless a saved
 * template was restored. Taps on menu ids 1 and 101 switch the shown list only once an animation
 * ends, through the two listener classes. The half-effect flag is read from and written to
 * preferences, and setHalfEffect and releaseHelpers both end in applyOperation.
 */
package app.editor;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import app.camera.ui.MainEditorHelper;
import app.collage.EditorSettingsActivity;
import app.collage.LayoutIds;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.gl.GlRenderState;
import app.core.pipview.CascadeEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.ops.effects.*;
import app.core.pipview.ops.effects.extra.*;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class BaseEditor extends MainEditorHelper {
    /**
     * Operation the preview draws. It is set from a restored template, the default in initHelper,
     * a pick in mode 101 or a random draw. applyOperation casts it to ToggleEffect, so it must be
     * one.
     */
    protected Operation currentOperation;
    /**
     * Built by createOperations in initHelper and shown as the list in mode 101. Index lookups
     * into it depend on its fixed order.
     */
    protected List<Operation> operations;

    public BaseEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    /**
     * A restored template becomes the current operation. initHelper keeps it rather than
     * replacing it with the default.
     */
    public BaseEditor(EditorActivity activity, View rootView, GlRenderState savedInstanceState) {
        super(activity, rootView, savedInstanceState);
        if (savedInstanceState != null) {
            this.currentOperation = savedInstanceState.template;
        }
    }

    /**
     * Built once; later calls keep the first list. Each item carries a mode id (101, 1, 2, 15, 13,
     * 11, 10, 5, 3, 14, 12 in this order), and onToolClicked finds that id by the item's position
     * here.
     */
    protected void addMenuItems() {
        if (this.menuItems == null) {
            this.menuItems = new ArrayList();
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_mirror_name), "thumbs/menus/mirror.png", 101));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
            this.menuItems.add(new MenuItem2(this.activity.getString(StringIds.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    /**
     * Every element must be an EffectItem, since the loop below casts the whole list. Each gets
     * its position as its index, so the first entry is 0 and Effect10, the thirteenth entry, is
     * 12. initHelper takes index 6, Effect7, as the default, and random picks come only from
     * indices 0 to 23.
     */
    protected List<Operation> createOperations() {
        List<Operation> list = new ArrayList();
        list.add(new Effect1());
        list.add(new Effect2());
        list.add(new Effect3());
        list.add(new Effect4());
        list.add(new Effect5());
        list.add(new Effect6());
        list.add(new Effect7());
        list.add(new Effect8());
        list.add(new Effect7(2));
        list.add(new Effect9(2));
        list.add(new Effect7(3));
        list.add(new Effect9(3));
        list.add(new Effect10());
        list.add(new Effect11());
        list.add(new Effect12());
        list.add(new Effect13());
        list.add(new Effect14());
        list.add(new Effect15());
        list.add(new Effect9());
        list.add(new Effect16());
        list.add(new Effect17());
        list.add(new Effect18());
        list.add(new Effect19());
        list.add(new Effect20());
        list.add(new Effect21());
        list.add(new Effect22());
        list.add(new Effect23());
        list.add(new Effect24());
        list.add(new Effect25());
        list.add(new Effect26());
        list.add(new Effect29());
        list.add(new Effect30());
        list.add(new Effect33());
        list.add(new Effect34());
        list.add(new Effect31());
        list.add(new Effect32());
        list.add(new Effect27());
        list.add(new Effect28());
        list.add(new Effect35());
        list.add(new Effect36());
        list.add(new Effect37());
        list.add(new Effect38());
        list.add(new Effect39());
        list.add(new Effect40());
        list.add(new Effect41());
        list.add(new Effect42());
        list.add(new Effect43());
        list.add(new Effect44());
        list.add(new Effect45());
        list.add(new Effect46());
        list.add(new Effect47());
        list.add(new Effect48());
        list.add(new Effect49());
        list.add(new Effect50());
        int index = 0;
        for (EffectItem opItem : (List<EffectItem>) (List) list) {
            opItem.setIndex(index);
            index++;
        }
        return list;
    }

    /**
     * items is whatever list is shown; in mode 101 it is operations, so the tapped entry becomes
     * the current operation. A position past the end skips that step but still reaches super.
     */
    public void onMenuItemSelected(int position) {
        if (position < this.items.size()) {
            Operation operation = this.items.get(position);
            if (this.pickMode == 101) {
                this.currentOperation = operation;
            }
        }
        super.onMenuItemSelected(position);
    }

    /**
     * The value is stored under PREF_EFFECT_HALF, which initHelper reads back with a default of
     * true, and the preview is given it at once.
     */
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
        PreferenceStore.getInstance().putBoolean("PREF_EFFECT_HALF", halfEffect);
        applyOperation();
    }

    public void releaseHelpers() {
        super.releaseHelpers();
        // After super releases its helpers, the preview is handed the current operation, filter
        // and style again.
        applyOperation();
    }

    /**
     * position is an index into menuItems, not a mode id. Mode ids 1 and 101 wait for the
     * animation to end; all other ids go to super without an animation.
     */
    public void onToolClicked(int position) {
        // A position at or past the menu size does nothing, not even the super call.
        if (position < this.menuItems.size()) {
            AnimatorListenerAdapter listener;
            switch (((DrawMenuItem) this.menuItems.get(position)).getId()) {
                case 1:
                    listener = new BaseEffectAnimListener(this);
                    break;
                case 101:
                    listener = new BaseMirrorAnimListener(this);
                    break;
                default:
                    super.onToolClicked(position);
                    return;
            }
            // The chosen listener switches the shown list and mode in onAnimationEnd.
            runAnimation(listener);
        }
    }

    protected View createView(int id) {
        switch (id) {
            // Progress p on this seek bar stands for cascade count p + 1, so count 3 shows as
            // progress 2. The listener is attached before setProgress, so any onProgressChanged it
            // fires finds the count unchanged and does not render again.
            case 101:
                View view = this.activity.getLayoutInflater().inflate(LayoutIds.part_operations_grid_slide, null);
                SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.ops_sb);
                seekBar.setOnSeekBarChangeListener(new EditorCascadeSeekListener(this));
                if (this.currentOperation != null) {
                    seekBar.setProgress(((CascadeEditorView) this.preview).getCascadeCount() - 1);
                }
                return view;
            default:
                return super.createView(id);
        }
    }

    protected void initViews() {
        // createView and EditorCascadeSeekListener cast preview to CascadeEditorView, so it must
        // stay one.
        this.preview = new CascadeEditorView(this.activity, this, this.debugLog);
    }

    protected void initHelper() {
        super.initHelper();
        this.enabled = true;
        // operations must exist before the default is taken from index 6. A current operation from
        // a restored template is kept as it is.
        this.operations = createOperations();
        if (this.currentOperation == null) {
            this.currentOperation = this.operations.get(6);
        }
        this.halfEffect = PreferenceStore.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    protected void setupActionBar() {
        super.setupActionBar();
        View randomView = this.rootLayout.findViewById(ViewIds.action_random);
        if (randomView != null) {
            // Both views are optional in the layout, so each is null-checked.
            randomView.setVisibility(View.GONE);
        }
        View changeView = this.rootLayout.findViewById(ViewIds.action_change);
        if (changeView != null) {
            changeView.setVisibility(View.VISIBLE);
        }
    }

    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume with 51 passed as given, replacing the earlier list.
        this.pendingOperations = EditorSettingsActivity.loadRandomOps(51, this.activity);
    }

    public void applyRandomSettings() {
        // Only entries equal to "10" change the operation, and each one draws again, so with two
        // such entries the last draw wins. Math.random() is below 1, so the index runs from 0 to
        // 23; for example, 0.5 gives 12, which is Effect10. The operation is set before super
        // runs.
        if (this.pendingOperations != null) {
            for (String op : this.pendingOperations) {
                if ("10".equals(op)) {
                    int index = (int) (Math.random() * 24.0d);
                    if (index < this.operations.size()) {
                        this.currentOperation = this.operations.get(index);
                    }
                }
            }
        }
        super.applyRandomSettings();
    }

    public void applyOperation() {
        ((ToggleEffect) this.currentOperation).setHalfEffect(this.halfEffect);
        if (this.halfEffect) {
            this.preview.setOperation(this.currentFilter, this.currentOperation, this.currentStyle);
        } else {
            this.preview.setOperation(this.currentOperation, this.currentFilter, this.currentStyle);
        }
    }
}
