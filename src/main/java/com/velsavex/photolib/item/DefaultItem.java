/*
 * A BlendEditor bound to an EditorActivity that adds no behaviour of its own.
 */
package com.velsavex.photolib.item;

import app.activity.EditorActivity;
import app.editor.BlendEditor;

public class DefaultItem extends BlendEditor
{
	public DefaultItem(EditorActivity activity)
	{
		super(activity);
	}
}
