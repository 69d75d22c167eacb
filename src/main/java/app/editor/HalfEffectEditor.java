/*
 * Drives a camera page with a cascade preview. It builds the effect list and keeps a current
 * operation that the preview draws with the current filter and style, while a seek bar in mode 101
 * sets the cascade count. initHelper builds the list and always resets the current operation to
 * index 6. In mode 101 a tapped entry becomes the current operation, and random settings may
 * replace it. The half-effect flag lives in preferences, and setHalfEffect and releaseHelpers both
 * end in applyOperation, which hands everything to the preview.
 */
package app.editor;

import android.view.View;
import android.widget.SeekBar;

import app.camera.ui.CameraPage;
import app.collage.EditorSettingsActivity;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.activity.BaseEditor;
import app.core.pipview.CameraEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.ops.effects.*;
import app.core.pipview.ops.effects.extra.*;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HalfEffectEditor extends CameraPage {
    /**
     * Must be a ToggleEffect, since applyOperation casts it.
     */
    Operation currentOperation;
    List<Operation> operations;

    public HalfEffectEditor(BaseEditor activity) {
        super(activity);
    }

    /**
     * Every element must be an EffectItem for the cast loop. Each gets its position as its index
     * and is set visible. Effect27 to Effect34 come in numeric order here, so index 30 is Effect27
     * and index 6 is Effect7.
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
        list.add(new Effect27());
        list.add(new Effect28());
        list.add(new Effect29());
        list.add(new Effect30());
        list.add(new Effect31());
        list.add(new Effect32());
        list.add(new Effect33());
        list.add(new Effect34());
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
            opItem.setVisible(true);
            index++;
        }
        return list;
    }

    /**
     * In mode 101 the tapped entry of the shown list becomes the current operation. super is
     * called in every case, even for a position past the end.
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
     * Stored under PREF_EFFECT_HALF, which initHelper reads with a default of true, then applied
     * to the preview at once.
     */
    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
        PreferenceStore.getInstance().putBoolean("PREF_EFFECT_HALF", halfEffect);
        applyOperation();
    }

    public void releaseHelpers() {
        super.releaseHelpers();
        applyOperation();
    }

    protected View createView(int id) {
        switch (id) {
            case 101:
                // Progress p stands for cascade count p + 1. The seek bar starts at count - 1 only
                // when a current operation exists. The listener is attached first, so a callback
                // from setProgress meets an unchanged count.
                View view = this.activity.getLayoutInflater().inflate(LayoutIds.part_operations_grid_slide, null);
                SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.ops_sb);
                seekBar.setOnSeekBarChangeListener(new CameraCascadeSeekListener(this));
                if (this.currentOperation != null) {
                    seekBar.setProgress(((CameraEditorView) this.preview).getCascadeCount() - 1);
                }
                return view;
            default:
                return super.createView(id);
        }
    }

    public void onButtonClick(int id) {
        // This button runs an animation whose CameraSlideEndListener acts at its end; any other id
        // goes to super.
        if (id == ViewIds.camera_r1_btn) {
            runAnimation(new CameraSlideEndListener(this));
        } else {
            super.onButtonClick(id);
        }
    }

    protected void initViews() {
        // createView casts preview to CameraEditorView, so it must stay one.
        this.preview = new CameraEditorView(this.activity, this, this.debugLog);
    }

    protected void initHelper() {
        super.initHelper();
        this.enabled = true;
        this.operations = createOperations();
        // Set unconditionally, so each initHelper call replaces any earlier operation with index
        // 6, Effect7.
        this.currentOperation = this.operations.get(6);
        this.halfEffect = PreferenceStore.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    protected void setupActionBar() {
        super.setupActionBar();
        this.rootLayout.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume with 5 passed as given, replacing the earlier list.
        this.pendingOperations = EditorSettingsActivity.loadRandomOps(5, this.activity);
    }

    public void applyRandomSettings() {
        // Each "10" entry draws an index from 0 to 23; for example, Math.random() of 0.25 gives 6,
        // which is Effect7. Later draws overwrite earlier ones, and super runs afterwards.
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
        // currentOperation must be a ToggleEffect, or the cast fails. With halfEffect true the
        // filter goes first and the operation second; otherwise the order is swapped, and the
        // style is third either way.
        if (this.halfEffect) {
            this.preview.setOperation(this.currentFilter, this.currentOperation, this.currentStyle);
        } else {
            this.preview.setOperation(this.currentOperation, this.currentFilter, this.currentStyle);
        }
    }
}
