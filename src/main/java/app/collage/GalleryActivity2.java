/*
 * Base gallery screen that shows files with a given suffix from the app's root folder in a grid;
 * the adapter, the cell width and the target activities come from subclass hooks. onCreate creates
 * an empty item list, gets the adapter from createAdapter, and registers a one-time layout
 * listener that reports the grid width. It then loads the files if storage permission is held, or
 * requests it. Tapping a cell opens the file in the activity returned for type 402, and the
 * collage menu starts a multi-pick in the activity for type 401. The static shouldRefresh flag
 * makes onResume reload the list.
 */
package app.collage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.core.util.Logger;

import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity2 extends AppCompatActivity {

    protected GridView photoGrid;
    protected List<Object> items;
    protected BaseAdapter adapter;
    /**
     * Static, so all instances share it; while it is true, each onResume reloads the file list.
     */
    public static boolean shouldRefresh;
    public static int lastViewedPosition;
    protected int selectedIndex;


    /**
     * Called once by GalleryLayoutListener with the grid width minus one item space, divided by
     * two; the base version does nothing.
     */
    protected void onGridWidthKnown(int width) {
    }

    /**
     * Subclasses must return a non-null adapter, because checkPermissionAndLoad and onResume call
     * notifyDataSetChanged on it.
     */
    protected BaseAdapter createAdapter() {
        return null;
    }

    /**
     * Maps a request type (401 for multi-pick, 402 for opening a photo) to an activity class. The
     * base returns null, so subclasses must override it before either path runs.
     */
    protected Class<?> getTargetClass(int type) {
        return null;
    }

    /**
     * Starts the multi-pick activity in the root folder, asking for between 1 and 15 items, with
     * the collage action string.
     */
    private void startMultiPick() {
        Intent intent = new Intent(GalleryActivity2.this, getTargetClass(401));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.putExtra("ACTION_SPECIFIC_FOLDER", PhotoAppUtils.getSharedInstance().getRootFolder().getAbsolutePath());
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        GalleryActivity2.this.startActivity(intent);
    }

    /**
     * Loads the files and refreshes the grid when storage permission is held; otherwise it
     * requests permission, and onRequestPermissionsResult calls this method again once permission
     * is granted.
     */
    private void checkPermissionAndLoad() {
        if (PermissionHelper.hasStoragePermission(this)) {
            loadFiles();
            adapter.notifyDataSetChanged();

        } else {
            PermissionHelper.ensureStoragePermission(GalleryActivity2.this, false); // will load our files after permission granted
        }
    }

    protected void openPhoto(final int position, final boolean afterEdit) {
        // loadFiles only ever adds File objects to items, so the cast holds; position must be
        // inside the list.
        File photoFile = (File) items.get(position);
        Intent intent = new Intent(this, getTargetClass(402));
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_FILE", photoFile);
        intent.putExtra("INTENT_IS_AFTER_EDIT", afterEdit);
        startActivity(intent);
    }

    protected String getFileSuffix() {
        return ".jpg";
    }

    protected void openSlideshowApp() {
        EditorLauncher.openEditor(GalleryActivity2.this, PhotoAppUtils.getSharedInstance().getRootFolder(), "com.velsavex.photoslideshow");
    }

    protected void onPrepare() {

    }

    /**
     * Rebuilds items from scratch: it clears the list, then adds each non-null file that exists
     * and ends with getFileSuffix(). A null result from FileUtils leaves the list empty.
     */
    protected void loadFiles() {
        items.clear();
        List<File> files = FileUtils.getFilesBySuffix(PhotoAppUtils.getSharedInstance().getRootFolder(), getFileSuffix());
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    items.add(file);
                }
            }
        }
    }

    public void onBtnClick(View v) {
        if (v.getId() == ViewIds.btn_gallery_camera) {
            try {
                // The camera activity class name comes from a string resource and is resolved by
                // reflection. If the class is not found, the stack trace is printed and nothing
                // starts, but this gallery still finishes.
                Class<?> cls = Class.forName(getString(StringIds.activity_gallery_camera));
                startActivity(new Intent(this, cls));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        photoGrid = (GridView) findViewById(ViewIds.photo_gv);
        // Nested scrolling on views is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photoGrid.setNestedScrollingEnabled(true);
        }

        items = new ArrayList<Object>();

        adapter = createAdapter();

        // The grid's width is unknown until the first layout pass, so it is passed on later by the
        // listener.
        photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryLayoutListener(this));


        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openPhoto(position, false);
            }
        });

        // Subclass hook that runs after the grid is set up and before files are loaded.
        onPrepare();

        checkPermissionAndLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is inflated only when there is at least one file.
        if (items != null && items.size() > 0) {
            getMenuInflater().inflate(MenuResources.activity_gallery, menu);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == ViewIds.menu_slideshow) {
            openSlideshowApp();
        } else if (itemId == ViewIds.menu_collage) {
            // Set before starting the pick so that onResume reloads the list when the user comes
            // back.
            shouldRefresh = true;
            startMultiPick();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and the results and checks the permission directly.
        if (PermissionHelper.hasStoragePermission(this)) {
            checkPermissionAndLoad();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("GalleryActivity", "onResume() shouldRefresh:" + shouldRefresh);
        // When permission is missing, this requests it again instead of loading the files.
        if (shouldRefresh) {
            checkPermissionAndLoad();
            adapter.notifyDataSetChanged();
        }
    }

}
