package app.core.photo.pipview.operation.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.pipview.item.option.OptionItem;

/**
 * An option shown by an icon: a drawable resource with its value (self-timer seconds, a flash
 * mode), or an icon asset.
 */
public class IconItem extends OptionItem {
    private final int iconRes;
    private final Resources res;

    public IconItem(int iconRes, int value, Resources res) {
        // The number is stored as text, so 3 becomes "3".
        this(iconRes, String.valueOf(value), res);
    }

    public IconItem(int iconRes, String value, Resources res) {
        super(value);
        this.iconRes = iconRes;
        this.res = res;
        // The resource id doubles as the item id.
        this.id = iconRes;
    }

    /** An icon asset; its value is the asset path. */
    public IconItem(String assetPath) {
        super(assetPath);
        this.iconRes = 0;
        this.res = null;
        // An asset icon has no resource, so getBitmap falls back to the base class with this path.
        this.thumbPath = assetPath;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public Bitmap getBitmap() {
        // The resource is decoded afresh on every call. A resource id of 0 or no Resources uses
        // the base bitmap.
        if (res != null && iconRes != 0) {
            return BitmapFactory.decodeResource(res, iconRes);
        }
        return super.getBitmap();
    }
}
