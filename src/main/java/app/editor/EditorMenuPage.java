/*
 * Picture-in-picture editor page with a foreground and a background layer, each with its own
 * filter operation, plus a frame style and a template, all pushed to a PipEditorView by
 * applyOperation. The constructor fills the template list, starts on entry 9, and duplicates a
 * single image path so both layers have an image. Menu taps either start animated tab changes
 * (template, effect, blur) or go to the parent. A selection from the open list lands in the layer
 * chosen by backgroundSelected, the frame style or the template, depending on pickMode. Crop, tilt
 * and the image path setters keep imagePaths slots 0 and 1 in step with the view.
 */
package app.editor;

import android.view.View;
import android.widget.TextView;

import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.PipEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;

import com.velsavex.corephoto.support.ItemListFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditorMenuPage extends MainEditorHelper {
	/**
	 * Filters for the foreground and background layers; both start as filters.get(0) in initHelper
	 * and then change separately through the menu or random picks.
	 */
	Operation fgOperation;

	Operation bgOperation;

	/**
	 * Template options from ItemListFactory's effect items; the constructor reads index 9, so at
	 * least 10 are needed.
	 */
	List<Operation> templates;

	Operation template;

	/**
	 * Last non-null path given to setSecondImagePath.
	 */
	String secondImagePath;

	public EditorMenuPage(EditorActivity baseEditor) {
		super(baseEditor);
		templates = createTemplates();
		template  = templates.get(9);
		// A single path is copied into slot 1 as well, so the later set(1, ...) calls in crop and
		// tilt find that slot present.
		if(imagePaths.size() == 1){
			imagePaths.add(imagePaths.get(0));
		}

	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// backgroundSelected starts false, so menu picks go to the foreground layer first.
		enabled = true;
		backgroundSelected = false;
		fgOperation = filters.get(0);
		bgOperation = filters.get(0);
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		// Shows the change-image button and hides the random one.
		rootLayout.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
		rootLayout.findViewById(ViewIds.action_random).setVisibility(View.GONE);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Reloads the random operation codes on each resume, with 7 as the first argument;
		// applyRandomSettings walks this list.
		pendingOperations = EditorSettingsActivity.loadRandomOps(7, activity);
	}

	@Override
	public void applyRandomSettings() {
		resetState();
		pickMode = -1;

		// With no codes loaded, only the reset happens and the view is not updated.
		if (pendingOperations == null) {
			return;
		}

		// Code "10" picks a template, "0" picks two random filters (foreground, then background),
		// "1" picks a random style, and other codes are ignored. A repeated code reruns its pick,
		// so the last pick wins.
		for (String op : pendingOperations) {
			if ("10".equals(op)) {
				// with 17 templates, the last one is never picked at random
				int count = templates.size() == 17 ? 16 : templates.size();
				// Example: with 20 templates, count is 20 and Math.random() * 20 truncates to
				// 0..19; with 17 templates, count is 16, giving 0..15.
				template = templates.get((int) (Math.random() * count));
			} else if ("0".equals(op)) {
				// pickRandomFilter sets currentFilter, so it is read after each call to give the
				// two layers separate picks.
				pickRandomFilter();
				fgOperation = currentFilter;
				pickRandomFilter();
				bgOperation = currentFilter;
			} else if ("1".equals(op)) {
				pickRandomStyle();
			}
		}
		applyOperation();
	}

	@Override
	protected void applyOperation() {
		((PipEditorView) preview).setFgOperation(fgOperation);
		((PipEditorView) preview).setBgOperation(bgOperation);
		((PipEditorView) preview).setFrameOp(currentStyle);
		((PipEditorView) preview).setTemplate(template);
	}

	@Override
	public void onSurfaceReady() {
		// Pushes the current layers, frame and template once the surface exists, before the
		// parent's own handling.
		applyOperation();
		super.onSurfaceReady();
	}

	@Override
	public void onButtonClick(int id) {
		if (id == ViewIds.action_change) {
			ChangeImageAnimListener listener = new ChangeImageAnimListener(this);
			// Clears pickMode, so onMenuItemSelected assigns nothing until a tool sets a mode
			// again.
			pickMode = -1;
			runAnimation(listener);
		} else {
			super.onButtonClick(id);
		}
	}

	@Override
	public void onToolClicked(int position) {
		// Positions past the end of the menu are ignored.
		if (position >= menuItems.size()) {
			return;
		}
		DrawMenuItem item = (DrawMenuItem) menuItems.get(position);
		// The item's id, not its position, picks the action: 1 is effect, 4 is blur, 101 is
		// template, and the rest go to the parent.
		int mode = item.getId();
		switch (mode) {
		case 1:
			runAnimation(new EffectAnimListener(this));
			break;
		case 4:
			runAnimation(new BlurAnimListener(this));
			break;
		case 101:
			runAnimation(new TemplateAnimListener(this));
			break;
		default:
			super.onToolClicked(position);
			break;
		}
	}

	/**
	 * Maps the slider value to a blur radius by multiplying by 50 and truncating, e.g. 0.37 gives
	 * 18.5, which becomes 18.
	 */
	@Override
	public void onSliderChanged(float percent) {
		((PipEditorView) preview).setBlurRadius(((int) (50 * percent)));
	}

	@Override
	public void onCropResultReturned() {
		// Reads the crop result from a fixed hidden file in the cache directory; nothing changes
		// if that file is absent.
		File imageFile = new File(activity.getCacheDir(), ".crop.jpg");
		if (imageFile.exists()) {

			// Both slots take the cropped image, as both layers show it.
			imagePaths.set(0, imageFile.getAbsolutePath());
			imagePaths.set(1, imageFile.getAbsolutePath());
			((PipEditorView) preview).setForegroundImage(imageFile.getAbsolutePath());
			((PipEditorView) preview).setBackgroundImage(imageFile.getAbsolutePath());
		}
	}

	@Override
	public void onTiltResultReturned() {
		// Reads the tilt result from its own fixed hidden cache file; nothing changes if that file
		// is absent.
		File imageFile = new File(activity.getCacheDir(), ".tilt.jpg");
		if (imageFile.exists()) {

			// The same as crop: both slots take the tilted image.
			imagePaths.set(0, imageFile.getAbsolutePath());
			imagePaths.set(1, imageFile.getAbsolutePath());
			((PipEditorView) preview).setForegroundImage(imageFile.getAbsolutePath());
			((PipEditorView) preview).setBackgroundImage(imageFile.getAbsolutePath());
		}
	}

	@Override
	public void setBackgroundSelected(boolean backgroundSelected) {
		// Sets which layer menu picks go to, highlights that layer's filter index (-1 if absent)
		// and pulses that layer in the view.
		this.backgroundSelected = backgroundSelected;
		if (backgroundSelected) {
			selectedIndex = filters.indexOf(bgOperation);
			((PipEditorView) preview).pulseBackground();
		} else {
			selectedIndex = filters.indexOf(fgOperation);
			((PipEditorView) preview).pulseForeground();
		}
		// Refreshes the list so the new selectedIndex is shown.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onMenuItemSelected(int position) {
		// Out-of-range positions skip the assignment, but the parent still gets the call.
		if (position < items.size()) {
			Operation selectedItem = items.get(position);
			// pickMode 1 writes the filter of the selected layer, 2 the frame style and 101 the
			// template; other modes write nothing.
			switch (pickMode) {
			case 1:
				if (backgroundSelected) {
					bgOperation = selectedItem;
				} else {
					fgOperation = selectedItem;
				}
				break;
			case 2:
				currentStyle = selectedItem;
				break;
			case 101:
				template = selectedItem;
				break;
			}
		}
		super.onMenuItemSelected(position);

	}

	protected List<Operation> createTemplates() {
		// Templates are taken from the shared effect item list.
		return ItemListFactory.getEffectItems();

	}

	public void setFirstImagePath(String path) {
		if (path != null) {
			// An editor opened with no paths gets the image as its first one. A null path is ignored.
			if (this.imagePaths.isEmpty()) {
				this.imagePaths.add(path);
			} else {
				// With paths already present, only slot 0 is replaced, and the image goes to the
				// background layer.
				this.imagePaths.set(0, path);
			}
			((PipEditorView) preview).setBackgroundImage(path);
		}
	}

	public void setSecondImagePath(String path) {
		if (path != null) {
			this.secondImagePath = path;
			// An editor opened with no paths gets it as its second one, after the first.
			if (this.imagePaths.size() == 1) {
				this.imagePaths.add(path);
			} else {
				// With two or more paths, slot 1 is replaced, and the image goes to the foreground
				// layer.
				this.imagePaths.set(1, path);
			}
			((PipEditorView) preview).setForegroundImage(path);
		}
	}

	@Override
	protected void initViews() {
		// The preview is a PipEditorView, which every cast to PipEditorView in this class relies
		// on.
		preview = new PipEditorView(activity, this, debugLog);
	}

	@Override
	protected void createOverlayHelper() {
		// this page has no overlay helper

	}

	@Override
	protected void addMenuItems() {
		// The third argument is the id that onToolClicked switches on: ids 101, 1 and 4 are
		// handled here, while 2, 13, 15, 11, 10, 5, 14 and 12 go to the parent.
		menuItems = new ArrayList<>();
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_pip), "thumbs/menus/menu_pip.png",
				101));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png",
				1));
		menuItems.add(
				new MenuItem2(activity.getString(StringIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_more_edit), "thumbs/menus/menu_more_edit.png",
				13));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png",
				15));
		menuItems.add(
				new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png",
				10));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png",
				5));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_blur), "thumbs/menus/menu_blur.png", 4));
		menuItems.add(new MenuItem2(activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png",
				14));
		menuItems.add(
				new MenuItem2(activity.getString(StringIds.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
	}

	@Override
	protected View createPageView(int pageIndex) {

		View parentView = super.createPageView(pageIndex);
		// On page 1 the two effect buttons are relabelled to pick the foreground or the background
		// image.
		if (pageIndex == 1) {
			((TextView) parentView
					.findViewById(ViewIds.effect_full)).setText(activity.getString(StringIds.btn_fg_image));
			((TextView) parentView
					.findViewById(ViewIds.effect_half)).setText(activity.getString(StringIds.btn_bg_image));
		}
		return parentView;
	}
}
