/*
 * Shows photo files as grid thumbnails. Each cell is inflated once with a holder, sized to
 * thumbHeight when that is set, and filled by ImageLoader from the file's path. All cells share
 * one set of downsampling options and one placeholder bitmap. items must hold File objects, and
 * setThumbHeight affects only cells bound after the call.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.imageloader.ImageLoader;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    public PhotoGridAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Uses 2 on high-memory devices or for at most 6 items, otherwise 4; at 4, a 4000x3000
        // photo decodes at 1000x750.
        int sampleSize = (CorePhotoApplication.isHighMemoryClass(activity) || items.size() <= 6 ? 2 : 4);
        decodeOptions.inSampleSize = sampleSize;
        // Decoded once and shared by every cell.
        placeholder = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.default_empty_photo);
    }

    protected View bindView(View convertView, ViewGroup parent, File item) {

        // holder pattern
        PhotoViewHolder holder;
        // Only views tagged with this adapter's holder are reused; anything else is inflated
        // fresh.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PhotoViewHolder)) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.item_photo, parent, false);
            holder = new PhotoViewHolder();
            holder.photo = (ImageView) convertView.findViewById(ViewIds.photo_iv);
            convertView.setTag(holder);
        } else
            holder = (PhotoViewHolder) convertView.getTag();

        // set layout params if needed
        if (thumbHeight != 0 && convertView.getLayoutParams() != null) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != thumbHeight) {
                layoutParams.height = thumbHeight;
                convertView.setLayoutParams(layoutParams);
            }
        }

        // image loading for this item
        ImageLoader
                .displayFile(activity.getApplication(), item.getAbsolutePath(), holder.photo, placeholder, decodeOptions);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException for any element that is not a File.
        return bindView(convertView, parent, (File) items.get(position));
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; getItem always returns null.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    protected Activity activity;

    protected List<Object> items;

    protected int thumbHeight;

    protected BitmapFactory.Options decodeOptions;

    protected Bitmap placeholder;

    static class PhotoViewHolder {

        ImageView photo;

    }

}
