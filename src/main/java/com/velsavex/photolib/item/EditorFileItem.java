/*
 * An EditorMenuPage that opens the shared settings screen as editor type with mode 7. Its preview
 * sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.EditorMenuPage;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class EditorFileItem extends EditorMenuPage
{
	public EditorFileItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 7);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
