/*
 * Lets the user pick photos through a picker fragment, then returns the chosen file paths to the
 * caller, forwards them to another activity, or opens a collage editor with them. Setup waits for
 * storage permission, then copies limits and options from the launching intent into the fragment's
 * arguments and shows the fragment. Finishing takes two steps: the pick-done callback or a collage
 * button shows the busy overlay and calls PhotoRequest.waitForCallback with action id 3 or 2, and
 * onCallback sends those ids to finishPicking or confirmSelection. The resultSent and destroyed
 * flags make both of those return early once a result has gone out or the screen is gone.
 */
package app.collage;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.EditorActivity;
import app.imageloader.ImageLoader;
import app.core.util.Logger;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.multiphoto.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.multiphoto.PhotoRequest;
import com.velsavex.corephoto.view.album.PhotoItem;

import java.io.File;
import java.util.List;

/**
 * handles deferred permission request.
 */
public class MultiPhotoSelectorActivity extends AppCompatActivity implements MultiPhotoSelectorFragment.PhotoPickListener, PhotoRequest.NavigatorCallback {
    /**
     * Stays null until initFromIntent runs, which needs storage permission, so onResume,
     * onActivityResult and the back handlers check it first.
     */
    protected MultiPhotoSelectorFragment mPickFragment;
    /**
     * Fewest photos that must be selected; read from INTENT_MULTIPLE_PICK_MIN_NUM, default 0.
     */
    private int minNum;

    private ProgressBar busyProgressBar;
    private TextView busyText;

    /**
     * Decode options shared by every preview; onPhotoPicked changes this same object, so each
     * preview overwrites the previous inSampleSize.
     */
    private BitmapFactory.Options bitmapOptions;
    /**
     * Real display size in pixels, used only to cap the preview decode size.
     */
    private int realScreenWidth;
    private int realScreenHeight;

    private boolean destroyed;
    private String action;

    /**
     * Set by a gallery pick so that the next onResume leaves the busy overlay up once.
     */
    private boolean pendingPick;
    /**
     * True once a result or forward has started; finishPicking and confirmSelection then return
     * early, and onResume clears it.
     */
    private boolean resultSent;

    /**
     * Most photos allowed; defaults to 15 whether or not the intent has extras.
     */
    private int maxNum;
    private String specificFolder;
    /**
     * View id of the last collage button tapped, read later by confirmSelection to choose the
     * collage type.
     */
    private int selectedButton;

