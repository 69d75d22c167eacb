package app.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.Logger;

import com.isseiaoki.simplecropview.CropImageView;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Crops one image; either writes the result to INTENT_OUT_PATH or saves a new file and passes it
 * to a follow-up screen.
 */
public class PhotoCropActivity extends AppCompatActivity {
    private String outPath;
    private Bitmap sourceBitmap;
    private CropImageView cropView;
    private LinearLayout menuLayout;
    private int selectedIndex;
    /**
     * Guards against a double tap on done while a save runs; it is cleared once the save is over,
     * so done works again after returning from the preview.
     */
    private boolean saving;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if resultCode is RESULT_OK
        if (resultCode == Activity.RESULT_OK) {
            // request code 101: the screen started after cropping
            switch (requestCode) {
                case 101:
                    // The follow-up screen can ask the whole chain to close; the flag is passed
                    // back up to this activity's caller.
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    break;
            }
        }
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == ViewIds.action_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == ViewIds.action_rotate) {
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (id == ViewIds.action_done) {
            if (!saving) {
                saving = true;
                Bitmap croppedBitmap = cropView.getCroppedBitmap();
                if (croppedBitmap != null) {
                    Logger.debug("PhotoCropActivity", "doneBtnClicked Width:" + croppedBitmap.getWidth() + " Height:" + croppedBitmap.getHeight());
                    // With no output path, the crop goes to a new timestamped .jpg in the root
                    // folder.
                    if (outPath == null) {// no output path given: save to a new file and pass it on

                        final File outFile = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg");
                        outPath = outFile.getAbsolutePath();
                        try {
                            // The save frees the bitmap it is given, and the crop may be the very
                            // bitmap the view shows on return, so a copy is saved.
                            PhotoAppUtils.getSharedInstance().saveBitmap(croppedBitmap.copy(croppedBitmap.getConfig(), false), outPath, true);

                            // getActivityClass returns null here, so a subclass must override it
                            // for this launch to work.
                            Intent intent = new Intent(this, getActivityClass(101));
                            intent.putExtra("INTENT_OUT_PATH", outPath);
                            startActivityForResult(intent, 101);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            PhotoAppUtils.showToast(this, "Could not save: " + ex.getMessage());
                        }

                        // Reset so the next save takes this branch again; outPath is only
                        // temporary inside it.
                        outPath = null;

                    } else {
                        try {
                            // On an IOException the activity stays open and done can be retried.
                            PhotoAppUtils.getSharedInstance().saveBitmap(croppedBitmap, outPath, false);
                            // Once saved, the view lets go of its bitmap, which the closing screen
                            // may still draw, and the decoded source is freed, unless it is the
                            // same object as the crop, which the save has freed.
                            cropView.setImageBitmap(null);
                            if (sourceBitmap != null && sourceBitmap != croppedBitmap) {
                                sourceBitmap.recycle();
                                sourceBitmap = null;
                            }
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            PhotoAppUtils.showToast(this, "Could not save: " + e.getMessage());
                        }
                    }
                }
                saving = false;
            }
        }
    }

    protected Class<?> getActivityClass(int code) {
        return null;
    }

    protected void onSetup(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_photo_crop);

        String inPath = getIntent().getStringExtra("INTENT_IN_PATH");
        outPath = getIntent().getStringExtra("INTENT_OUT_PATH");

        // INTENT_IN_PATH takes priority; otherwise the first of INTENT_PATHS is used.
        if (inPath == null && getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            final String[] selectedPaths = getIntent().getStringArrayExtra("INTENT_PATHS");
            if (selectedPaths.length > 0) {
                inPath = selectedPaths[0];
            }
        }

        CropImageView.CropMode cropMode = CropImageView.CropMode.FREE;

        // Decoding is capped at twice the screen size in each direction to limit memory use. A
        // null path or a failed decode leaves the crop view empty.
        sourceBitmap = ImageUtils.decodeBitmapWithinPixels(inPath, CorePhotoApplication.getScreenWidth(this) * 2, CorePhotoApplication.getScreenHeight(this) * 2);

        cropView = (CropImageView) findViewById(ViewIds.cropImageView);
        if (cropView != null && sourceBitmap != null) {
            Logger.debug("PhotoCropActivity", " onCreate() width:" + (sourceBitmap.getWidth()) + " height:" + sourceBitmap.getHeight());
            cropView.setImageBitmap(sourceBitmap);
            cropView.setCropMode(cropMode);
        }

        // Must match the child order in menus_ll, where the square button is 0 and the free button
        // is 1.
        selectedIndex = 1; // index of the free ratio button
        this.menuLayout = (LinearLayout) findViewById(ViewIds.menus_ll);
        if (this.menuLayout != null) {
            View view = this.menuLayout.getChildAt(selectedIndex);
            if (view != null) {
                view.setBackgroundColor(0xA0FFFFFF);
            }
        }

        this.saving = false;

        onSetup();
    }

    public void onRatioClick(View view) {
        // Unmatched ids fall through with index 0, which highlights the square button even though
        // the crop mode is unchanged.
        int ratioIndex = 0;
        int id = view.getId();
        if (id == ViewIds.r1_1_iv) {
            cropView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (id == ViewIds.r_free_iv) {
            ratioIndex = 1;
            cropView.setCropMode(CropImageView.CropMode.FREE);
        } else if (id == ViewIds.r4_3_iv) {
            ratioIndex = 2;
            cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
        } else if (id == ViewIds.r16_9_iv) {
            ratioIndex = 3;
            cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (id == ViewIds.r3_4_iv) {
            ratioIndex = 4;
            cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
        } else if (id == ViewIds.r9_16_iv) {
            ratioIndex = 5;
            cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        }

        // Assumes menuLayout has at least six children; a shorter layout throws here.
        if (ratioIndex != selectedIndex) {
            // remove the highlight from the previous button and put it on the current one
            menuLayout.getChildAt(selectedIndex).setBackgroundColor(0x00FFFFFF);
            menuLayout.getChildAt(ratioIndex).setBackgroundColor(0xA0FFFFFF);

            selectedIndex = ratioIndex;
        }
    }

}
