/*
 * A SimpleCameraHelper whose preview opens GalleryActivity with outputPath, without a result,
 * unlike the launchers' preview. Settings keep the base behaviour.
 */
package com.velsavex.photolib.item;

import android.content.Intent;

import app.activity.BaseEditor;
import app.editor.SimpleCameraHelper;

import com.velsavex.photolib.GalleryActivity;

public class GalleryItem extends SimpleCameraHelper
{
	public GalleryItem(BaseEditor editor)
	{
		super(editor);
	}
	@Override
	protected void onOpenPreview()
	{
		Intent intent = new Intent(editor, GalleryActivity.class);
		intent.putExtra("INTENT_OUT_PATH", outputPath);
		editor.startActivity(intent);
	}
}
