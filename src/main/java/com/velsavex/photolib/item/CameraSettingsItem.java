/*
 * A BlenderCameraHelper whose settings action opens the camera settings screen in mode 2. Its
 * preview sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.BaseEditor;
import app.editor.BlenderCameraHelper;

import com.velsavex.photolib.item.launcher.CameraSettingsLauncher;

public class CameraSettingsItem extends BlenderCameraHelper
{
	public CameraSettingsItem(BaseEditor editor)
	{
		super(editor);
	}

	@Override
	protected void onOpenSettings()
	{
		CameraSettingsLauncher.openSettings(editor, 2);
	}

	@Override
	protected void onOpenPreview()
	{
		CameraSettingsLauncher.openPreview(editor, outputPath);
	}
}
