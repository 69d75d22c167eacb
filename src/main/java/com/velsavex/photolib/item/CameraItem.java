package com.velsavex.photolib.item;

import app.collage.core.base.CameraActivity;
import app.editor.ShapeEditor;

import com.velsavex.photolib.item.launcher.CameraSettingsLauncher;

public class CameraItem extends ShapeEditor
{
	public CameraItem(CameraActivity editor)
	{
		super(editor);
	}

	@Override
	protected void onOpenSettings()
	{
		// Camera mode 4 is sent together with settings type 2, added by CameraSettingsLauncher.
		CameraSettingsLauncher.openSettings(cameraActivity, 4);
	}

	@Override
	protected void onOpenPreview()
	{
		// Starts the preview for a result with request code 1, passing the captured output path.
		CameraSettingsLauncher.openPreview(cameraActivity, outputPath);
	}
}
