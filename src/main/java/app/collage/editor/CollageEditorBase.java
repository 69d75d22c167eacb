/*
 * This is the shared base for the collage editors. It keeps the grid part in gridPanel and makes
 * the add button visible while hiding the random button. It drives the BackgroundBlurPart held in
 * overlayHelper: once the surface is ready it builds the default patterns and then applies the
 * background. setImagePaths and setBlurPhotoPath forward to the preview and the blur part.
 */
package app.collage.editor;

import android.view.View;

import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.gl.GlRenderState;
import app.core.pipview.CollageEditorView;
import app.camera.ui.MainEditorHelper;
import app.editor.brush.PatternPanel;
import c.b.a.d.c.collage.part.BackgroundBlurPart;
import c.b.a.d.c.collage.part.PartHelper;

public class CollageEditorBase extends MainEditorHelper {

	protected PartHelper gridPanel;

	public CollageEditorBase(EditorActivity activity) {
		this(activity, activity.findViewById(ViewIds.root_rl), null);
	}

	public CollageEditorBase(EditorActivity activity, View rootView, GlRenderState glState) {
		super(activity, rootView, glState);
	}

	/** The photos picked with add go into the collage preview as photos, not stickers. */
	public void setImagePaths(String[] paths) {
		((CollageEditorView) preview).addImages(paths);
	}

	/**
	 * The call does nothing until createOverlayHelper has filled overlayHelper.
	 */
	public void setBlurPhotoPath(String path) {
		if(overlayHelper != null) {
			((BackgroundBlurPart) overlayHelper).setBlurPhotoPath(path);
		}
	}


	/**
	 * The default patterns are built before applyBackground so that the background has patterns to
	 * use.
	 */
	@Override
	public void onSurfaceReady() {
		super.onSurfaceReady();
		if(overlayHelper != null) {
			((BackgroundBlurPart) overlayHelper).buildDefaultPatterns();
			((PatternPanel) overlayHelper).applyBackground();
		}
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();

		View addButton = rootLayout.findViewById(ViewIds.action_add);
		View randomButton = rootLayout.findViewById(ViewIds.action_random);
		// Either button may be absent from the layout, so each is null-checked.
		if(addButton != null) {
			addButton.setVisibility(View.VISIBLE);
		}
		if(randomButton != null) {
			randomButton.setVisibility(View.GONE);
		}
	}
}
