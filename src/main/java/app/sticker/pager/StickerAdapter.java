/*
 * Shows one folder's stickers as a grid of thumbnails and tracks which are selected. Selections
 * live in a map shared across folders and keyed by folder name. This adapter edits its own
 * folder's list in that map directly, so countSelected sees every folder's picks. Each item view
 * carries its position as a tag, which StickerClickListener reads to toggle the sticker and
 * enforce the selection cap. The constructor sizes items from the screen width and chooses 2 or 4
 * as the column value passed to the thumbnail loader.
 */
package app.sticker.pager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.imageloader.ImageLoader;
import app.ui.fragment.StickerPagerFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    String[] stickerNames;
    private String folderName;
    private Map<String, List<String>> selectionMap;
    List<String> selected;
    private View.OnClickListener clickListener = new StickerClickListener(this);

    private int columns;
    int maxSelection;
    StickerPagerFragment fragment;

    Activity activity;
    private Bitmap placeholder;
    private int itemSize;
    private int padding;

    public StickerAdapter(StickerPagerFragment fragment, ArrayMap<String, List<String>> selectionMap, int maxSelection, String folderName, String[] stickerNames) {
        this.folderName = folderName;
        this.stickerNames = stickerNames;
        this.maxSelection = maxSelection;
        this.selectionMap = selectionMap;
        // An existing list for this folder is reused so earlier picks are kept. Otherwise a new
        // list is stored in the map, so the adapter and the map hold the same list object.
        this.selected = selectionMap.get(folderName);
        if(selected == null) {
            this.selected = new ArrayList<>();
            selectionMap.put(folderName, this.selected);
        }

        this.activity = fragment.getActivity();
        this.fragment = fragment;
        placeholder = BitmapFactory.decodeResource(this.activity.getResources(), DrawableIds.default_empty_photo);

        int width = CorePhotoApplication.getScreenWidth(activity);
        // Four items per row take 80% of the width, and 5% is spread as padding. For example, a
        // 1080 px screen gives itemSize 216 and padding 13.
        itemSize = (int) (width * 0.8 / 4);
        padding = (int) (width * 0.05 / 4);

        int imageWidth = 0;
        try {
            // decode the image to find out the size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            String imageName = "thumbs/stickers/" + folderName + "/" + stickerNames[0];
            InputStream in = this.activity.getAssets().open(imageName);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Stays 0 if the asset could not be opened, which leaves columns at 2 unless the
            // device is in the low memory class.
            imageWidth = options.outWidth;
        } catch (IOException e) {
            e.printStackTrace();
        }

        columns = 2;
        // Low memory devices, or a first sticker wider than 300 px, use 4. Only the first file's
        // width is measured.
        if(CorePhotoApplication.isLowMemoryClass(activity) || imageWidth > 300) {
            columns = 4;
        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View v, View.OnClickListener listener) {
            super(v);
            imageView = (ImageView) v;
            v.setOnClickListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String stickerName = stickerNames[position];
        // The background is set on every bind because views are reused. Without the else branch, a
        // recycled view could keep a previous highlight.
        if (selected.contains(stickerName)) {
            holder.itemView.setBackgroundColor(0xa0ffffff);
        } else {
            holder.itemView.setBackgroundResource(DrawableIds.btn_clickable_bg);
        }

        String loadingName = "thumbs/stickers" + "/" + this.folderName + "/" + stickerName;
        ImageLoader.displayThumbnail(activity, loadingName,
                holder.imageView, placeholder, columns);
        // The tag is the index into stickerNames that StickerClickListener reads back.
        holder.imageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return stickerNames.length;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.height = itemSize;
        params.width = itemSize;
        params.setMargins(padding, padding, padding, padding);
        icon.setPadding(padding, padding, padding, padding);
        icon.setLayoutParams(params);

        // All holders share one click listener, which tells items apart by their tag.
        return new StickerViewHolder(icon, clickListener);
    }

    /**
     * Totals the picks across all folders in the shared map, skipping null lists. An empty map
     * gives 0.
     */
    final int countSelected() {
        int total = 0;
        if(this.selectionMap != null) {
            for (Map.Entry<String, List<String>> entry : this.selectionMap.entrySet()) {
                if (entry.getValue() != null) {
                    total += entry.getValue().size();
                }
            }
        }
        return total;
    }
}
