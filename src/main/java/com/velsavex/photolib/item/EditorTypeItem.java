/*
 * A MainMenuEditor that opens the shared settings screen as editor type with mode 41. Its preview
 * sends outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.MainMenuEditor;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class EditorTypeItem extends MainMenuEditor
{
	public EditorTypeItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 41);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
