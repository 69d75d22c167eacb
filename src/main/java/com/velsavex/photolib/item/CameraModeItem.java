/*
 * A HalfEffectEditor that opens camera-type settings in mode 5 but previews outputPath through
 * EditorSettingsLauncher. Both launchers start the same preview screen with the same extras.
 */
package com.velsavex.photolib.item;

import app.activity.BaseEditor;
import app.editor.HalfEffectEditor;

import com.velsavex.photolib.item.launcher.CameraSettingsLauncher;
import com.velsavex.photolib.item.launcher.EditorSettingsLauncher;

public class CameraModeItem extends HalfEffectEditor
{
	public CameraModeItem(BaseEditor editor)
	{
		super(editor);
	}

	@Override
	protected void onOpenSettings()
	{
		CameraSettingsLauncher.openSettings(editor, 5);
	}

	@Override
	protected void onOpenPreview()
	{
		EditorSettingsLauncher.openPreview(editor, outputPath);
	}
}
