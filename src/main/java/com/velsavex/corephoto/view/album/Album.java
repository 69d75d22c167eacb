/*
 * Holds an album's name, bucket id and photos, and orders albums by photo count, largest first:
 * comparing 10 photos with 3 gives 3 - 10 = -7, so the larger sorts ahead.
 */
package com.velsavex.corephoto.view.album;

import java.util.ArrayList;
import java.util.List;

public class Album implements Comparable<Album> {
    public String name;
    public List<PhotoItem> photos = new ArrayList<>();
    public int bucketId;

    // Albums with more photos sort first
    @Override
    public int compareTo(Album other) {
        return other.photos.size() - photos.size();
    }

    /**
     * Returns null rather than throwing for any index outside 0 to size - 1.
     */
    public PhotoItem getPhoto(int index) {
        if (index >= 0 && index < photos.size()) {
            return photos.get(index);
        } else {
            return null;
        }
    }

    public void addPhoto(PhotoItem item) {
        photos.add(item);
    }

    public int getPhotoCount() {
        return photos.size();
    }
}
