/*
 * These tests check how an overlay layer's hit test follows its size, position, rotation and
 * scale, and how touches on the overlay editor pick and transform layers. The first test sets a
 * sticker's size and transform directly and probes points inside and outside it. The second opens
 * the mirror editor, adds two stickers, and sends hand-built touch events through the view's
 * onTouchEvent. It then checks the selected layer and its centre, scale and rotation. Every event
 * comes from the event helper at the bottom, which packs x, y pairs into one MotionEvent per call.
 */
package app.core.pipview.overlay.core;

import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.field;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.find;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.open;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.runGlQueue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.overlay.StickerItem;

import com.velsavex.mirrorphotofb.MirrorEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The overlay rules: the hit test follows the layer's transform, gestures move, scale and turn the top layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditLayerTest {

    @Test
    public void hitTestFollowsTheLayersRotationAndScale() {
        // A 100 by 40 box with its centre x at 10 spans x from -40 to 60. With the centre y at 0,
        // it spans y from -20 to 20. So (55, 15) lies inside, and (10, 30) lies 10 below the
        // bottom edge.
        EditLayer layer = new StickerItem("thumbs/stickers/a/1.png", 0);
        layer.setContentWidth(100);
        layer.setContentHeight(40);
        layer.setCenterX(10);
        assertTrue(layer.contains(55, 15));
        assertFalse(layer.contains(10, 30));

        // a quarter turn and twice the size: the long side now runs down, 200 long and 80 wide
        layer.setRotation((float) (Math.PI / 2));
        // After the quarter turn, the box spans x 10 ± 40, which is -30 to 50, and y ± 100. (10,
        // 95) and (45, -95) fall inside. (55, 0) is 5 past the right edge, and (10, 105) is 5 past
        // the bottom edge.
        layer.setScaleX(2);
        layer.setScaleY(2);
        assertTrue(layer.contains(10, 95));
        assertTrue(layer.contains(45, -95));
        assertFalse(layer.contains(55, 0));
        assertFalse(layer.contains(10, 105));
    }

    @Test
    public void gesturesPickTheTopLayerAndDragPinchAndTurnIt() throws Exception {
        // Adding stickers to the view needs a running activity, so this test opens the mirror
        // editor instead of building a layer by hand.
        MirrorEditorActivity activity = open(MirrorEditorActivity.class);
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        view.addStickers(new String[]{"thumbs/stickers/a/1.png", "thumbs/stickers/a/2.png"});
        // The GL queue is drained before the private list is read, so both added stickers are
        // present when the test reads it.
        runGlQueue(view);
        // Index 0 is the first sticker added and index 1 the second. The test relies on the later
        // one being the top layer.
        List<?> stickers = (List<?>) field(view, "textOverlays");
        EditLayer under = (EditLayer) stickers.get(0);
        EditLayer top = (EditLayer) stickers.get(1);
        // Both stickers start at centre 0 on each axis, so a touch at the view's middle lands on
        // both of them. The drag below shows that the centre is measured from the view's middle: a
        // 30 px move gives a centre x of 30.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx, cy));
        assertSame(top, view.getSelectedOverlay());
        // one finger drags
        view.onTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx + 30, cy - 10));
        // Only the selected layer moves, and the lower sticker keeps its centre at 0.
        assertEquals(30, top.getCenterX(), 0.01f);
        assertEquals(-10, top.getCenterY(), 0.01f);
        assertEquals(0, under.getCenterX(), 0.01f);
        // a second finger: spreading to twice the distance doubles the size, a quarter twist turns it
        float scale = top.getScaleX();
        // The second finger goes down at cx + 70, so the two fingers are 40 apart with their
        // midpoint at cx + 50.
        view.onTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx + 30, cy - 10, cx + 70, cy - 10));
        // The fingers are now 80 apart (cx + 10 to cx + 90), twice the starting 40, so the scale
        // doubles. The midpoint stays at cx + 50, so the centre does not shift.
        view.onTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx + 10, cy - 10, cx + 90, cy - 10));
        assertEquals(scale * 2, top.getScaleX(), 0.01f);
        assertEquals(scale * 2, top.getScaleY(), 0.01f);
        // The finger vector turns from (80, 0) to (0, 80). Its length stays 80, so the scale is
        // unchanged, and the turn is a quarter turn. The midpoint (cx + 50, cy - 10) is unchanged,
        // so the centre stays at (30, -10).
        view.onTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx + 50, cy - 50, cx + 50, cy + 30));
        assertEquals(Math.PI / 2, top.getRotation(), 0.01f);
        assertEquals(30, top.getCenterX(), 0.01f);
        assertEquals(-10, top.getCenterY(), 0.01f);
        // Lifting the second finger and then the first ends the gesture, so the next ACTION_DOWN
        // starts a fresh selection.
        view.onTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx + 50, cy - 50, cx + 50, cy + 30));
        view.onTouchEvent(event(t, MotionEvent.ACTION_UP, cx + 50, cy - 50));

        // with the top layer moved off, a touch on the lower one picks it and brings it to the top
        top.setPosition(10 * view.getWidth(), 0);
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx, cy));
        assertSame(under, view.getSelectedOverlay());
        assertSame(under, stickers.get(1));
    }

    /**
     * The xy values are read as x, y pairs, one pointer per pair, with ids 0 to n - 1. An odd
     * trailing value is dropped by the integer division. Every event shares the down time t and
     * gets the event time t + 50, precision 1 and zero for the other flags.
     */
    private static MotionEvent event(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t, t + 50, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
