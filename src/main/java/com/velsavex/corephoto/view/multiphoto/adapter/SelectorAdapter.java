/*
 * Drives one RecyclerView in two modes. While currentAlbum is -1 it shows every album as a row;
 * otherwise it shows the photos of albums[currentAlbum] as grid cells. The mode sets the view
 * type, and the view type picks both the holder built in onCreateViewHolder and the branch taken
 * in onBindViewHolder. Each bound view is tagged with its Album or PhotoItem and shares one click
 * listener, so the listener reads the tag to learn what was tapped. Callers switch modes with
 * selectAlbum or setCurrentAlbum and then call commitAlbumChange, which refreshes the list only
 * when the two indexes differ.
 */
package com.velsavex.corephoto.view.multiphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.imageloader.ImageTask;

import com.velsavex.corephoto.view.album.Album;
import com.velsavex.corephoto.view.album.PhotoItem;

import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ImageTask imageLoader;
    protected View.OnClickListener clickListener;
    protected List<Album> albums;
    protected Context context;
    protected int thumbSize;
    /**
     * Index into albums of the album whose photos are shown, or -1 for the album list;
     * getItemCount, getItemViewType and both bind branches read it.
     */
    protected int currentAlbum;
    protected Drawable selectedBackground;
    private boolean showCheckBox;
    /**
     * Pending album index that commitAlbumChange copies into currentAlbum.
     */
    private int newAlbum;
    private Typeface typeface;

    public SelectorAdapter(ImageTask imageLoader, Context context, View.OnClickListener clickListener, List<Album> albums, int thumbSize, boolean showCheckBox) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.albums = albums;
        this.thumbSize = thumbSize;
        this.showCheckBox = showCheckBox;
        // Both indexes start at -1, so a new adapter shows the album list.
        newAlbum = -1;
        currentAlbum = newAlbum;
    }

    /**
     * Sets both indexes, so a following commitAlbumChange finds them equal and returns true
     * without calling notifyDataSetChanged.
     */
    public void selectAlbum(int album) {
        this.newAlbum = album;
        currentAlbum = album;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * Returns false after applying a pending change and refreshing the whole list, and true when
     * there was nothing to apply.
     */
    public boolean commitAlbumChange() {
        if (currentAlbum != newAlbum) {
            currentAlbum = newAlbum;
            notifyDataSetChanged();
            return false;
        } else {
            return true;
        }
    }

    public int getCurrentAlbum() {
        return currentAlbum;
    }

    public void setCurrentAlbum(int currentAlbum) {
        this.currentAlbum = currentAlbum;

    }

    @Override
    public int getItemCount() {
        // For example, with 4 albums: -1 gives 4 rows, index 2 holding 15 photos gives 15 cells,
        // and index 7 is past the end and gives 0.
        return currentAlbum == -1 ? albums.size() : currentAlbum < albums.size() ? albums.get(currentAlbum).getPhotoCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, 0 for album rows and 1 for photo cells, matching the
        // two cases onCreateViewHolder handles.
        return currentAlbum == -1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof AlbumViewHolder) {
                // The position indexes albums directly because album rows exist only while
                // currentAlbum is -1.
                Album item = albums.get(position);
                AlbumViewHolder albumHolder = ((AlbumViewHolder) holder);
                albumHolder.nameText.setText(item.name);
                albumHolder.countText.setText(String.valueOf(item.getPhotoCount()));
                if (imageLoader != null) {
                    // The album cover is its first photo. getPhoto returns null for an empty
                    // album, so reading id here needs at least one photo.
                    imageLoader.loadImage(String.valueOf(item.getPhoto(0).id), new Object[]{0
                            , item.getPhoto(0).id, item.getPhoto(0).orientation}, albumHolder.thumb);
                }
                // The click listener reads this tag to find the tapped album.
                holder.itemView.setTag(item);
            } else if (holder instanceof PhotoViewHolder) {
                // In photo mode the position indexes the chosen album's photos; getPhoto returns
                // null when the position is out of range.
                PhotoItem item = albums.get(currentAlbum).getPhoto(position);
                // In check-box mode the zoom button is hidden.
                if (showCheckBox) {
                    ImageView zoomView = ((PhotoViewHolder) holder).zoomView;
                    if (zoomView != null) {
                        zoomView.setVisibility(View.GONE);
                    }
                }
                // Each branch sets both badge visibilities and the background because a recycled
                // holder keeps whatever the previous item left.
                if (item.selectedCount > 0) {
                    if (showCheckBox) {
                        ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                        ((PhotoViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                    } else {
                        ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                        ((PhotoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                        ((PhotoViewHolder) holder).countText.setText(String.valueOf(item.selectedCount));
                    }
                    // Selected cells get the drawable from setSelectedBackground, and unselected
                    // cells get none.
                    holder.itemView.setBackground(selectedBackground);
                } else {
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                    holder.itemView.setBackground(null);
                }
                if (imageLoader != null) {
                    imageLoader.loadImage(String.valueOf(item.id), new Object[]{0
                            , item.id, item.orientation}, ((PhotoViewHolder) holder).thumb);
                }
                // The root and the zoom view both carry the photo, so a click on either reaches
                // the same item.
                holder.itemView.setTag(item);
                ((PhotoViewHolder) holder).zoomView.setTag(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 builds an album row whose thumbnail is made a thumbSize square.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_selector_album, parent, false);
            holder = new AlbumViewHolder(view, clickListener);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((AlbumViewHolder) holder).thumb.getLayoutParams();
            lp.width = lp.height = thumbSize;
            ((AlbumViewHolder) holder).thumb.setLayoutParams(lp);
            if (typeface != null) {
                ((AlbumViewHolder) holder).nameText.setTypeface(typeface);
                ((AlbumViewHolder) holder).countText.setTypeface(typeface);
            }
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_selector_photo, parent, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // A 5-pixel margin on each side plus a size of thumbSize - 10 keeps each cell's
            // footprint at thumbSize; with thumbSize 200 the view is 190 plus 5 + 5.
            params.setMargins(5, 5, 5, 5);
            params.width = thumbSize - 10;
            params.height = thumbSize - 10;
            view.setLayoutParams(params);
            // The count badge below is sized to 30 percent of thumbSize, for example 60 by 60 when
            // thumbSize is 200.
            holder = new PhotoViewHolder(view, clickListener);
            ((PhotoViewHolder) holder).countText.setWidth((int) (thumbSize * 0.3));
            ((PhotoViewHolder) holder).countText.setHeight((int) (thumbSize * 0.3));
        }
        // Null is returned for any view type other than 0 or 1.
        return holder;
    }

    /**
     * The zoom and check views are looked up only if the layout has them, and stay null otherwise.
     */
    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView countText;
        ImageView zoomView;
        ImageView checkView;

        protected PhotoViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            this.thumb = (ImageView) view.findViewById(ViewIds.item_selector_iv);
            this.countText = (TextView) view.findViewById(ViewIds.item_count_tv);
            if (view.findViewById(ViewIds.item_zoom_iv) != null) {
                zoomView = (ImageView) view.findViewById(ViewIds.item_zoom_iv);
                zoomView.setOnClickListener(clickListener);
            }
            if (view.findViewById(ViewIds.item_check_iv) != null) {
                checkView = (ImageView) view.findViewById(ViewIds.item_check_iv);
            }

            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Album row views: the cover thumbnail, the name and the photo count, with the whole row wired
     * to the click listener.
     */
    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public ImageView thumb;

        AlbumViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            this.thumb = (ImageView) view.findViewById(ViewIds.item_selector_iv);
            this.nameText = (TextView) view.findViewById(ViewIds.item_selector_name_tv);
            this.countText = (TextView) view.findViewById(ViewIds.item_selector_count_tv);
            view.setOnClickListener(clickListener);
        }
    }
}
