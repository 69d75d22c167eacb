/*
 * Plain data holder grouping a template operation, its edit layers, an EGL context and a ready
 * flag, with no logic.
 */
package app.core.gl;

import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.operation.Operation;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class GlRenderState {
    public Operation template;
    public List<EditLayer> layers;
    public EGLContext eglContext;
    public boolean ready;
}
