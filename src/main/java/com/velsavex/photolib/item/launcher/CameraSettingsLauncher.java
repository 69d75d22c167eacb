/*
 * Static helpers that start the shared settings and preview activities for camera-side items.
 * Settings intents carry the caller's mode together with type 2.
 */
package com.velsavex.photolib.item.launcher;

import android.app.Activity;
import android.content.Intent;

import app.camera.ui.CameraPage;

import com.velsavex.photolib.EditorAndCameraSettingsActivity;
import com.velsavex.photolib.PhotoPreviewActivity;

public class CameraSettingsLauncher extends CameraPage
{
	public static void openSettings(Activity activity, int mode)
	{
		Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
		intent.putExtra("INTENT_SETTINGS_MODE", mode);
		intent.putExtra("INTENT_SETTINGS_TYPE", 2);
		activity.startActivity(intent);
	}

	public static void openPreview(Activity activity, String filePath)
	{
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra("INTENT_OUT_PATH", filePath);
		// Request code 1 is the code the caller's onActivityResult receives when the preview
		// screen returns.
		activity.startActivityForResult(intent, 1);
	}

	protected CameraSettingsLauncher()
	{
		super(null);
	}
}
