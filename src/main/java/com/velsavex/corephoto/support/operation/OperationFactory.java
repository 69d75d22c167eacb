/*
 * Builds the blend templates offered for a photo count. createModes makes a fresh list of 18 blend
 * modes, all set active. create returns those modes as they are for up to two photos. For more
 * photos it wraps each mode in a MultiBlendOperation chain, so every count yields 18 templates in
 * the same mode order.
 */
package com.velsavex.corephoto.support.operation;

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
import app.core.pipview.operation.blend.MultiBlendOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The blend templates of the blender editor. Two photos get one blend mode each; three and four
 * photos get a MultiBlendOperation whose parts blend each photo onto the ones below, a mode and
 * the modes after it in the list.
 */
public final class OperationFactory {

    private OperationFactory() {
    }

    /**
     * A new list of the templates for photoCount photos.
     */
    public static List<Operation> create(int photoCount) {
        List<Operation> list = new ArrayList<>();
        List<BlendHalfOperation> modes = createModes();
        // Zero and negative counts also land here and get the plain modes.
        if (photoCount <= 2) {
            list.addAll(modes);
            return list;
        }
        // N photos need N - 1 blends, one per photo laid onto the ones below it; three photos give
        // two parts.
        int pairs = photoCount - 1;
        for (int i = 0; i < modes.size(); i++) {
            // A fresh mode list per template, so no two MultiBlendOperations share a mode
            // instance.
            List<BlendHalfOperation> partModes = createModes();
            Operation[] parts = new Operation[pairs];
            for (int p = 0; p < pairs; p++) {
                // Parts start at mode i and wrap around the list. With four photos and i = 17, the
                // parts are modes 17, 0 and 1, that is Opacity, Normal and Multiply.
                parts[p] = partModes.get((i + p) % partModes.size());
            }
            BlendHalfOperation first = modes.get(i);
            // The template takes its first mode's name and thumbnail, and i as its id, which
            // matches its position in the list.
            list.add(new MultiBlendOperation(first.getName(), first.getThumbPath(), i, parts));
        }
        return list;
    }

    private static List<BlendHalfOperation> createModes() {
        List<BlendHalfOperation> modes = new ArrayList<>();
        modes.add(new BlendNormal());
        modes.add(new BlendMultiply());
        modes.add(new BlendScreen());
        modes.add(new BlendOverlay());
        modes.add(new BlendDarken());
        modes.add(new BlendLighten());
        modes.add(new BlendDifference());
        modes.add(new BlendHardLight());
        modes.add(new BlendSoftLight());
        modes.add(new BlendColorDodge());
        modes.add(new BlendColorBurn());
        modes.add(new BlendExclusion());
        modes.add(new BlendHue());
        modes.add(new BlendSaturation());
        modes.add(new BlendColor());
        modes.add(new BlendLuminosity());
        modes.add(new BlendAlpha());
        modes.add(new BlendOpacity());
        // Every mode is marked active before it is handed out, whether as a plain template or as a
        // part.
        for (BlendHalfOperation mode : modes) {
            mode.setActive(true);
        }
        return modes;
    }
}
