/*
 * These tests cover FileUtils' suffix listing, size formatting and path lookup from intents, using
 * real files under the test application's files and cache directories. The shared-intent test also
 * registers a content stream with Robolectric's content resolver, so the copy-to-cache path runs
 * without a provider.
 */
package com.velsavex.corephoto.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The file lookups the gallery, viewer and shared-image paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each file gets one byte so that it exists and is a regular file. Its modified time is then
     * set so the sort order can be checked.
     */
    private File file(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[] {1});
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void savedPhotosAreTheSuffixFilesNewestFirst() throws Exception {
        File dir = new File(context.getFilesDir(), "saved");
        dir.mkdirs();
        // The listing must match the suffix without regard to case (b.JPG is kept), skip d.png and
        // skip the directory e.jpg. It must sort by modified time, newest first: 5000000, then
        // 3000000, then 1000000.
        File old = file(dir, "a.jpg", 1000000L);
        File upper = file(dir, "b.JPG", 3000000L);
        File newest = file(dir, "c.jpg", 5000000L);
        file(dir, "d.png", 9000000L);
        new File(dir, "e.jpg").mkdir();

        List<File> files = FileUtils.getFilesBySuffix(dir, ".jpg");
        assertArrayEquals(new File[] {newest, upper, old}, files.toArray());
        assertTrue(FileUtils.getFilesBySuffix(new File(dir, "missing"), ".jpg").isEmpty());
        assertTrue(FileUtils.getFilesBySuffix(null, ".jpg").isEmpty());
    }

    @Test
    public void sizesReadable() {
        // 1536 is 1.5 × 1024, so sizes are in powers of 1024. The whole value 3 MB is printed with
        // no decimal part.
        assertEquals("0 B", FileUtils.formatFileSize(0));
        assertEquals("1.5 KB", FileUtils.formatFileSize(1536));
        assertEquals("3 MB", FileUtils.formatFileSize(3L * 1024 * 1024));
    }

    @Test
    public void pathFromSharedIntent() throws Exception {
        // A file Uri in EXTRA_STREAM gives its path. The data of a view intent is returned as the
        // full URL string. An intent with neither, or a null intent, gives null.
        Intent file = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/x.jpg")));
        assertEquals("/sdcard/x.jpg", FileUtils.getPathFromIntent(context, file));

        Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/p.jpg"));
        assertEquals("https://example.org/p.jpg", FileUtils.getPathFromIntent(context, url));

        assertNull(FileUtils.getPathFromIntent(context, new Intent(Intent.ACTION_SEND)));
        assertNull(FileUtils.getPathFromIntent(context, null));

        // a content Uri with no path column is copied into the cache
        Uri content = Uri.parse("content://some.app.files/photo/7");
        // The copy must land under the cache directory and hold the same bytes the stream
        // returned.
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[] {4, 5, 6}));
        String copy = FileUtils.getPathFromIntent(context, new Intent(Intent.ACTION_EDIT, content));
        assertTrue(copy, copy.startsWith(context.getCacheDir().getAbsolutePath()));
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(new File(copy).toPath()));
    }
}
