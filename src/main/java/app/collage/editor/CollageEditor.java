/*
 * This editor arranges the chosen photos in a CollageGridView. initHelper picks a layout sized to
 * the image count, taken from the intent's template index or chosen at random. The Layout and
 * Border tools animate into layout picking (mode 101) or border adjustment, and onMenuItemSelected
 * applies the pick to the preview. Four resize handles mark the selected cell:
 * UpdateHandlesRunnable places them from the viewport, and they are parked at x -3000 to hide
 * them. handlesShown records whether moves should keep them in place. Overlay selection and handle
 * updates are posted to the UI thread.
 */
package app.collage.editor;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.collage.EditorSettingsActivity;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.activity.EditorActivity;
import app.core.gl.GlRenderState;
import app.collage.main.preview.CollageGridView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.overlay.core.EditLayer;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.operation.Operation;
import ui.curve.preset.CurveEditorBase;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.MenuItem2;
import app.camera.ui.EditorHelper;
import app.editor.brush.PatternPanel;
import c.b.a.d.c.collage.part.BackgroundBlurPart;
import c.b.a.d.c.collage.part.ImagePartHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.layout.LayoutLibrary;

import java.util.ArrayList;
import java.util.List;

public class CollageEditor extends CollageEditorBase {

	protected Operation selectedLayout;
	protected List<Operation> layoutMenuItems;
	/**
	 * This is set when a placeholder cell or curve layer is selected. It decides whether
	 * onOverlayMoved re-places the handles or hides them.
	 */
	boolean handlesShown;
	/**
	 * A value of 0 means the handle size has not been measured yet; UpdateHandlesRunnable fills it
	 * in lazily.
	 */
	int handleHalfSize;

	/**
	 * Handle 1 sits on the viewport's right edge and handle 3 on its left. Handles 0 and 2 share
	 * the horizontal center at the two vertical ends.
	 */
	ImageView[] resizeHandles = new ImageView[4];

	public CollageEditor(EditorActivity activity) {
		this(activity, activity.findViewById(ViewIds.root_rl), null);
	}

