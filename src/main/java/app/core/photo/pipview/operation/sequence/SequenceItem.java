package app.core.photo.pipview.operation.sequence;

import app.core.pipview.operation.Operation;

/**
 * One frame set of an animated sequence: the asset folder and the frame index (from 1), shown
 * by its thumbnail <folder>/<index>.png; frameRate is the animation speed.
 */
public class SequenceItem extends Operation {
    private final String folder;
    private final int frameRate;
    private final boolean forAnimate;

    public SequenceItem(String folder, int index, int frameRate, boolean forAnimate) {
        // Folder "seq" and index 4 give the name "seq4" and the thumbnail "seq/4.png". The index
        // is also passed up as the id.
        super(folder + index, join(folder, index), index);
        this.folder = folder;
        this.index = index;
        this.frameRate = frameRate;
        this.forAnimate = forAnimate;
        // The thumbnail is the item's only path.
        this.paths = new String[]{thumbPath};
    }

    /** folder/index.png, whether or not the folder ends with a slash. */
    private static String join(String folder, int index) {
        return folder + (folder.endsWith("/") ? "" : "/") + index + ".png";
    }

    public String getFolder() {
        return folder;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public boolean isForAnimate() {
        return forAnimate;
    }
}
