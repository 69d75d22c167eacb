/*
 * Static helpers that start the shared settings and preview activities for editor-side items.
 * Settings intents carry the caller's mode together with type 1.
 */
package com.velsavex.photolib.item.launcher;

import android.app.Activity;
import android.content.Intent;

import app.camera.ui.MainEditorHelper;

import com.velsavex.photolib.EditorAndCameraSettingsActivity;
import com.velsavex.photolib.PhotoPreviewActivity;

public class EditorSettingsLauncher extends MainEditorHelper
{
	public static void openSettings(Activity activity, int mode)
	{
		Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
		intent.putExtra("INTENT_SETTINGS_MODE", mode);
		intent.putExtra("INTENT_SETTINGS_TYPE", 1);
		activity.startActivity(intent);
	}

	public static void openPreview(Activity activity, String filePath)
	{
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra("INTENT_OUT_PATH", filePath);
		// The preview is started for a result with request code 1, while settings start without
		// one.
		activity.startActivityForResult(intent, 1);
	}

	protected EditorSettingsLauncher()
	{
		super(null);
	}
}
