/*
 * Shows the jpg files of the app's root folder in a ViewPager, one PhotoFragment per file, and
 * acts on the photo in currentFile: share, set as, delete, info and edit. onCreate reads the start
 * file and flags from the intent, finds that file's index in the folder listing and opens the
 * pager there. Launching an editor, or an OK result for request code 1, flags GalleryActivity2 to
 * refresh and reloads the pages through notifyDataSetChanged. Subclasses fill in the empty hooks
 * for editing and extra setup, and PageChangeListener and PhotoPageTransformer are given this
 * activity.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import app.core.util.Logger;
import app.activity.BusyView;
import app.ui.fragment.PhotoFragment;

import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.ShareHelper;
import com.velsavex.corephoto.view.ConfirmDialogBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PhotoActivity extends AppCompatActivity implements BusyView {
    protected ViewPager pager;
    protected PhotoPagerAdapter adapter;
    /**
     * Set when an editor is launched from onBtnClick, so the next onResume refreshes the gallery
     * and the pages.
     */
    protected boolean needsReload;
    protected List<File> photoFiles;
    protected File currentFile;
    /**
     * Index of the current page in photoFiles. It falls back to 0 when the start file is not in
     * the listing.
     */
    protected int position;
    /**
     * When true, the pager holds a single page showing currentFile, and no options menu is
     * inflated.
     */
    protected boolean afterEdit;
    /**
     * 2 on low-memory devices and 1 otherwise. It is passed to each fragment as
     * BUNDLE_IN_SAMPLE_SIZE.
     */
    private int sampleSize;
    /**
     * Stays null until onCreateOptionsMenu finds it, and is never set when afterEdit is true.
     */
    ShareActionProvider shareProvider;
    Intent shareIntent;

    /**
     * Points the intent at the photo through ShareHelper's uri, adds a text extra, then hands the
     * intent to shareProvider. The parameter shadows the field, and shareProvider must be
     * non-null, which onCreateOptionsMenu checks before calling.
     */
    final void attachShareIntent(Intent shareIntent, File photo) {
        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareHelper.getShareUri(this, photo));
        shareIntent.putExtra("android.intent.extra.TEXT", getString(StringIds.instagram_tag));
        shareProvider.setShareIntent(shareIntent);
    }

    @SuppressLint("HandlerLeak")
    private void confirmDelete() {
        // The message is obtained with DeleteHandler as its target, so whatever the dialog sends
        // with it arrives in DeleteHandler.handleMessage.
        Handler confirmHandler = new DeleteHandler(this);
        Message confirm = Message.obtain(confirmHandler);
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this, StringIds.title_warning, StringIds.str_message_delete, android.R.string.cancel, android.R.string.ok, confirm);
        builder.show();
    }

    /**
     * Opens a chooser of apps that accept ACTION_ATTACH_DATA for the file uri. If starting it
     * throws, a toast is shown instead.
     */
    private void setAs() {
        Uri photoUri = Uri.fromFile(currentFile);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(photoUri, "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        try {
            startActivity(Intent.createChooser(intent, "Set As"));
        } catch (Exception e) {
            e.printStackTrace();
            PhotoAppUtils.showToast(this, "This operation is not supported.");
        }
    }

    @Override
    public void showBusy() {
        // The busy view may be absent from the layout, so both showBusy and hideBusy look it up
        // and check for null.
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBusy() {
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.GONE);
        }
    }

    protected void onEditDefault() {
    }

    protected void onSetupExtra() {
    }

    protected void onEditShape() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("PhotoActivity", "onActivityResult");

        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only request code 1 with RESULT_OK does anything; other codes and cancels are
                // ignored.
                if (requestCode == 1) {
                    GalleryActivity2.shouldRefresh = true;
                    // lastViewedPosition is set to the current position before the gallery refreshes.
                    GalleryActivity2.lastViewedPosition = this.position;
                    // Makes the pager call getItemPosition for each page, which reloads that
                    // page's photo.
                    adapter.notifyDataSetChanged();
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    public void onBtnClick(View v) {
        // There is nothing to act on when the folder listing is empty or missing.
        if (photoFiles == null || photoFiles.size() == 0) return;

        if (currentFile != null) {
            int viewId = v.getId();
            if (viewId == ViewIds.btn_editor_shape) {
                onEditShape();
            } else if (viewId == ViewIds.btn_editor_default) {
                onEditDefault();
            } else if (viewId == ViewIds.messenger_send_btn) {
                ShareHelper.shareImage(PhotoActivity.this, currentFile, "image/*");
            } else {
                // Any other button id is passed to EditorLauncher as the kind of edit, and the
                // flag makes every later resume refresh.
                EditorLauncher.launchEditor(this, currentFile, v.getId());
                needsReload = true;
            }
        } else {
            Logger.error("PhotoActivity", "photoFile is NULL.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_photo);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sampleSize = CorePhotoApplication.isLowMemoryClass(this) ? 2 : 1;
        // A first value only: it is replaced below by the file's index in the listing.
        this.position = getIntent().getExtras().getInt("INTENT_POSITION");
        this.afterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
        this.currentFile = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
        this.photoFiles = FileUtils.listFiles(PhotoAppUtils.getSharedInstance().getRootFolder(), ".jpg");
        // The page comes from the file itself, not from INTENT_POSITION. indexOf relies on
        // File.equals, which compares path names.
        this.position = photoFiles.indexOf(currentFile);
        // A file missing from the listing, or a null INTENT_FILE, opens the first page.
        if (position == -1) position = 0;

        pager = (ViewPager) findViewById(ViewIds.photos_pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new PageChangeListener(this));

        Logger.debug("PhotoActivity", "position:" + position + " files size:" + photoFiles.size());
        pager.setCurrentItem(position);
        // Guards an empty listing, where index 0 is invalid; in that case currentFile stays the
        // intent's file.
        if (position < photoFiles.size()) {
            currentFile = photoFiles.get(position);
        }

        pager.setPageTransformer(true, new PhotoPageTransformer(this));

        // hide the permanent menu key flag so the overflow menu is always shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // If this field is absent on a platform, the exception is printed and setup carries
            // on.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The subclass hook runs last, after the pager and currentFile are ready.
        onSetupExtra();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // After an edit no menu is inflated, so the share and other items are absent.
        if (!afterEdit) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(MenuResources.activity_photo, menu);
            // Locate MenuItem with ShareActionProvider
            try {
                //noinspection deprecation
                MenuItem item = menu.findItem(ViewIds.menu_share);
                shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // The provider is wired only when both it and the file exist.
                if (shareProvider != null && currentFile != null) {
                    attachShareIntent(shareIntent, currentFile);
                } else {
                    Logger.error("PhotoActivity", "ShareActionProvider is null");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Home always closes. Every other item needs currentFile and logs an error when it is
        // null.
        if (itemId == android.R.id.home) {
            finish();
        } else if (currentFile != null) {
            if (itemId == ViewIds.btn_instagram) {
                ShareHelper.shareToInstagram(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_facebook) {
                ShareHelper.shareWithCaption(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_whatsapp) {
                ShareHelper.shareToWhatsapp(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_twitter) {
                ShareHelper.shareToTwitter(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_messenger) {
                ShareHelper.shareImage(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_share) {
                ShareHelper.shareViaChooser(PhotoActivity.this, currentFile, "image/*");
            } else if (itemId == ViewIds.btn_set_as) {
                setAs();
            } else if (itemId == ViewIds.btn_delete) {
                confirmDelete();
            } else if (itemId == ViewIds.btn_info) {
                PhotoAppUtils.showPhotoInfo(PhotoActivity.this, currentFile);
            }
        } else {
            Logger.error("PhotoActivity", "photoFile is NULL.");

        }
        // Returns true for every item, so ids that match nothing are also reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("PhotoActivity", "onResume");
        hideBusy();
        // needsReload is never cleared, so every later resume refreshes again.
        if (needsReload) {
            GalleryActivity2.shouldRefresh = true;
            GalleryActivity2.lastViewedPosition = this.position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads photoFiles, afterEdit, currentFile and sampleSize from the activity each time it is
     * asked, so changes to them show up after notifyDataSetChanged.
     */
    private class PhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // After an edit the pager shows a single page, the edited file.
            return afterEdit ? 1 : photoFiles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // called when notifyDataSetChanged is called. Allows refresh of all fragments
            ((PhotoFragment) object).loadPhoto();
            // The inherited result is POSITION_UNCHANGED, so existing fragments are kept and only
            // reload their photo.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // After an edit the single page is the edited file, wherever it is in the folder
            // listing, or if the listing is empty.
            final File file = afterEdit ? currentFile : photoFiles.get(position);
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();

            // The fragment receives a path and a sample size rather than the File. For example, on
            // a low-memory device every page gets a sample size of 2.
            args.putString("BUNDLE_PATH", file.getAbsolutePath());
            args.putInt("BUNDLE_IN_SAMPLE_SIZE", sampleSize);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
