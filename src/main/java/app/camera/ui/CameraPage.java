/*
 * Camera screen logic built on the shared camera helper: it picks where the captured JPEG is
 * written, sends toolbar buttons to camera actions or animated tab changes, and saves each
 * captured bitmap. initHelper sets the output path and whether the activity ends after a save,
 * reading both the intent's done flag and an image-capture request. onBitmapCaptured then either
 * returns that path to the caller and finishes, or opens a preview when the preference allows and
 * moves to a fresh timestamped path for the next shot. Resume and pause hide the toolbar and
 * forward to the preview; releaseHelpers shows it again on the UI thread.
 */
package app.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import app.collage.EditorSettingsActivity;
import app.collage.ViewIds;
import app.activity.BaseEditor;
import app.core.pipview.base.CameraPreviewView;

import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;

import java.io.File;
import java.io.IOException;

public class CameraPage extends CameraUIHelper {
	/**
	 * When true, a successful save hands the path back through setResult and finishes the activity
	 * instead of staying on the camera.
	 */
	protected boolean finishAfterSave;

	public CameraPage(BaseEditor baseEditor) {
		super(baseEditor);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// The default target is a timestamped .jpg in the app's root folder; the capture-request
		// branch below may replace it.
		outputPath = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg")
				.getAbsolutePath();
		if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			finishAfterSave = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		}

		final Intent intent = activity.getIntent();
		// An image-capture request always finishes after saving. A Uri extra supplies the path,
		// which is kept only if it resolves outside the app's data directory; with no Uri extra,
		// the camera_r1_btn view is hidden instead.
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)
		) {
			Parcelable pathObj = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			finishAfterSave = true;
			if (pathObj instanceof Uri) {
				String requestedPath = ((Uri) pathObj).getPath();
				if (requestedPath != null && !isInsideAppData(requestedPath)) {
					outputPath = requestedPath;
				}
			} else {
				if (activity.findViewById(ViewIds.camera_r1_btn) != null) {
					activity.findViewById(ViewIds.camera_r1_btn).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix
	 * check, and appending the separator keeps a sibling such as dataDir + "x" from counting as
	 * inside. If resolving fails it answers true, so the default path stays in use.
	 */
	private boolean isInsideAppData(String path) {
		try {
			String base = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	protected void initViews() {
		preview = new CameraPreviewView(activity, this, debugLog);
	}

	@Override
	public void onActivityPause() {
		hideToolbar();

		preview.onPause();
	}

	@Override
	public void onButtonClick(int id) {
		if (id == ViewIds.camera_switch_btn) {
			switchCamera();
		} else if (id == ViewIds.camera_capture_ib) {
			prepareSelfTimer();
		} else if (id == ViewIds.camera_random_btn) {
			// Setting pickMode to -1 means onMenuItemSelected below assigns nothing until a tab
			// listener sets a mode again.
			pickMode = -1;
			applyRandomSettings();

		} else if (id == ViewIds.camera_effect_btn) {
			// Tab switches run an animation first; the listener swaps the option list when the
			// animation ends.
			runAnimation(new EffectTabListener(this));
		} else if (id == ViewIds.camera_frame_btn) {
			runAnimation(new FrameTabListener(this));
		} else if (id == ViewIds.camera_quit) {
			activity.onBackPressed();
		} else {
			super.onButtonClick(id);
		}

	}

	@Override
	public void onBitmapCaptured(final Bitmap bitmap) {

		if (bitmap != null) {
			try {

				// Rotates by the editor's orientation before writing, so the saved file is turned
				// to match it.
				Bitmap rotated = ImageUtils.rotateBitmap(bitmap, editor.getOrientation());
				PhotoAppUtils.getSharedInstance().saveBitmap(rotated, outputPath);

				if (finishAfterSave) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_OUT_PATH", outputPath);

					activity.setResult(Activity.RESULT_OK, intent);

					activity.finish();
				} else {
					if (PreferenceStore.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
						onOpenPreview();
					}
					// A fresh timestamped name is taken only after a save that does not finish, so
					// the next shot does not overwrite this one.
					outputPath = new File(PhotoAppUtils.getSharedInstance().getRootFolder(),
							PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath();
				}

			} catch (IOException e) {
				e.printStackTrace();
				PhotoAppUtils.showToast(activity, "Could not save: " + e.getMessage());
				// A caller waiting for the picture gets a cancelled result.
				if (finishAfterSave) {
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
				}
			}
		}
		// Reached for a null bitmap, a saved one and a failed save alike; the parent always
		// receives null.
		super.onBitmapCaptured(null);
	}

	@Override
	public void releaseHelpers() {
		super.releaseHelpers();
		// Flash modes, the flash setting and the toolbar are refreshed on the UI thread after the
		// parent's release.
		activity.runOnUiThread(() -> {
			loadFlashModes();
			applyFlashMode();
			showToolbar();
		});
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Reloads the random operation codes on every resume, with 1 as the first argument.
		pendingOperations = EditorSettingsActivity.loadRandomOps(1, activity);
		hideToolbar();
		preview.onResume();
	}

	@Override
	public void onMenuItemSelected(int position) {
		// The option is applied only when the position is within the current list.
		if (position < items.size()) {
			// pickMode 1 writes the filter and 2 the style; any other value, such as the -1 set by
			// the random button, writes nothing.
			switch (pickMode) {
			case 1:
				currentFilter = items.get(position);
				break;
			case 2:
				currentStyle = items.get(position);
				break;
			}
		}
		super.onMenuItemSelected(position);
	}

}
