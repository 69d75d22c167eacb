package app.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.core.util.Logger;

/**
 * Keeps a count of how many places display the bitmap. It is recycled only when that count and the
 * cache count are both zero or below and recyclable is set, which it is once it has been displayed.
 */
public class CountingBitmapDrawable extends BitmapDrawable {
    private int displayCount = 0;
    private int cacheCount = 0;
    private boolean recyclable;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    private synchronized void recycleIfUnused() {
        if (displayCount <= 0 && cacheCount <= 0 && recyclable && hasLiveBitmap()) {
            Logger.debug("CountingBitmapDrawable","No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasLiveBitmap() {
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                recyclable = true;
            } else {
                displayCount--;
            }
        }
        // Runs outside the block above; the method synchronizes on this drawable itself.
        recycleIfUnused();
    }
}