    private FrameLayout mainLayout;
    /**
     * When set, from ACTION_FORWARD_ACTIVITY, finishPicking starts this activity with the paths
     * instead of returning them.
     */
    protected Class<?> forwardedActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_multi_photo_selector);
        // Without permission, a request is made and setup continues from
        // onRequestPermissionsResult.
        checkStoragePermission();
    }


    private void checkStoragePermission() {
        if (PermissionHelper.hasStoragePermission(this))
            initFromIntent();
        else PermissionHelper.ensureStoragePermission(this, true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission is checked again rather than reading grantResults; if it is still missing,
        // nothing is set up and the screen stays empty.
        if (PermissionHelper.hasStoragePermission(this))
            checkStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPickFragment != null) {
            // a photo just added from the gallery picker keeps the busy state once
            if (!pendingPick)
                hideBusy();
            else
                pendingPick = false;
            // The layout manager is reapplied only when the caller named a specific folder.
            if (specificFolder != null) {
                mPickFragment.applyLayoutManager();
            }
        }
        // Coming back from a forwarded or editor activity clears the flag, so the user can finish
        // again.
        resultSent = false;
    }





    @Override
    protected void onDestroy() {
        Logger.debug("MultiPhotoSelectorActivity", "num of Editor instances:" + EditorActivity.instanceCount);
        // release shared photo requests only when no editor is open
        if (EditorActivity.instanceCount == 0)
            PhotoRequest.clean(this);
        // Lets late PhotoRequest callbacks reach finishPicking or confirmSelection without acting.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri;
            String path;
            switch (requestCode) {
                // Request 102 comes from openGalleryPicker; its single image is turned into a file
                // path, and a null path adds nothing.
                case 102:
                    uri = data.getData();
                    if (uri != null) {
                        path = FileUtils.getPath(this, uri);
                        Logger.debug("MultiPhotoSelectorActivity", "onActivityResult() path:" + path);
                        if (path != null && mPickFragment != null) {
                            pendingPick = true;
                            mPickFragment.addPhoto(path);
                        }
                    }
                    break;
                // Request 101 is used for forwarded and editor activities; when they report
                // INTENT_DONE_TO_FINISH, the flag is passed back and this screen closes too, so
                // the whole chain closes.
                case 101:
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                // Request 103 carries several images in ClipData; each item's URI is converted
                // with FileUtils.getPath, in order, and the whole array goes to the fragment at
                // once.
                case 103: {
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        String[] paths = new String[clipData.getItemCount()];
                        for (int i = 0; i < paths.length; i++)
                            paths[i] = FileUtils.getPath(this, clipData.getItemAt(i).getUri());

                        if (mPickFragment != null) {
                            mPickFragment.addPhotos(paths);
                        }
                    }
                }
                break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Content URI of a photo in the media store.
     */
    protected Uri getPhotoUri(PhotoItem photo) {
        // Example: id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
    }

    protected void initFromIntent() {
        Intent intent = getIntent();
        action = intent.getAction();
        // A launch with no action counts as a multiple pick, because finishPicking tests
        // action.contains("ACTION_MULTIPLE_PICK").
        if (action == null)
            action = "ACTION_MULTIPLE_PICK";
        minNum = 0;

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // The preview's pixel limit is twice the real screen area: width x 2 x height.
        realScreenWidth = CorePhotoApplication.getRealDisplaySize(this).x;
        realScreenHeight = CorePhotoApplication.getRealDisplaySize(this).y;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Read only when extras exist; without them, specificFolder and forwardedActivity stay
            // null.
            minNum = intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
            maxNum = intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
            specificFolder = intent.getStringExtra("ACTION_SPECIFIC_FOLDER");
            forwardedActivity = (Class<?>) intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
        }
        else {
            maxNum = 15;
        }

        Bundle args = new Bundle();
        // Extras must be read before this, because saveExtrasTo copies maxNum, action and
        // specificFolder into the fragment arguments.
        saveExtrasTo(args);
        initPickerFragment(args);
        // The views are looked up before the commit; showBusy and hideBusy call mainLayout without
        // a null check.
        busyProgressBar = (ProgressBar) findViewById(ViewIds.busy_pb);
        busyText = (TextView) findViewById(ViewIds.busy_tv);
        mainLayout = (FrameLayout) findViewById(ViewIds.fragment_fl);
        Logger.debug("MultiPhotoSelectorActivity", "maxNumOfSelected:" + maxNum);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing, not adding: a recreated screen gets its picker back, and this one takes its
        // place.
        transaction.replace(ViewIds.fragment_fl, mPickFragment);
        transaction.commit();
    }

    protected void initPickerFragment(Bundle args) {
        mPickFragment = (MultiPhotoSelectorFragment) Fragment.instantiate(this,
                MultiPhotoSelectorFragment.class.getName(), args);
    }

    protected void saveExtrasTo(Bundle args) {
        args.putInt("EXTRA_MAX_COUNT", maxNum);
        args.putString("EXTRA_ACTION", action);
        // An empty folder string counts as none, so no EXTRA_SPECIFIC_PATH is set.
        if (specificFolder != null && !"".equals(specificFolder)) {
            args.putString("EXTRA_SPECIFIC_PATH", specificFolder);
        }
    }

    protected void showBusy() {
        if (busyProgressBar != null)
            busyProgressBar.setVisibility(View.VISIBLE);
        if (busyText != null)
            busyText.setVisibility(View.VISIBLE);
        // Dims the fragment area to 10% opacity while busy; hideBusy animates it back to 1.
        mainLayout.animate().alpha(.1f);
    }

    protected void hideBusy() {
        if (busyProgressBar != null)
            busyProgressBar.setVisibility(View.GONE);
        if (busyText != null) {
            busyText.setVisibility(View.GONE);
            // Clearing the text stops an old "n/m" count from showing the next time the overlay
            // appears.
            busyText.setText("");
        }
        mainLayout.animate().alpha(1);
    }

    @Override
    public void onProgress(int progress) {
        // The counter changes only while the busy text is shown; for example, progress 3 with 8
        // selected photos shows "3/8".
        if (busyText.getVisibility() == View.VISIBLE) {
            if (mPickFragment.getSelectedPhotos() != null)
                busyText.setText(progress + "/" + mPickFragment.getSelectedPhotos().size());
        }
    }

    @Override
    public void onPickFinished() {
        showBusy();
        // Action id 3 comes back through onCallback to finishPicking.
        PhotoRequest.waitForCallback(3, this);
    }

    public void openGalleryPicker() {
        showBusy();
        Intent intent;
        // KitKat and later use the document picker; older versions wrap ACTION_GET_CONTENT in a
        // chooser, and both report under request 102.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        } else {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(intent, "Select Picture");
        }
        startActivityForResult(intent, 102);
    }

    @Override
    public void onPhotoPicked(Uri photoUri) {
        Dialog dialog = new Dialog(MultiPhotoSelectorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv = new ImageView(MultiPhotoSelectorActivity.this);
        String photoPath = FileUtils.getPath(MultiPhotoSelectorActivity.this, photoUri);
        // This is the shared field object, not a copy.
        BitmapFactory.Options options = bitmapOptions;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Halves both sides until the area fits; for example, on a 1080x1920 screen the limit is
        // 4,147,200 pixels, so a 4000x3000 photo (12,000,000) halves once to 2000x1500 and
        // inSampleSize becomes 2.
        while (height * width > realScreenWidth * 2 * realScreenHeight) {
            inSampleSize *= 2;
            height /= 2;
            width /= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Tapping the image closes the preview, as does a touch outside it.
        iv.setOnClickListener(v -> dialog.cancel());
        // Decodes with the sample size just set, because bitmapOptions and options are the same
        // object.
        ImageLoader.displayFile(this, photoPath, iv, null, bitmapOptions);
        dialog.addContentView(iv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    @Override
    public void onCallback(int actionId) {
        // Action id 2 comes from the collage buttons and 3 from the pick-done path; other ids are
        // ignored.
        if (actionId == 2) {
            confirmSelection();
        } else if (actionId == 3) {
            finishPicking();
        }
    }

    protected void finishWithResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
        // Set after finish(), so any later finishPicking or confirmSelection call on this instance
        // returns early.
        resultSent = true;
    }

    public void finishPicking() {
        if (resultSent || destroyed)
            return;

        List<PhotoItem> list = mPickFragment.getSelectedPhotos();
        Intent intent = getIntent();
        // contains() also accepts any action whose name includes ACTION_MULTIPLE_PICK.
        if (action.contains("ACTION_MULTIPLE_PICK")) {
            String[] paths = new String[list.size()];
            int i = 0;
            for (PhotoItem photo : list) {
                // The stored path is used as is only for mediaType 0 items; other items are
                // resolved from the media store by id.
                if (photo.path != null && photo.mediaType == 0)
                    paths[i++] = photo.path;
                else
                    paths[i++] = FileUtils.getPath(this, getPhotoUri(photo));
            }
            // paths.length equals the number selected; for example, with minNum 2 and one photo, a
            // toast shows, the selection unlocks, the overlay hides and no result is sent.
            if (paths.length < minNum) {
                resultSent = false;
                mPickFragment.unlockSelection();
                hideBusy();
                PhotoAppUtils.showToast(this, getString(StringIds.str_min_selected_photos, minNum));
                return;
            }
            // The launching intent is reused, so its original extras go along with the paths.
            intent.putExtra("INTENT_PATHS", paths);
        } else {
            // Other actions attach a path only when exactly one photo is selected; otherwise the
            // intent goes out without INTENT_PATHS.
            if (list.size() == 1) {
                PhotoItem photo = list.get(0);
                String path = photo.path;
                if (path != null && photo.mediaType == 0)
                    intent.putExtra("INTENT_PATHS", new String[]{path});
                else {
                    path = FileUtils.getPath(this, getPhotoUri(photo));
                    if (path != null)
                        intent.putExtra("INTENT_PATHS", new String[]{path});
                }
                list.clear();
            }
        }

        // Request 101 lets onActivityResult close this screen when the forwarded activity reports
        // done.
        if (forwardedActivity != null) {
            intent.setClass(this, forwardedActivity);
            startActivityForResult(intent, 101);
            resultSent = true;
        } else
            finishWithResult(intent);
    }

    /**
     * Maps the collage type set in confirmSelection (1 grid, 2 curve, 3 free) to an editor class;
     * this version returns null for every type.
     */
    protected Class<?> getTargetActivity(int embeddedEditorId) {
        return null;
    }

    private void launchTargetActivity(String[] paths, Class<?> activityClazz) {
        // Nothing is launched for an empty selection, and the screen takes taps again.
        if (paths == null || paths.length <= 0) {
            resultSent = false;
            mPickFragment.unlockSelection();
            return;
        }

        Intent intent = new Intent(this, activityClazz);
        // The output file goes in the app's root folder, named by timestamp with a .jpg extension,
        // and its path is passed as INTENT_OUT_PATH.
        File file = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg");
        intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
        intent.putExtra("INTENT_PATHS", paths);
        startActivityForResult(intent, 101);
    }

    public void confirmSelection() {
        if (resultSent || destroyed)
            return;

        // Set before the work below so re-entry is blocked; it is cleared again only on the
        // too-few and empty branches.
        resultSent = true;
        hideBusy();
        List<PhotoItem> list = mPickFragment.getSelectedPhotos();

        // Unlike finishPicking, any non-null stored path is used here, whatever its mediaType.
        if (list.size() >= minNum) {
            String[] paths = new String[list.size()];
            int i = 0;
            for (PhotoItem photo : list) {
                if (photo.path != null)
                    paths[i++] = photo.path;
                else
                    paths[i++] = FileUtils.getPath(this, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
            }
            int type = 1;
            if (selectedButton == ViewIds.btn_grid_collage) {
                type = 1;
            } else if (selectedButton == ViewIds.btn_curve_collage) {
                // Curve collage falls back to the grid type above 9 photos: 10 photos give 1, 9
                // give 2.
                type = paths.length > 9 ?
                        1 : 2;
            } else if (selectedButton == ViewIds.btn_free_collage) {
                type = 3;
            } else {
                // Any other button id launches nothing, and resultSent stays true until the next
                // onResume.
                return;
            }
            launchTargetActivity(paths, getTargetActivity(type));
        } else {
            PhotoAppUtils.showToast(this, getString(StringIds.str_min_selected_photos, minNum));
            resultSent = false;
            mPickFragment.unlockSelection();
        }
    }

    public void onCollageBtnClick(View v) {
        // Stored for confirmSelection, which runs later when action 2 comes back through
        // onCallback.
        selectedButton = v.getId();
        // The selection stays locked until a result is sent or unlockSelection is called on the
        // too-few or empty path.
        mPickFragment.lockSelection();
        showBusy();
        PhotoRequest.waitForCallback(2, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed, because the method returns true for all of them.
        if (item.getItemId() == android.R.id.home) {
            // A true result means the fragment had no inner layout to back out of, so the screen
            // closes; with no fragment yet, for example without permission, it closes too.
            if (mPickFragment == null || mPickFragment.applyLayoutManager()) {
                finish();
            } else {
                setTitle(StringIds.app_name);
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Uses the same rule as the home button in onOptionsItemSelected.
        if (mPickFragment == null || mPickFragment.applyLayoutManager()) {
            super.onBackPressed();
        } else {
            setTitle(StringIds.app_name);
        }
    }
}
