/*
 * Drives a freehand drawing tool over the photo editor: menu taps animate into a color picker, a
 * size or eraser seek bar, or an icon stamp list. Each choice updates mode, penColor, penSize,
 * eraserSize or bitmap, and refreshDrawView then pushes them into the drawing view. Colors and
 * sizes persist in the preference store and are reloaded on each show. Closing the tool hands the
 * drawn bitmap to the editor as the queued drawing, while saving blends it into the preview.
 */
package app.editor.brush;

import android.graphics.Bitmap;
import android.view.View;

import app.collage.StringIds;
import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.operation.Operation;
import app.core.photo.pipview.operation.icon.IconItem;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.ThumbMenuItem;
import app.core.pipview.base.OverlayEditorView;
import app.core.util.Logger;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.util.ArrayList;
import java.util.List;

public class DrawingPanel extends EditorHelper {

    private DrawingView drawView;
    /**
     * Stamp image taken from the chosen icon; it is passed to the drawing view in every mode.
     */
    private Bitmap bitmap;

    // 1 = pen, 2 = icon stamp, 3 = eraser
    int mode;
    /**
     * Sizes run 0 to 60, the seek bar scale; colors from the picker are stored fully opaque.
     */
    int penColor,
        penSize,
        eraserSize;
    /**
     * Icon stamps loaded from the icons asset folder in initData; sub item indexes map straight
     * into this list.
     */
    List<Operation> icons;

    public DrawingPanel(EditorActivity activity, MainEditorHelper helper, OverlayEditorView overlayView, DrawingView drawView) {
        super(activity, helper, overlayView);
        this.drawView = drawView;
    }

    private void clearCanvas() {
        int curOpType = getCurrentOpType();
        Logger.debug("PartHelper", "clearCanvas() curOpType:" + curOpType);
        // -1 means no operation is open; otherwise the open one is hidden before the canvas is
        // wiped.
        if (curOpType != -1) {
            hide();
        }
        drawView.clear();
        editor.requestRender();
    }

    private void hideDrawView() {
        // Resets the view, then hands its bitmap to the editor as the queued drawing rather than
        // blending it in.
        drawView.reset();
        commitBitmap(false);
        drawView.setVisibility(View.INVISIBLE);
    }

    private void initDrawView() {
        Logger.debug("PartHelper", "initDrawView()");
        drawView.initialize();

        // Stored preferences win over these defaults, so color and sizes carry over between
        // openings, while mode always restarts at pen.
        penColor = PreferenceStore.getInstance().getInt("DRAWING_PEN_COLOR", 0xffbc00eb);
        penSize = PreferenceStore.getInstance().getInt("DRAWING_PEN_SIZE", 20);
        eraserSize = PreferenceStore.getInstance().getInt("DRAWING_ERASER_SIZE", 20);
        mode = 1;

        drawView.setVisibility(View.VISIBLE);

        editor.requestRender();
        refreshDrawView();
    }

    final void refreshDrawView() {
        // Icon mode gets size 0; for example mode 3 with eraserSize 20 sends 20.
        int size = mode == 1 ? penSize :
                mode == 3 ? eraserSize : 0;
        drawView.setBrush(penColor, size, bitmap, mode);
    }

    @Override
    public void onSubItemClick(int which) {
        int curOpType = getCurrentOpType();
        // Ignores taps past the end of the list, and any tap while the open list isn't the icon
        // list (505).
        if (which >= getSubItems().size() || curOpType != 505) {
            return;
        }
        bitmap = icons.get(which).getBitmap();


        // Icon mode is set after the bitmap is stored, so the refresh stamps that icon.
        mode = 2;
        refreshDrawView();
        setSelectedIndex(which);
        setSubMenuVisible(false);
    }

    @Override
    public void onColorSelected(int color) {
        // Forces the alpha byte to full, so 0x00123456 becomes 0xFF123456.
        penColor = color | 0xFF000000;
        PreferenceStore.getInstance().putInt("DRAWING_PEN_COLOR", penColor);
        refreshDrawView();
    }

    @Override
    public void onProgressChanged(float progress) {
        int curOpType = getCurrentOpType();
        if (curOpType == 504) {
            // Progress 0..1 scales to 0..60, so 0.5 gives 30; other operation types change no size
            // but still refresh.
            eraserSize = (int) (60.0f * progress);
            PreferenceStore.getInstance().putInt("DRAWING_ERASER_SIZE", eraserSize);
        } else if (curOpType == 503) {
            penSize = (int) (60.0f * progress);
            PreferenceStore.getInstance().putInt("DRAWING_PEN_SIZE", penSize);
        }
        refreshDrawView();
    }

    @Override
    public void onMenuItemClick(int index) {
        if (index >= menuItems.size()) {
            return;
        }

        // Every valid menu tap returns to pen mode first; the eraser listener and an icon pick
        // switch away later.
        mode = 1;
        DrawMenuItem item = (DrawMenuItem) menuItems.get(index);
        switch (item.getId()) {
            // 501 color, 503 pen size, 504 eraser and 505 icon list each open after the menu
            // animation; 502 clears at once.
            case 501:
                runAnimation(new DrawColorAnimEndListener(this));
                break;
            case 503:
                runAnimation(new DrawSizeAnimEndListener(this));
                break;
            case 504:
                runAnimation(new DrawEraserAnimEndListener(this));
                break;
            case 502:
                clearCanvas();
                break;
            case 505:
                runAnimation(new DrawImageAnimEndListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * With blend true the strokes go into the preview's drawing at once (on the GL thread, as for a
     * save); with false they are queued as the current drawing.
     */
    public void commitBitmap(boolean blend) {
        Bitmap source = drawView.getBitmap();
        if (blend) {
            editor.loadDrawingBitmap(source);
        } else {
            editor.loadDrawing(source);
        }
    }

    /**
     * Before a save the strokes are put into the preview on the GL thread, so the captured frame
     * holds them.
     */
    public void setSaving(boolean saving) {
        // Only the start of a save commits; passing false does nothing.
        if (saving) {
            commitBitmap(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        icons = new ArrayList<>();
        try {
            String [] files = activity.getAssets().list("icons");

            // An empty folder gives an empty icon list; if an exception is thrown, the icons added
            // so far are kept and the error is logged and reported.
            for (String file : files) {
                IconItem iconItem = new IconItem("icons/" + file);
                icons.add(iconItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    protected void initMenuItems() {
        // Built once; later calls keep the existing list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_clear), "thumbs/menus/menu_delete.png", 502));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_eraser), "thumbs/menus/menu_eraser.png", 504));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_action_size), "thumbs/menus/menu_adjust.png", 503));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_color), "thumbs/menus/menu_drawing.png", 505));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_color), "thumbs/menus/menu_color.png", 501));
        }
    }

    @Override
    public boolean hide() {
        // Leaving the eraser seek bar puts the brush back to pen mode.
        if (getCurrentOpType() == 504) {
            mode = 1;
            refreshDrawView();
        }

        // Only when super.hide returns false is the drawing committed as queued and the view
        // hidden.
        boolean more = super.hide();
        if (!more) {
            hideDrawView();
        }
        return more;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each opening reloads preferences and starts in pen mode.
        initDrawView();
    }

}
