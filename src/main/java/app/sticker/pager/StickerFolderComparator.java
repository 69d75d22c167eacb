/*
 * Orders sticker file names by the integer before the first dot, so "2.png" comes before "10.png".
 * Every name must start with an integer followed by a dot.
 */
package app.sticker.pager;

import java.util.Comparator;

class StickerFolderComparator implements Comparator<String> {
    final StickerPagerAdapter adapter;

    StickerFolderComparator(StickerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(String s1, String s2) {
        int f1 = Integer.parseInt(s1.substring(0, s1.indexOf(".")));
        int f2 = Integer.parseInt(s2.substring(0, s2.indexOf(".")));
        return f1 - f2;
    }
}
