/*
 * Shows a saved output image, given as a file path in the INTENT_OUT_PATH extra, with its
 * dimensions and file size, and routes button, menu and dialog clicks through dispatchClick to
 * share, social, rate, info or editor actions. The image is loaded twice: a half-size RGB_565 copy
 * into the preview and a full-size copy into a hidden expanded view that animateExpand zooms up
 * from the preview's on-screen bounds. Unmatched ids go to launchAction, which opens an editor on
 * the file and sets needsRefresh so onResume reloads both images. Subclasses hook in through
 * onPhotoReady, onGiftClicked and launchAction.
 */
package app.collage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.BusyView;
import app.imageloader.ImageLoader;
import app.core.util.Logger;

import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.ShareHelper;
import com.velsavex.corephoto.support.SocialUtils;

import java.io.File;

public class PhotoPreviewActivity2 extends AppCompatActivity implements BusyView {
    Animator transitionAnimator;
    TextView photoPathView;
    TextView photoInfoView;

    private ImageView photoPreviewImage;
    private BitmapFactory.Options decodeOptions;
    private AlertDialog rateDialog;
    protected boolean needsRefresh;
    protected void onPhotoReady() {
    }

    @Override
    public void onBackPressed() {
        // While expanded, Back fires the expanded image's click listener set by animateExpand, so
        // the press acts on the zoomed view instead of closing the activity.
        if (isExpanded) {
            expandedImage.callOnClick();
        } else {
            super.onBackPressed();
        }
    }

