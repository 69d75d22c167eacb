/*
 * A CollageEditorHelper that opens the shared settings screen as editor type with mode 32. Its
 * preview sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item.collage;

import app.activity.EditorActivity;
import app.collage.editor.CollageEditorHelper;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class CropThumbnailItem extends CollageEditorHelper
{
	public CropThumbnailItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 32);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
