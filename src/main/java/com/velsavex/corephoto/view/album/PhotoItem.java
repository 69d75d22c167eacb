package com.velsavex.corephoto.view.album;

/**
 * One photo of the picker: its MediaStore row (id, bucket, orientation, media type 0 = image),
 * the file path once resolved, and how many times it is in the current selection.
 */
public class PhotoItem {
    public long id;
    public String path;
    public int bucketId;
    public int orientation;
    public int mediaType;
    /**
     * Zero means not selected, and a photo picked twice counts 2.
     */
    public int selectedCount;
}