    private Bitmap defaultBitmap;
    Toolbar toolbar;
    LinearLayout centerLayout;
    ImageView expandedImage;
    protected File outputFile;
    boolean isExpanded;
    /**
     * Zooms expandedImage from the on-screen bounds of view to the full container while fading the
     * toolbar and centre layout out and the path label in; a later click on the expanded image
     * goes to a CollapseClickListener given the start bounds, start scale and source view.
     */
    private void animateExpand(View view) {
        // Cancel any running transition first so two animator sets never drive the same properties
        // at once.
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
        }
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        view.getGlobalVisibleRect(startBounds);
        findViewById(ViewIds.container).getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rects are shifted into the container's coordinates, the space the View.X and View.Y
        // animations below work in.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        // Widen the start bounds to the container's aspect ratio so both axes scale by the same factor
        float finalRatio = ((float) finalBounds.width()) / finalBounds.height();
        float startScale;
        // Example: a 1080x1920 container (ratio 0.5625) and a 400x400 preview (ratio 1) take the
        // else branch: startScale = 400/1080 ≈ 0.370 and deltaHeight = (1920*0.370 - 400)/2 ≈ 156,
        // so the start rect grows to about 400x711, the container's shape.
        if (finalRatio > ((float) startBounds.width()) / startBounds.height()) {
            startScale = ((float) startBounds.height()) / finalBounds.height();
            float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            startScale = ((float) startBounds.width()) / finalBounds.width();
            float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }
        // The source view is hidden so only the zooming copy shows; photoInfoView appears at once,
        // as it has no fade.
        view.setAlpha(0.0f);
        this.expandedImage.setVisibility(View.VISIBLE);
        this.photoPathView.setVisibility(View.VISIBLE);
        this.photoInfoView.setVisibility(View.VISIBLE);
        // A top-left pivot makes the scaling grow from the same corner that the X and Y animations
        // move.
        this.expandedImage.setPivotX(0.0f);
        this.expandedImage.setPivotY(0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this.expandedImage, View.X, startBounds.left, finalBounds.left)).with(ObjectAnimator.ofFloat(this.expandedImage, View.Y, startBounds.top, finalBounds.top)).with(ObjectAnimator.ofFloat(this.expandedImage, View.SCALE_X, startScale, 1.0f)).with(ObjectAnimator.ofFloat(this.expandedImage, View.SCALE_Y, startScale, 1.0f)).with(ObjectAnimator.ofFloat(this.toolbar, View.ALPHA, 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(this.centerLayout, View.ALPHA, 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(this.photoPathView, View.ALPHA, 0.0f, 1.0f));
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ShowAnimatorListener(this));
        set.start();
        // Kept so a later expand can cancel it.
        this.transitionAnimator = set;
        this.expandedImage.setOnClickListener(new CollapseClickListener(this, startBounds, startScale, view));
    }

    protected void onGiftClicked() {

    }
    public void onBtnClick(View view) {
        dispatchClick(view.getId());
    }

    /**
     * Plain if-else chain over view and menu ids; any id not matched here falls through to
     * launchAction and opens the editor.
     */
    private void dispatchClick(int viewId) {
        if (viewId == ViewIds.photo_preview_iv) {
            animateExpand(photoPreviewImage);
        }
        else if (viewId == ViewIds.btn_facebook) {
            ShareHelper.shareWithCaption(this, this.outputFile, "image/*");
        } else if (viewId == ViewIds.btn_instagram) {
            ShareHelper.shareToInstagram(this, this.outputFile, "image/*");
        } else if (viewId == ViewIds.btn_twitter) {
            ShareHelper.shareToTwitter(this, this.outputFile, "image/*");
        } else if (viewId == ViewIds.btn_whatsapp) {
            ShareHelper.shareToWhatsapp(this, this.outputFile, "image/*");
        } else if (viewId == ViewIds.btn_messenger || viewId == ViewIds.messenger_send_btn) {
            ShareHelper.shareImage(this, this.outputFile, "image/*");
        } else if (viewId == ViewIds.btn_share) {
            ShareHelper.shareViaChooser(this, this.outputFile, "image/*");
        }
        else if (viewId == ViewIds.menu_home) {
            // Returns RESULT_OK with INTENT_DONE_TO_FINISH set to true, so the launching activity
            // receives the flag in its result.
            Intent data = new Intent();
            data.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (viewId == ViewIds.btn_home_gift) {
            // The busy indicator stays up until onResume hides it; onGiftClicked does nothing in
            // this class.
            showBusy();
            onGiftClicked();
        } else if (viewId == ViewIds.btn_rate) {
            // Storing PREF_USER_CLICKED_RATE stops onCreate from offering the rate dialog again.
            showBusy();
            SocialUtils.rateApp(this);
            dismissRateDialog();
            PreferenceStore.getInstance().putBoolean("PREF_USER_CLICKED_RATE", true);
        } else if (viewId == ViewIds.btn_cancel) {
            dismissRateDialog();
        } else if (viewId == ViewIds.btn_follow_instagram) {
            SocialUtils.openInstagram(this);
        } else if (viewId == ViewIds.btn_follow_facebook) {
            SocialUtils.followFacebook(this);
        } else if (viewId == ViewIds.btn_follow_twitter) {
            SocialUtils.followTwitter(this);
        } else if (viewId == ViewIds.btn_follow_google) {
            SocialUtils.followGoogle(this);
        } else if (viewId == ViewIds.btn_info) {
            PhotoAppUtils.showPhotoInfo(this, this.outputFile);
        } else {
            launchAction(viewId);
        }
    }

    /**
     * Rate now and later report as btn_rate and btn_cancel, like the rate buttons of a layout.
     */
    private void showRateDialog() {
        rateDialog = new AlertDialog.Builder(this, StyleRes.AppCompatAlertDialogStyle)
                .setTitle(StringIds.rate_title)
                .setMessage(getString(StringIds.rate_content))
                .setPositiveButton(StringIds.rate_now, (dialog, which) -> dispatchClick(ViewIds.btn_rate))
                .setNegativeButton(StringIds.rate_remind_later, (dialog, which) -> dispatchClick(ViewIds.btn_cancel))
                .show();
    }

    /**
     * Works whether or not a dialog exists or is showing, and always drops the reference.
     */
    private void dismissRateDialog() {
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        rateDialog = null;
    }

    /**
     * Default for unmatched ids: hands the file and the clicked id to EditorLauncher and marks
     * both images for reload on the next onResume.
     */
    protected  void launchAction(int viewId) {
        EditorLauncher.launchEditor(this, this.outputFile, viewId);
          needsRefresh = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_photo_preview);
        this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.centerLayout = (LinearLayout) findViewById(ViewIds.center_ll);
        String outPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        // INTENT_OUT_PATH is required, since new File(null) throws NullPointerException.
        this.outputFile = new File(outPath);
        this.photoPreviewImage = (ImageView) findViewById(ViewIds.photo_preview_iv);
        this.expandedImage = (ImageView) findViewById(ViewIds.expanded_image);
        this.photoPathView = (TextView) findViewById(ViewIds.photo_path_tv);
        this.photoPathView.setText(outPath);
        this.photoInfoView = (TextView) findViewById(ViewIds.photo_info1_tv);
        this.decodeOptions = new BitmapFactory.Options();
        this.defaultBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.default_empty_photo);
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, just for
        // the size label.
        this.decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.outputFile.getAbsolutePath(), this.decodeOptions);
        int width = this.decodeOptions.outWidth;
        int height = this.decodeOptions.outHeight;
        this.photoInfoView.setText(width + "x" + height + "   " + FileUtils.formatFileSize(this.outputFile.length()));

        // The same Options object is reused, so bounds-only mode must be turned off before real
        // decodes. The preview gets a half-size RGB_565 decode, e.g. 4000x3000 becomes 2000x1500
        // at 2 bytes per pixel.
        this.decodeOptions.inJustDecodeBounds = false;
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        this.decodeOptions.inSampleSize = 2;
        ImageLoader.displayFile(this, this.outputFile.getAbsolutePath(), this.photoPreviewImage, this.defaultBitmap, this.decodeOptions);
        // The expanded copy is full size and uses ARGB_8888 only when isMediumMemoryClass reports
        // true.
        this.decodeOptions.inPreferredConfig = CorePhotoApplication.isMediumMemoryClass(this) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        this.decodeOptions.inSampleSize = 1;
        ImageLoader.displayFile(this, this.outputFile.getAbsolutePath(), this.expandedImage, this.defaultBitmap, this.decodeOptions);
        if (!PreferenceStore.getInstance().getBoolean("PREF_USER_CLICKED_RATE", false)) {
            int numOfOpened = PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0);
            int lastShowNumOfOpened = PreferenceStore.getInstance().getInt("PREF_LAST_SHOW_NUM_OF_OPENED", 0);
            Logger.debug("PhotoPreviewActivity", " numOfOpened:"+numOfOpened+" lastShowOpenTimes:"+lastShowNumOfOpened);
            // The prompt shows once the open count exceeds the count at the last prompt by more
            // than 10: with 15 and 4 the gap of 11 shows it and stores 15, so the next prompt
            // needs a count of 26.
            if (numOfOpened - lastShowNumOfOpened > 10) {
                showRateDialog();
                PreferenceStore.getInstance().putInt("PREF_LAST_SHOW_NUM_OF_OPENED", numOfOpened);
            }
        }
        // Subclass hook, run after both image loads are requested.
        onPhotoReady();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item ids reach dispatchClick through onOptionsItemSelected, so ones it doesn't
        // match open the editor.
        getMenuInflater().inflate(MenuResources.activity_photo_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation just finishes, without the INTENT_DONE_TO_FINISH result that menu_home
        // sets.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        dispatchClick(id);
        return true;
    }

    /**
     * Shows the busy progress indicator, if the layout has one.
     */
    @Override
    public void showBusy() {
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the busy progress indicator, if the layout has one.
     */
    @Override
    public void hideBusy() {
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any busy indicator shown before leaving for the rating or gift actions.
        hideBusy();
        if (needsRefresh) {
            // Old backgrounds are recycled before reloading, then both images are decoded again:
            // half-size RGB_565 for the preview and full-size ARGB_8888 for the expanded view.
            ImageUtils.recycleDrawable(this.photoPreviewImage.getBackground());
            ImageUtils.recycleDrawable(this.expandedImage.getBackground());

            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inSampleSize = 2;
            ImageLoader.displayFile(this, outputFile.getAbsolutePath(), photoPreviewImage, defaultBitmap,
                    decodeOptions);

            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inSampleSize = 1;
            ImageLoader.displayFile(this, outputFile.getAbsolutePath(), this.expandedImage, this.defaultBitmap, this.decodeOptions);
        }
    }
}
