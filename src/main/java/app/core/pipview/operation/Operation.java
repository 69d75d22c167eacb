package app.core.pipview.operation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * One editing item: a menu entry, an effect, a blend, a frame, a pattern or a template. It carries
 * its id, its name, the asset it shows as a thumbnail and the asset paths it applies; the layers
 * read its kind and parameters when it is set on them.
 */
public class Operation {
    /**
     * All fields stay at Java defaults with the no-argument constructor: id 0, names null.
     */
    protected int id;
    protected String name;
    protected String thumbPath;
    /**
     * Null unless a subclass or setPaths fills it, so readers must check.
     */
    protected String[] paths;
    protected int index;
    protected int type;
    protected boolean locked;

    public Operation() {
    }

    public Operation(String name, String thumbPath, int id) {
        this.name = name;
        this.thumbPath = thumbPath;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * The asset paths the operation applies; for a template, [0] is the visible mask image and
     * [1] the stencil mask.
     */
    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String... paths) {
        // Stores the array itself, so later changes to it show here.
        this.paths = paths;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Puts the parameters back to their defaults.
     */
    public void reset() {
        // Only index goes back; type, lock, name and paths keep their values.
        index = 0;
    }

    /**
     * Decodes the thumbnail: a file when the path is absolute, an asset otherwise. Null when
     * there is no thumbnail or it cannot be read.
     */
    public Bitmap getBitmap() {
        if (thumbPath == null) {
            return null;
        }
        // Absolute paths are files; anything else is treated as an asset name.
        if (thumbPath.startsWith("/")) {
            return BitmapFactory.decodeFile(thumbPath);
        }
        // Without the shared instance there is no asset access, so the result is null.
        PhotoAppUtils utils = PhotoAppUtils.getSharedInstance();
        return utils == null ? null : utils.loadAsset(thumbPath);
    }

    @Override
    public String toString() {
        // For example, Blender1[1,blender1].
        return getClass().getSimpleName() + "[" + id + "," + name + "]";
    }
}
