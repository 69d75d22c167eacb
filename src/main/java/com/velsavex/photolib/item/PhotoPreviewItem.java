/*
 * A FiltersEditorHelper that overrides only preview, sending outputPath to PhotoPreviewActivity.
 * Its settings action stays that of the base class.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.FiltersEditorHelper;

import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class PhotoPreviewItem extends FiltersEditorHelper
{
	public PhotoPreviewItem(EditorActivity activity)
	{
		super(activity);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(activity, outputPath);
	}
}
