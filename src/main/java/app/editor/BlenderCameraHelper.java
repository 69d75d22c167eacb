/*
 * Camera page that lays one blend mode from a fixed list over the live preview of a
 * CameraEditorView. initHelper builds the eighteen modes and selects the one at index 5. It also
 * restores the half-effect flag from preferences before the parent setup runs. After that, menu
 * picks in mode 101, random settings and the half toggle change the state that applyOperation
 * sends to the preview together with the current filter and style. Tool 101 shows an operations
 * grid whose seek bar is bound to the preview's cascade count.
 */
package app.editor;

import android.view.View;
import android.widget.SeekBar;

import app.activity.BaseEditor;
import app.camera.ui.CameraPage;
import app.collage.EditorSettingsActivity;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.core.pipview.CameraEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.blend.BlendAlpha;
import app.core.pipview.operation.blend.BlendColor;
import app.core.pipview.operation.blend.BlendColorBurn;
import app.core.pipview.operation.blend.BlendColorDodge;
import app.core.pipview.operation.blend.BlendDarken;
import app.core.pipview.operation.blend.BlendDifference;
import app.core.pipview.operation.blend.BlendExclusion;
import app.core.pipview.operation.blend.BlendHalfOperation;
import app.core.pipview.operation.blend.BlendHardLight;
import app.core.pipview.operation.blend.BlendHue;
import app.core.pipview.operation.blend.BlendLighten;
import app.core.pipview.operation.blend.BlendLuminosity;
import app.core.pipview.operation.blend.BlendMultiply;
import app.core.pipview.operation.blend.BlendNormal;
import app.core.pipview.operation.blend.BlendOpacity;
import app.core.pipview.operation.blend.BlendOverlay;
import app.core.pipview.operation.blend.BlendSaturation;
import app.core.pipview.operation.blend.BlendScreen;
import app.core.pipview.operation.blend.BlendSoftLight;
import app.core.pipview.operation.half.HalfOperation;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class BlenderCameraHelper extends CameraPage {

    /**
     * Filled once by initHelper; it is also the pool that applyRandomSettings draws from.
     */
    protected List<Operation> operations;

    /**
     * The blend mode that applyOperation hands to the preview; it starts at index 5 and is
     * replaced by picks in mode 101 or by a random pick.
     */
    protected Operation currentOperation;

    /**
     * Set when createView builds the cascade slider view; this class never clears it.
     */
    boolean sliderShown;

    public BlenderCameraHelper(BaseEditor editor) {
        super(editor);
    }

    /**
     * Builds the eighteen blend modes in menu order; the index of each entry is what selection and
     * the default in initHelper rely on.
     */
    protected List<Operation> createOperations() {
        List<Operation> operationList = new ArrayList<Operation>();
        operationList.add(new BlendNormal());
        operationList.add(new BlendMultiply());
        operationList.add(new BlendScreen());
        operationList.add(new BlendOverlay());
        operationList.add(new BlendDarken());
        operationList.add(new BlendLighten());
        operationList.add(new BlendDifference());
        operationList.add(new BlendHardLight());
        operationList.add(new BlendSoftLight());
        operationList.add(new BlendColorDodge());
        operationList.add(new BlendColorBurn());
        operationList.add(new BlendExclusion());
        operationList.add(new BlendHue());
        operationList.add(new BlendSaturation());
        operationList.add(new BlendColor());
        operationList.add(new BlendLuminosity());
        operationList.add(new BlendAlpha());
        operationList.add(new BlendOpacity());
        // Each entry is switched active before the list is returned; the raw cast lets the loop
        // treat every element as a BlendHalfOperation.
        for (BlendHalfOperation o : (List<BlendHalfOperation>) (List) operationList) {
            o.setActive(true);
        }
        return operationList;
    }

    @Override
    public void onMenuItemSelected(int position) {
        Operation operation = items.get(position);
        // Only in pick mode 101 does the tapped item become the blend mode; in other modes the
        // item goes to the parent handling alone.
        if ( pickMode == 101 )
            currentOperation = operation;
        super.onMenuItemSelected(position);
    }

    @Override
    public void setHalfEffect(boolean halfEffect) {
        // The choice is saved before it is applied so that initHelper reads it back on the next
        // start.
        this.halfEffect = halfEffect;
        PreferenceStore.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", this.halfEffect);
        applyOperation();
    }

    @Override
    public void releaseHelpers() {
        super.releaseHelpers();
        // Reapplies after the parent releases its helpers, so the preview again shows the current
        // blend mode, filter and style.
        applyOperation();
    }

    @Override
    protected View createView(int tool) {
        if ( tool == 101 ) {
            View v = editor.getLayoutInflater().inflate(LayoutIds.part_operations_grid_slide, null);
            SeekBar sb = (SeekBar) v.findViewById(ViewIds.ops_sb);
            sb.setOnSeekBarChangeListener(new BlenderCameraCascadeSeekListener(this));
            // Progress is the cascade count minus one, so a count of 3 puts the bar at 2.
            sb.setProgress(((CameraEditorView) preview).getCascadeCount() - 1);
            sliderShown = true;
            return v;
        }
        return super.createView(tool);
    }

    @Override
    public void onButtonClick(int actionId) {
        // The r1 button runs an animation whose end is handled by BlenderCameraSlideEndListener;
        // every other button goes to the parent.
        if ( actionId == ViewIds.camera_r1_btn)
            runAnimation(new BlenderCameraSlideEndListener(this));
        else
            super.onButtonClick(actionId);
    }

    @Override
    protected void initViews() {
        // Always a CameraEditorView, which the cast in createView relies on.
        preview = new CameraEditorView(editor, this, debugLog);
    }

    @Override
    protected void initHelper() {
        // The list has to exist before it is indexed; index 5 is BlendLighten in the order set by
        // createOperations.
        operations = createOperations();
        currentOperation = operations.get(5);
        enabled = true;
        // Defaults to true when setHalfEffect has never written the preference.
        halfEffect = PreferenceStore.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true);
        // Runs last, so the parent's setup finds the list, the chosen mode and both flags already
        // in place.
        super.initHelper();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        rootLayout.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume(){
        super.onActivityResume();
        // Reloaded on every resume, so applyRandomSettings uses the ids current at that time.
        pendingOperations = EditorSettingsActivity.loadRandomOps(2, editor);
    }

    @Override
    public void applyRandomSettings(){
        // A null list skips random picking; only id "10" touches the blend mode, and if it appears
        // several times each one draws again and the last draw stays.
        if ( pendingOperations != null) {
            for (String randomOpId : pendingOperations) {
                if ("10".equals(randomOpId))
                    currentOperation = pickRandomItem(operations);
            }
        }
        super.applyRandomSettings();
    }

    @Override
    public void applyOperation() {
        // The half flag is copied onto the operation only if it is one of the two half kinds;
        // other operations keep their own state.
        if ( currentOperation instanceof BlendHalfOperation ) {
            ((BlendHalfOperation)currentOperation).setHalfEffect(halfEffect);
        } else if (currentOperation instanceof HalfOperation) {
            ((HalfOperation)currentOperation).setHalfEffect(halfEffect);
        }
        // The flag decides the argument order: with half effect on, the filter goes first and the
        // blend mode second; otherwise the blend mode leads.
        if ( halfEffect )
            preview.setOperation(currentFilter, currentOperation, currentStyle);
        else
            preview.setOperation(currentOperation, currentFilter, currentStyle);
    }
}
