/*
 * A BlenderEditorHelper that opens the shared settings screen as editor type with mode 21. Its
 * preview sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.BlenderEditorHelper;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class EditorPreviewItem extends BlenderEditorHelper
{
	public EditorPreviewItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 21);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
