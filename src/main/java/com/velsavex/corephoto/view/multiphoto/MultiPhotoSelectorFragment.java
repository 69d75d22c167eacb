/*
 * Lets the user browse device images grouped into albums and pick one or more photos. onCreate
 * builds the thumbnail loader, adapter and layout managers and reads the arguments (max count,
 * action, specific path). onCreateView wires the toolbar, list and footer for the chosen action,
 * then starts the MediaStore loader. onLoadFinished groups cursor rows into albums, sorts them and
 * lets syncSelection open the album matching the specific path. Picked items collect in
 * selectedPhotos; selectionLocked blocks repeat picks until unlockSelection or onResume clears it,
 * and views and data are released in onDestroyView and onDestroy.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collage.CorePhotoApplication;
import app.collage.DimenIds;
import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.MultiPhotoSelectorActivity;
import app.collage.ViewIds;
import app.core.util.Logger;
import app.imageloader.ThumbnailLoader;
import app.imageloader.ThumbnailCache.ThumbnailConfig;
import app.collage.core.imageloader.LoaderUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.album.Album;
import com.velsavex.corephoto.view.album.PhotoItem;
import com.velsavex.corephoto.view.multiphoto.adapter.SelectorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MultiPhotoSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "MultiPhotoSelectorFragment";
    int countButtonWidth;
    /**
     * Upper limit shown in every "n / max" label; read from EXTRA_MAX_COUNT, which yields 0 if the
     * bundle lacks that key, or 15 when there are no arguments.
     */
    int maxCount;
    /**
     * Created in onCreate only when null and set to null in onDestroy, so it is only usable
     * between those two calls.
     */
    List<PhotoItem> selectedPhotos;

    // data
    protected List<Album> albums;
    /**
     * Built in onCreate, paused and resumed with the fragment, then closed and dropped in
     * onDestroy.
     */
    protected ThumbnailLoader imageLoader;

    // ui
    private String specificPath;
    protected SelectorAdapter photoAdapter;
    RecyclerView photoGrid;
    Button countButton;
    LinearLayout selectedContainer;
    HorizontalScrollView selectedScrollView;
    TextView headerCountView;
    String action;
    Drawable selectedBorder;
    private LinearLayout footer;
    /**
     * Set by addPhotos and lockSelection; cleared by unlockSelection and on every onResume.
     * addPhoto checks it but does not set it.
     */
    boolean selectionLocked; // lock when is picked photos.
    /**
     * Zero means not yet measured, so onCreate fills it in only then; it also sizes thumbnails,
     * e.g. 1080 / 4 columns = 270 px.
     */
    int screenWidth;
    int screenHeight;
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    protected BitmapFactory.Options decodeOptions;

    /**
     * Each listener gets this fragment, so it reads and changes the same selection state.
     */
    protected View.OnClickListener itemClickListener = new ItemClickListener(this);
    private View.OnClickListener deleteClickListener = new ItemRemoveListener(this);
    View.OnClickListener doneClickListener = new ConfirmClickListener(this);

    /**
     * Linear scan that returns the first album with a matching bucket id, or null; onLoadFinished
     * calls it once per row, so the cost grows as rows times albums.
     */
    protected static Album findBucket(List<Album> albums, int bucketId) {
        Album result = null;
        Iterator<Album> iterator = albums.iterator();
        while (iterator.hasNext()) {
            Album album = iterator.next();
            if (bucketId == album.bucketId) {
                result = album;
                break;
            }
        }
        return result;
    }

    /**
     * Adds one thumbnail to the footer strip; works only when the multiple-pick views exist, since
     * selectedContainer, countButton and footer are set only for that action.
     */
    final void addFooter(PhotoItem item) {
        final View child = LayoutInflater.from(selectedContainer.getContext()).inflate(LayoutIds.item_selector_footer_photo, null);
        // The tag carries the item so the delete listener can tell which photo the tapped view
        // belongs to.
        child.setTag(item);

        // Bind delete button
        ImageView deleteIv = (ImageView) child.findViewById(ViewIds.item_selector_delete_iv);
        deleteIv.setOnClickListener(deleteClickListener);
        // Display Thumbnail
        ImageView imageView = (ImageView) child.findViewById(ViewIds.item_selector_footer_iv);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadThumbnail(item, imageView);
        // The thumbnail is 70% of the footer height, e.g. 100 px gives 70 x 70; a footer not yet
        // laid out has height 0 and gives a 0-size image.
        int size = footer.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = params.width = (int) (size * 0.7);
        imageView.setLayoutParams(params);

        selectedContainer.addView(child);
        selectedContainer.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this, child));
        // The label is read from selectedPhotos.size(), not from the views in the strip, so it
        // counts whatever the list holds at this moment.
        countButton.setText(selectedPhotos.size() + " / " + maxCount);
        if (headerCountView != null) {
            headerCountView.setText(selectedPhotos.size() + " / " + maxCount);
        }
    }

    protected Uri getPhotoUri(PhotoItem photoItem) {
        // Builds the content URI from the row id, e.g. id 42 appends "/42" to the external images
        // URI.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photoItem.id));
    }

    /**
     * Overridable factory; the thumbnail size comes from onCreate as screen width divided by the
     * column count.
     */
    protected SelectorAdapter createAdapter(int thumbnailSize) {
        return new SelectorAdapter(imageLoader, getActivity(), itemClickListener, albums, thumbnailSize, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Logger.debug(TAG, "onLoaderReset()");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.debug(TAG, "onLoadFinished()");
        // Albums is null after onDestroy, so a late load result is dropped.
        if (albums == null) {
            return;
        }
        // Cleared before rebuilding, so an empty cursor leaves no albums; that early return also
        // skips syncSelection and its adapter refresh.
        albums.clear();
        if (data == null || data.getCount() <= 0) {
            return;
        }
        if (data.moveToFirst()) {
            int bucketNameIdx = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIdx = data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

            int photoIdIdx = data.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationIdx = data.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            Album album;
            PhotoItem photoItem;
            int bucketId;
            // Rows come newest first, so the first photo added to each album is its most recent
            // one, which syncSelection relies on.
            do {
                bucketId = data.getInt(bucketIdIdx);
                album = findBucket(albums, bucketId);
                if (album == null) {
                    album = new Album();
                    album.bucketId = bucketId;
                    album.name = data.getString(bucketNameIdx);
                    albums.add(album);

                }
                photoItem = new PhotoItem();
                photoItem.bucketId = bucketId;
                photoItem.id = data.getLong(photoIdIdx);
                photoItem.orientation = data.getInt(orientationIdx);
                photoItem.mediaType = 0;
                album.addPhoto(photoItem);
            } while (data.moveToNext());
        }
        // sort
        Collections.sort(albums);
        syncSelection();
    }

    protected void onContentViewCreated(View contentView) {
    }

    protected void loadThumbnail(PhotoItem photoItem, ImageView imageView) {
        // Positional parameters for the loader; the photo id doubles as the cache key in the call
        // below.
        Object[] params = new Object[]{
                0,
                photoItem.id,
                photoItem.orientation,
                decodeOptions
        };
        imageLoader.loadImage(String.valueOf(photoItem.id), params, imageView);
    }

    /**
     * Single-path variant: processes one file, adds it and confirms at once without setting the
     * lock itself.
     */
    public void addPhoto(String path) {
        if (selectionLocked) {
            return;
        }
        PhotoItem photoItem = new PhotoItem();
        photoItem.path = path;
        // The activity is cast to the navigator callback, so the host activity has to implement
        // it.
        PhotoRequest.processImage(photoItem, getActivity(), screenWidth, screenHeight,
                1, (PhotoRequest.NavigatorCallback) getActivity());
        selectedPhotos.add(photoItem);
        // Confirms with a null view, so the confirm listener is run without a clicked view here.
        doneClickListener.onClick(null);
    }

    public void addPhotos(String[] paths) {
        if (paths == null || selectionLocked) {
            return;
        }
        // Locked before processing so repeated calls are ignored until unlockSelection or
        // onResume.
        selectionLocked = true;
        PhotoItem photoItem;
        for (String path : paths) {
            photoItem = new PhotoItem();
            photoItem.path = path;
            PhotoRequest.processImage(photoItem, getActivity(), screenWidth, screenHeight, 1, (PhotoRequest.NavigatorCallback) getActivity());
            selectedPhotos.add(photoItem);
        }

        doneClickListener.onClick(null);
    }

    /**
     * Repeats onCreateView's choice of manager for the current specific path and returns the
     * adapter's album-change result.
     */
    public boolean applyLayoutManager() {
        if (specificPath != null) {
            photoGrid.setLayoutManager(gridLayoutManager);
        } else {
            photoGrid.setLayoutManager(linearLayoutManager);
        }
        return photoAdapter.commitAlbumChange();
    }

    public interface PhotoPickListener {
        void onPhotoPicked(Uri uri);

        void onPickFinished();
    }

    public void unlockSelection() {
        selectionLocked = false;
    }

    public List<PhotoItem> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Override point for the grid width; read in onCreate and again in onDestroyView when the grid
     * manager is rebuilt.
     */
    protected int getColumnCount() {
        return 4;
    }

    public void lockSelection() {
        selectionLocked = true;
    }

    /**
     * Only when a specific path was passed in: selects the first album whose newest photo's file
     * path contains that text and shows its name as the title. The album is picked by its position
     * in the sorted list.
     */
    protected void syncSelection() {
        if (specificPath != null) {
            int albumIndex = 0;
            if (albums != null) {
                for (Album album : albums) {
                    if (album != null && album.photos.size() > 0) {
                        Uri uri = getPhotoUri(album.photos.get(0));
                        String path = FileUtils.getPath(getActivity(), uri);
                        if (path != null && path.contains(specificPath)) {
                            photoAdapter.selectAlbum(albumIndex);
                            getActivity().setTitle(album.name);
                            break;
                        }
                    }
                    // Incremented for null or empty albums too, so albumIndex stays equal to the
                    // list index.
                    albumIndex++;
                }
            }
        }
        // Runs whether or not a specific path was given, so every finished load refreshes the
        // list.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loader utilities are initialised before anything below builds the thumbnail loader.
        LoaderUtils.init();
        super.onCreate(savedInstanceState);
        int columnCount = getColumnCount();
        gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        int thumbnailSize = getResources().getDimensionPixelSize(DimenIds.image_thumbnail_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory at the cost of
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ThumbnailConfig config = new ThumbnailConfig(getActivity(), "myimageloader");
        config.setMemoryCacheRatio(0.25f);
        imageLoader = new ThumbnailLoader(getActivity(), thumbnailSize, options);
        imageLoader.setEmptyImage(DrawableIds.default_empty_photo);
        imageLoader.init(getActivity().getSupportFragmentManager(), config);

        // Lists are created only when missing, so ones already held are kept rather than replaced.
        if (albums == null) {
            albums = new ArrayList<Album>();
        }
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<PhotoItem>();
        }

        if (screenWidth == 0) {
            screenWidth = CorePhotoApplication.getScreenWidth(getActivity());
        }
        if (screenHeight == 0) {
            screenHeight = CorePhotoApplication.getScreenHeight(getActivity());
        }

        // Column width in pixels, used as the thumbnail size, e.g. 1080 / 4 = 270.
        photoAdapter = createAdapter(screenWidth / columnCount);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        photoAdapter.setTypeface(typeface);
        selectedBorder = getResources().getDrawable(DrawableIds.selected_photo_border);
        photoAdapter.setSelectedBackground(selectedBorder);

        Bundle args = getArguments();
        if (args != null) {
            maxCount = args.getInt("EXTRA_MAX_COUNT");
            action = args.getString("EXTRA_ACTION");
            specificPath = args.getString("EXTRA_SPECIFIC_PATH");
        } else {
            // Defaults when no arguments were passed: up to 15 photos in plain multiple-pick mode.
            maxCount = 15;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(TAG, "onCreateLoader()");

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {"_id", "bucket_display_name", "bucket_id", "orientation"};

        // Newest modified images come first, which fixes which photo is first in each album.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        // closes the selection clause to group rows by bucket
        String where = "1) GROUP BY 1, (2";
        // Rows come from the external images table with only the four projected columns read by
        // onLoadFinished.
        return new CursorLoader(getActivity(), contentUri, projection, where, null, sortOrder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.frag_multi_photo_selector, null);

        // toolbar
        Toolbar toolbar = (Toolbar) contentView.findViewById(ViewIds.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        photoGrid = (RecyclerView) contentView.findViewById(ViewIds.photo_grid_rv);
        if (specificPath != null) {
            photoGrid.setLayoutManager(gridLayoutManager);
        } else {
            photoGrid.setLayoutManager(linearLayoutManager);
        }
        photoGrid.setAdapter(photoAdapter);
        photoGrid.addOnScrollListener(new ScrollStateListener(this));

        footer = (LinearLayout) contentView.findViewById(ViewIds.footer);
        // contains matches both "ACTION_MULTIPLE_PICK" and "ACTION_MULTIPLE_PICK_FOR_COLLAGE", so
        // the collage mode also goes through this branch.
        if (action.contains("ACTION_MULTIPLE_PICK")) {
            countButton = (Button) contentView.findViewById(ViewIds.footer_count_btn);
            selectedScrollView = (HorizontalScrollView) footer.findViewById(ViewIds.footer_selected_hsv);
            selectedContainer = (LinearLayout) footer.findViewById(ViewIds.footer_selected_ll);
            final LinearLayout footerRoot = (LinearLayout) contentView.findViewById(ViewIds.footer);
            footerRoot.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this, footerRoot));

            // Collage mode shows the count in the header and hides the count button, so the done
            // listener is not attached to it here.
            if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
                countButtonWidth = 0;
                headerCountView = (TextView) contentView.findViewById(ViewIds.header_count_tv);
                headerCountView.setVisibility(View.VISIBLE);
                headerCountView.setText(selectedPhotos.size() + " / " + maxCount);
                footerRoot.setVisibility(View.VISIBLE);
                countButton.setVisibility(View.GONE);
                contentView.findViewById(ViewIds.footer_collage_ll).setVisibility(View.VISIBLE);

            } else {
                countButton.setText(selectedPhotos.size() + " / " + maxCount);
                countButton.setOnClickListener(doneClickListener);
            }
        } else {
            // Single-pick mode hides the footer; selectedContainer and countButton stay null, so
            // addFooter must not be used in this mode.
            footer.setVisibility(View.GONE);
            View galleryHeader = contentView.findViewById(ViewIds.header_gallery);
            galleryHeader.setVisibility(View.VISIBLE);
            galleryHeader.setOnClickListener(view -> {
                // The header may be clicked after the fragment is detached, when getActivity()
                // returns null.
                if(getActivity()!=null){
                    MultiPhotoSelectorActivity activity = (MultiPhotoSelectorActivity) getActivity();
                    activity.openGalleryPicker();
                }
            });
        }

        // Loader id 0 with this fragment as callbacks; this leads to onCreateLoader and then
        // onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        onContentViewCreated(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        // Nulling albums makes onLoadFinished ignore results that arrive after this point.
        imageLoader.close();
        imageLoader = null;
        selectedBorder = null;
        photoAdapter = null;
        albums = null;
        selectedPhotos = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView()");
        headerCountView = null;
        footer = null;
        selectedScrollView = null;
        selectedContainer = null;
        countButton = null;
        photoGrid = null;
        // Fresh managers for the next view, since onCreate does not run again for it.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), getColumnCount());
        // Emptied with the view; the next onCreateView restarts the loader, which refills it.
        albums.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause()");
        // Turns off paused work and sets early exit before flushing the cache; onResume clears
        // early exit again.
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume()");
        // Returning to the fragment always reopens selection, even after addPhotos locked it.
        selectionLocked = false;
        imageLoader.setExitTasksEarly(false);
        // photoAdapter is null only after onDestroy.
        if (photoAdapter != null)
            photoAdapter.notifyDataSetChanged();
    }

}
