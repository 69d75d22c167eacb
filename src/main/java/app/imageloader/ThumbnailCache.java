package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The memory cache of loaded thumbnails, one per cache name, sized as a share of the app's
 * memory. The cache of a name outlives its screen, so a recreated screen finds its thumbnails.
 */
public class ThumbnailCache {
    /**
     * Guarded by getInstance's lock. Entries are never removed, so a cache lives as long as the
     * process.
     */
    private static final Map<String, ThumbnailCache> CACHES = new HashMap<>();

    private final LruCache<String, Bitmap> memoryCache;

    private ThumbnailCache(ThumbnailConfig config) {
        // LruCache's limit in kilobytes. For example, a 256 MB heap at ratio 0.1 gives 262144 ×
        // 0.1 = 26214 KB. It is never below 1024 KB.
        int kilobytes = Math.max(1024, (int) (Runtime.getRuntime().maxMemory() / 1024 * config.memoryCacheRatio));
        memoryCache = new LruCache<String, Bitmap>(kilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in kilobytes to match the limit. At least 1, so even a tiny bitmap
                // counts toward it.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    /** The cache named by the config, made on first use. */
    public static synchronized ThumbnailCache getInstance(ThumbnailConfig config) {
        // The first config for a name fixes the size; later ratios for that name are ignored.
        ThumbnailCache cache = CACHES.get(config.name);
        if (cache == null) {
            cache = new ThumbnailCache(config);
            CACHES.put(config.name, cache);
        }
        return cache;
    }

    public Bitmap get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public void clear() {
        // Empties the entries only; the cache stays registered under its name and usable.
        memoryCache.evictAll();
    }

    /** Settings of a cache: its name and the share (0..1) of the app's memory it may use. */
    public static class ThumbnailConfig {
        final String name;
        float memoryCacheRatio = 0.1f;

        public ThumbnailConfig(Context context, String name) {
            this.name = context.getPackageName() + "/" + name;
        }

        public void setMemoryCacheRatio(float ratio) {
            if (ratio < 0.01f || ratio > 0.8f) {
                throw new IllegalArgumentException("memory cache ratio must be between 0.01 and 0.8");
            }
            this.memoryCacheRatio = ratio;
        }
    }
}
