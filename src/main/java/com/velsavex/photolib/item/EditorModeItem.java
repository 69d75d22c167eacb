/*
 * An editor that opens the shared settings screen as editor type with mode 51. Its preview sends
 * outputPath to PhotoPreviewActivity for a result.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.BaseEditor;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class EditorModeItem extends BaseEditor
{
	public EditorModeItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenSettings()
	{
		EditorSettingsLauncher.openSettings(activity, 51);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
