/*
 * A CollageCameraEditor that opens the camera settings screen with mode 3. Its preview sends
 * outputPath to PhotoPreviewActivity through CameraSettingsLauncher.
 */
package com.velsavex.photolib.item.collage;

import app.activity.BaseEditor;
import app.collage.editor.CollageCameraEditor;

import com.velsavex.photolib.item.launcher.CameraSettingsLauncher;

public class CameraThumbnailItem extends CollageCameraEditor
{
	public CameraThumbnailItem(BaseEditor editor)
	{
		super(editor);
	}

	@Override
	protected void onOpenSettings()
	{
		CameraSettingsLauncher.openSettings(editor, 3);
	}

	@Override
	protected void onOpenPreview()
	{
		CameraSettingsLauncher.openPreview(editor, outputPath);
	}
}
