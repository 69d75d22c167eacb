/*
 * A CollageEditor that opens the shared settings screen as editor type with mode 31. Its preview
 * sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item.collage;

import app.activity.EditorActivity;
import app.collage.editor.CollageEditor;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class EditorThumbnailItem extends CollageEditor
{
	public EditorThumbnailItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 31);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
