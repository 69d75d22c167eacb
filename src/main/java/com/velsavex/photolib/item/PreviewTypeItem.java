/*
 * A CascadeEditor that opens the shared settings screen as editor type with mode 101. Its preview
 * sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.CascadeEditor;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class PreviewTypeItem extends CascadeEditor
{
	public PreviewTypeItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 101);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
