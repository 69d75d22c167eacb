package com.photo.core.gl.overlay;

import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws operations' pictures (frames, patterns) over an output of a given size into the bound
 * framebuffer; runs on the GL thread. render() prepares the layers, execute() draws and frees
 * them.
 */
public class FrameRenderer {
    private final int outputWidth;
    private final int outputHeight;
    private float width;
    private float height;
    private final List<BaseOverlay> layers = new ArrayList<>();

    public FrameRenderer(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.width = outputWidth;
        this.height = outputHeight;
    }

    /** The size of the surface drawn on. */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void render(Operation[] operations) {
        if (operations == null) {
            return;
        }
        for (Operation op : operations) {
            if (op == null) {
                continue;
            }
            // The first of the operation's paths wins; its thumb path is used only when it has
            // none.
            String path = op.getPaths() != null && op.getPaths().length > 0 ? op.getPaths()[0] : op.getThumbPath();
            BaseOverlay layer = new BaseOverlay(path, outputWidth, outputHeight, 1) {
                @Override
                protected void fitContent() {
                    // The content fills the whole surface, stretched to the output without keeping
                    // its aspect ratio.
                    contentWidth = surfaceWidth;
                    contentHeight = surfaceHeight;
                }
            };
            layer.setOperations(op);
            layer.init();
            // Loaded at the output size but laid out for the surface size given to setSize.
            layer.load(outputWidth, outputHeight);
            layer.update(width, height);
            layers.add(layer);
        }
    }

    /**
     * Each layer is released right after it draws, so a second execute without render draws
     * nothing. Two renders before one execute draw both sets.
     */
    public void execute() {
        for (BaseOverlay layer : layers) {
            layer.draw();
            layer.release();
        }
        layers.clear();
    }
}
