/*
 * A ShapeEditor that opens the camera settings screen in mode 4 and previews its outputPath in
 * PhotoPreviewActivity through CameraSettingsLauncher.
 */
package com.velsavex.photolib.item;

import app.activity.BaseEditor;
import app.editor.ShapeEditor;

import com.velsavex.photolib.item.launcher.CameraSettingsLauncher;

public class CameraItem extends ShapeEditor
{
	public CameraItem(BaseEditor editor)
	{
		super(editor);
	}

	@Override
	protected void onOpenSettings()
	{
		CameraSettingsLauncher.openSettings(editor, 4);
	}

	@Override
	protected void onOpenPreview()
	{
		CameraSettingsLauncher.openPreview(editor, outputPath);
	}
}
