/*
 * Pages through sticker folders. Each page is a StickerPagerFragment given a folder name and that
 * folder's sticker file names. Folder names arrive as ".png" file names and are cut down to the
 * folder name. Each position's sticker list is read from the assets once and then cached.
 */
package app.sticker.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;

import app.core.util.Logger;
import app.ui.fragment.StickerPagerFragment;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String[] folderNames;
    private ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fm, Context context, String[] folderNames) {
        super(fm);
        this.context = context;
        this.folderNames = folderNames;
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    private String stripExtension(String name) {
        // Needs ".png" in the name. For "animals.png" it returns "animals".
        return name.substring(0, name.lastIndexOf(".png"));
    }

    @Override
    public Fragment getItem(int position) {
        String[] stickers = loadStickers(position);
        String folderName = stripExtension(folderNames[position]);

        Fragment fragment = new StickerPagerFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_FOLDER_NAME", folderName);
        args.putStringArray("BUNDLE_STICKERS", stickers);
        Logger.debug("StickerPagerAdapter", "getItem() folderName:" + folderNames[position]);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return folderNames.length;
    }

    private String[] loadStickers(int position) {
        // A failed listing caches nothing and returns null, so the next call for that position
        // tries again.
        if (stickerCache.get(position) == null) {
            String assetName;
            try {
                assetName = stripExtension(folderNames[position]);
                String[] stickers = context.getAssets().list("thumbs/stickers/" + assetName);
                // Sorted by the numeric file name prefix instead of as plain strings.
                Arrays.sort(stickers, new StickerFolderComparator(this));
                // Keyed by page position, not by folder name.
                stickerCache.put(position, stickers);
            } catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return stickerCache.get(position);
    }
}
