/*
 * A StickerEditorHelper that opens the shared settings screen as editor type with mode 33. Its
 * preview sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item.collage;

import app.activity.EditorActivity;
import app.collage.editor.StickerEditorHelper;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class FilterThumbnailItem extends StickerEditorHelper
{
	public FilterThumbnailItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 33);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
