package com.velsavex.corephoto.support;

import java.util.Locale;

/**
 * Tells from the GL renderer string (GL_RENDERER) whether the GPU is one of the early OpenGL ES 2
 * parts whose fragment shaders have no high precision, on which the heavier filter effects are
 * left out of the filter list.
 */
public class RendererSupport {

    /**
     * Lowercase prefixes matched against the start of the renderer string.
     */
    private static final String[] LIMITED_RENDERERS = {
            "mali-200", "mali-300", "mali-400", "mali-450",
            "adreno (tm) 200", "adreno (tm) 203", "adreno (tm) 205",
            "powervr sgx 530", "powervr sgx 531", "powervr sgx 535", "powervr sgx 540",
            "nvidia tegra 2", "nvidia tegra 3",
    };

    /**
     * True when the renderer is a limited one; an empty or unknown renderer counts as capable.
     */
    public static boolean check(String glRenderer) {
        if (glRenderer == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language, e.g. Turkish dotless i.
        String renderer = glRenderer.toLowerCase(Locale.US);
        for (String limited : LIMITED_RENDERERS) {
            // Prefix match, so "Mali-400 MP" counts as "mali-400".
            if (renderer.startsWith(limited)) {
                return true;
            }
        }
        return false;
    }
}