	/**
	 * The one-shot layout listener reveals the handles and parks them off screen once the views
	 * have a layout.
	 */
	public CollageEditor(EditorActivity activity, View rootView, GlRenderState glState) {
		super(activity, rootView, glState);
		resizeHandles[0] = (ImageView) rootView.findViewById(ViewIds.resize_handle1);
		resizeHandles[1] = (ImageView) rootView.findViewById(ViewIds.resize_handle2);
		resizeHandles[2] = (ImageView) rootView.findViewById(ViewIds.resize_handle3);
		resizeHandles[3] = (ImageView) rootView.findViewById(ViewIds.resize_handle4);
		ViewTreeObserver vto = preview.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ResizeHandlesLayoutListener(this));
	}

	final void showHandles() {
		activity.runOnUiThread(new UpdateHandlesRunnable(this));
	}

	/**
	 * This uses the same three preview calls, in the same order, as a manual layout pick in mode
	 * 101.
	 */
	private void applyLayout() {
		selectedLayout = this.pickRandomItem(layoutMenuItems);
		((CollageGridView) preview).setLayout(selectedLayout);
		((CollageGridView) preview).updateLayoutGeometry();
		((CollageGridView) preview).invalidateLayout();
	}

	// Lets ResizeDispatchRunnable reach the inherited selection handling.
	void dispatchOverlaySelected(EditLayer layer) {
		super.onOverlaySelected(layer);
	}

	/**
	 * The same part serves as gridPanel and as mainHelper, and pickHelperFor hands it out for
	 * placeholder cells.
	 */
	@Override
	protected void createMainHelper() {
		gridPanel = new ImagePartHelper((EditorActivity) activity, this, (OverlayEditorView) preview);
		gridPanel.setEditable(isEditable);
		mainHelper = gridPanel;
	}

	/**
	 * The list is built once. Ids 101 and 102 are handled in onToolClicked; the rest go to the
	 * parent.
	 */
	@Override
	protected void addMenuItems() {
		if(menuItems == null) {
			menuItems = new ArrayList<Operation>();
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_collage_layout), "thumbs/menus/menu_layout.png", 101));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_border), "thumbs/menus/menu_border_adjust.png", 102));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_draw), "thumbs/menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_random), "thumbs/menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
			menuItems.add(new MenuItem2(activity.getString(StringIds.editor_common_reso), "thumbs/menus/menu_reso.png", 3));

		}
	}

	public boolean goBack() {
		return ((CollageGridView) preview).canGoBack();
	}

	@Override
	public void onMenuItemSelected(int position) {
		// Hides the panel first; in mode 101 the index points into items, the layout list.
		selectedIndex = position;
		toggleEditorVisible(false);
		// The item is read before the switch, so position must be valid in items for every mode.
		Operation item = items.get(position);
		switch (pickMode) {
			case 101:
				selectedLayout = items.get(position);
				((CollageGridView) preview).setLayout(selectedLayout);
				((CollageGridView) preview).updateLayoutGeometry();
				((CollageGridView) preview).invalidateLayout();
				preview.requestRender();
				break;
			case 1:
				currentFilter = item;
				selectedIndex = position;
				applyOperation();
				break;
			default:
				super.onMenuItemSelected(position);
				break;
		}
	}

	/**
	 * Selection is deferred to the UI thread. ResizeDispatchRunnable either shows the handles or
	 * calls back into dispatchOverlaySelected.
	 */
	@Override
	public void onOverlaySelected(EditLayer layer) {
		activity.runOnUiThread(new ResizeDispatchRunnable(this, layer));
	}

	@Override
	public void changeImage(String newPath) {
		if (newPath != null) {
			((CollageGridView) preview).changeImage(newPath);
		}
	}

	@Override
	public void releaseHelpers() {
		super.releaseHelpers();
		applyOperation();
	}

	/**
	 * In this editor the slider only drives border width, so a slider value of 10 gives width 0.5.
	 */
	@Override
	public void onSliderChanged(float ratio) {
		((CollageGridView) preview).setBorderWidth(ratio / 20);
		preview.requestRender();
	}

	@Override
	public void onToolClicked(int position) {
		// Positions past the menu are ignored. The options panel closes before any animation
		// starts.
		if (position >= menuItems.size()) {
			return;
		}

		DrawMenuItem item = (DrawMenuItem) menuItems.get(position);
		closeOptionsPanel();
		AnimatorListenerAdapter listener = null;
		switch (item.getId()) {
			case 101:
				listener = new LayoutAnimListener(this);
				break;
			case 102:
				listener = new BorderAdjustAnimListener(this);
				break;
			default:
				// The default path returns early, so runAnimation only ever gets a layout or
				// border listener.
				super.onToolClicked(position);
				return;
		}

		runAnimation(listener);
	}

	@Override
	public void onOverlayMoved(EditLayer layer) {
		// While the handles are active and a curve layer moves, they are re-placed. Any other move
		// hides them and lets the parent handle it.
		if (handlesShown && layer instanceof CurveEditorBase) {
			showHandles();
		} else {
			activity.runOnUiThread(new HideHandlesRunnable(this));
			super.onOverlayMoved(layer);
		}
	}

	@Override
	protected EditorHelper pickHelperFor(EditLayer layer) {
		// handlesShown is reset first, so a null layer or a non-placeholder layer leaves the
		// handles hidden.
		handlesShown = false;
		EditorHelper helper = null;
		if (layer == null) {
			helper = null;
		} else if (layer instanceof PlaceholderOverlay) {
			helper = gridPanel;
			handlesShown = true;
		} else {
			helper = super.pickHelperFor(layer);
		}

		if (handlesShown) {
			showHandles();
		} else {
			resizeHandles[0].setX(-3000);
			resizeHandles[1].setX(-3000);
			resizeHandles[2].setX(-3000);
			resizeHandles[3].setX(-3000);
		}

		return helper;
	}

	/**
	 * A radius slider value of 15 gives a border radius of 1.5.
	 */
	@Override
	public void onBorderRadiusChanged(float ratio) {
		((CollageGridView) preview).setBorderRadius(ratio / 10);
		preview.requestRender();
	}

	/**
	 * imagePaths needs at least one entry for set(0); the preview then loads the new path.
	 */
	public void replaceFirstImage(String newPath) {
		if (newPath != null) {
			imagePaths.set(0, newPath);
			((CollageGridView) preview).setImagePath(newPath);
		}
	}

	@Override
	public void onButtonClick(int id) {
		if (id == ViewIds.action_add) {
			// Adding photos only starts when some cells are empty. The count is handed to the
			// listener.
			int numOfEmptyOverlays = ((CollageGridView) preview).getNumOfEmptyOverlays();
			if (numOfEmptyOverlays > 0) {
				AddPhotosAnimListener listener = new AddPhotosAnimListener(this, numOfEmptyOverlays);
				// pickMode is cleared before the animation so no mode-specific action runs.
				pickMode = -1;
				runAnimation(listener);
			} else {
				PhotoAppUtils.showToast(activity, activity.getString(StringIds.str_all_grids_filled));
			}

			return;
		}

		super.onButtonClick(id);
	}

	@Override
	protected void initViews() {
		preview = new CollageGridView(activity, this, debugLog);
	}

	@Override
	protected void initHelper() {
		// With no image paths, the layout list is sized by the overlay count instead.
		int imageCount = imagePaths.size();
		layoutMenuItems = LayoutLibrary.getLayoutList(imageCount == 0 ? overlays.size() : imageCount);
		int layoutIndex = 0;
		// An intent template index wins over a random pick. The random index is always below the
		// list size, but a template index can be out of range, so 12 with 8 layouts falls back to
		// 0.
		if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			layoutIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		} else {
			layoutIndex = (int) (Math.random() * layoutMenuItems.size());
		}
		
		// A layout that is already chosen is kept, so calling initHelper again does not replace
		// it.
		if(selectedLayout == null) {
			if (layoutIndex >= layoutMenuItems.size()) {
				layoutIndex = 0;
			}
			selectedLayout = layoutMenuItems.get(layoutIndex);
		}
		((CollageGridView) preview).setLayout(selectedLayout);
		super.initHelper();
		// The first filter is set after the parent's init, so filters must be non-empty by then.
		currentFilter = filters.get(0);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		pendingOperations = EditorSettingsActivity.loadRandomOps(31, activity);
	}

	/**
	 * Op "10" picks a random layout, "11" a random background, and "0" a random filter. A single
	 * render follows the loop.
	 */
	@Override
	public void applyRandomSettings() {
		if (pendingOperations != null) {
			for (String pendingOp : pendingOperations) {
				if ("10".equals(pendingOp)) {
					applyLayout();
				} else if ("11".equals(pendingOp)) {
					((PatternPanel) overlayHelper).randomizeBackground();
				} else if ("0".equals(pendingOp)) {
					currentFilter = this.pickRandomItem(filters);
					applyOperation();
				}
			}
		}
		preview.requestRender();
	}

	@Override
	protected void applyOperation() {
		preview.setOperation(currentFilter);
	}

	@Override
	protected void clearOverlaySelection() {
		// Handles are cleared before the parent clears the selection.
		handlesShown = false;
		resizeHandles[0].setX(-3000);
		resizeHandles[1].setX(-3000);
		resizeHandles[2].setX(-3000);
		resizeHandles[3].setX(-3000);
		super.clearOverlaySelection();
	}

	@Override
	protected void createOverlayHelper() {
		// The overlay helper slot holds the blur part, which setBlurPhotoPath and onSurfaceReady cast
		// back.
		overlayHelper = new BackgroundBlurPart((EditorActivity) activity, this, (OverlayEditorView) preview);
		overlayHelper.setEditable(isEditable);
	}

}
