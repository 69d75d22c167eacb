/*
 * Each gesture runs on one picked item, one reused GestureEvent and two reused TransformSink
 * objects. anchor records the touch geometry and the item's transform when a gesture starts or its
 * pointer count changes. move then computes an absolute transform from that anchor instead of
 * adding up small per-event steps. Re-anchoring on pointer changes keeps the item from jumping
 * when a finger is added or lifted. The moved flag, set by travel or by a second finger, decides
 * on release whether the touch counts as a click.
 */
package app.core.pipview.gesture;

import android.view.MotionEvent;

/**
 * Turns touches into drag, pinch-scale and two-finger-rotate transforms of one picked item. On
 * touch down the listener picks the item under the finger and describes its current transform;
 * each move hands it a new transform computed from the start transform and how the touch points
 * have moved since. A short touch without movement is a click.
 */
public class GestureHandler<T> {

    /** The item side: picks, describes and moves items. */
    public interface GestureListener<T> {
        /**
         * A null result means nothing was picked: later moves are ignored and no click is
         * reported.
         */
        T pickOverlay(GestureEvent event);

        /**
         * Fills the start sink with the item's current transform, including the flags that say
         * which parts a gesture may change.
         */
        void describeTransform(T overlay, TransformSink sink);

        /**
         * The handler ignores the boolean this returns.
         */
        boolean dragOverlay(T overlay, TransformSink sink, GestureEvent event);

        /**
         * Called only for a touch that stayed within the slop with one finger and lasted under
         * CLICK_TIME.
         */
        void onOverlayClicked(T overlay, GestureEvent event);
    }

    /**
     * Pixel spans below this are not used as scale ratios, so fingers that nearly touch do not
     * produce huge or undefined scales.
     */
    private static final float MIN_SPAN = 10f;
    /**
     * Pixels of travel on either axis before a single-finger touch stops counting as a click.
     */
    private static final float CLICK_SLOP = 12f;
    /**
     * Milliseconds from down to up for a touch to count as a click.
     */
    private static final long CLICK_TIME = 300L;
    /**
     * The lower bound on every scale a pinch can produce.
     */
    private static final float MIN_SCALE = 0.05f;

    private final GestureListener<T> listener;
    private final GestureEvent event = new GestureEvent();
    private final TransformSink start = new TransformSink();
    /**
     * The same object is handed to dragOverlay on every move, so a listener that keeps it sees it
     * change.
     */
    private final TransformSink current = new TransformSink();
    private T picked;
    /**
     * The pointer count at the last anchor; a move with a different count re-anchors instead of
     * moving.
     */
    private int startPointers;
    private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;
    private float downX, downY;
    private long downTime;
    private boolean moved;

    public GestureHandler(GestureListener<T> listener) {
        this.listener = listener;
    }

    public boolean handleTouch(MotionEvent ev) {
        // Every touch is first read with all its pointers; pointer up and pointer down read it
        // again below.
        event.read(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                picked = listener.pickOverlay(event);
                downX = event.getX();
                downY = event.getY();
                downTime = ev.getEventTime();
                moved = false;
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer set changed: continue from the item's transform as it is now.
                event.readWithout(ev, ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1);
                anchor();
                // Any change in pointers rules out a click for the rest of the touch.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (picked != null) {
                    // A second finger also counts as movement, even if no finger travelled.
                    if (Math.abs(event.getX() - downX) > CLICK_SLOP || Math.abs(event.getY() - downY) > CLICK_SLOP
                            || event.getPointerCount() > 1) {
                        moved = true;
                    }
                    if (event.getPointerCount() != startPointers) {
                        anchor();
                    } else {
                        move();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The click uses the event time of the up against the down time, so a slow tap
                // with no travel is not a click.
                if (picked != null && !moved && ev.getEventTime() - downTime < CLICK_TIME) {
                    listener.onOverlayClicked(picked, event);
                }
                // Cleared so stray moves after the up do nothing until the next down.
                picked = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                picked = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The pointer count, midpoint, spans and angle saved here, together with the item's start
     * transform, are the base that every later move measures from.
     */
    private void anchor() {
        startPointers = event.getPointerCount();
        startX = event.getMidX();
        startY = event.getMidY();
        startSpan = event.getSpan();
        startSpanX = event.getSpanX();
        startSpanY = event.getSpanY();
        startAngle = event.getAngle();
        if (picked != null) {
            listener.describeTransform(picked, start);
        }
    }

    private void move() {
        // The item moves by the same amount as the finger midpoint; for example, start.x 100,
        // startX 50 and a midpoint now at 80 give x = 130.
        float x = start.x + event.getMidX() - startX;
        float y = start.y + event.getMidY() - startY;
        float scale = start.scale;
        float scaleX = start.scaleX;
        float scaleY = start.scaleY;
        float angle = start.angle;
        if (event.getPointerCount() > 1) {
            // For example, start scale 1 with a span going from 100 to 150 pixels gives scale 1.5;
            // either span at or below MIN_SPAN keeps the start scale.
            if (startSpan > MIN_SPAN && event.getSpan() > MIN_SPAN) {
                scale = Math.max(MIN_SCALE, start.scale * event.getSpan() / startSpan);
            }
            if (startSpanX > MIN_SPAN && event.getSpanX() > MIN_SPAN) {
                scaleX = Math.max(MIN_SCALE, start.scaleX * event.getSpanX() / startSpanX);
            }
            if (startSpanY > MIN_SPAN && event.getSpanY() > MIN_SPAN) {
                scaleY = Math.max(MIN_SCALE, start.scaleY * event.getSpanY() / startSpanY);
            }
            // The turn is the change in the angle between the two fingers, in radians, added to
            // the start angle.
            angle = start.angle + event.getAngle() - startAngle;
        }
        // The update flags come from the start transform unchanged; configure resets the deltas,
        // so they are set after it.
        current.configure(x, y, start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
        // The deltas measure from the anchor, not from the previous move.
        current.deltaX = event.getMidX() - startX;
        current.deltaY = event.getMidY() - startY;
        listener.dragOverlay(picked, current, event);
    }

    /** Where the touch is: the first pointer, the pointer count, and the spread of two pointers. */
    public static class GestureEvent {
        private float x, y, x2, y2;
        private int pointerCount;

        void read(MotionEvent ev) {
            readWithout(ev, -1);
        }

        void readWithout(MotionEvent ev, int skipIndex) {
            int n = ev.getPointerCount();
            // When the skipped pointer is index 0 and others remain, index 1 stands in as the
            // first pointer.
            int first = skipIndex == 0 && n > 1 ? 1 : 0;
            x = ev.getX(first);
            y = ev.getY(first);
            // The skipped pointer is left out of the count.
            pointerCount = skipIndex >= 0 ? n - 1 : n;
            if (pointerCount > 1) {
                int second = first + 1;
                // The second pointer also steps over the skipped index; for example, with three
                // pointers and index 1 skipped, the pointers read are 0 and 2.
                if (second == skipIndex) {
                    second++;
                }
                x2 = ev.getX(second);
                y2 = ev.getY(second);
            } else {
                // With one pointer the second point equals the first, so spans are 0 and the
                // midpoint is the finger itself.
                x2 = x;
                y2 = y;
            }
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        float getMidX() {
            return (x + x2) / 2;
        }

        float getMidY() {
            return (y + y2) / 2;
        }

        float getSpanX() {
            return Math.abs(x2 - x);
        }

        float getSpanY() {
            return Math.abs(y2 - y);
        }

        float getSpan() {
            return (float) Math.hypot(x2 - x, y2 - y);
        }

        float getAngle() {
            // Radians from -π to π, measured from the first pointer to the second.
            return (float) Math.atan2(y2 - y, x2 - x);
        }
    }

    /**
     * A transform: centre, uniform scale, per-axis scale and angle (radians), each with a flag
     * telling whether a gesture may change it, plus the touch movement since the gesture started.
     */
    public static class TransformSink {
        /**
         * Scales default to 1 so an unfilled sink leaves the item's size unchanged.
         */
        float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
        boolean updateScale, updateScaleXY, updateAngle;
        float deltaX, deltaY;

        public void configure(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                              float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            // A zero scale becomes 1; a zero start scale would otherwise stay at zero under any
            // pinch, since the pinch multiplies it.
            this.scale = scale == 0 ? 1 : scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX == 0 ? 1 : scaleX;
            this.scaleY = scaleY == 0 ? 1 : scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
            // Deltas always start at 0; move sets them after calling this method.
            this.deltaX = 0;
            this.deltaY = 0;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }

        public boolean isScaleUpdated() {
            return updateScale;
        }

        public boolean isScaleXYUpdated() {
            return updateScaleXY;
        }

        public boolean isAngleUpdated() {
            return updateAngle;
        }

        public float getDeltaX() {
            return deltaX;
        }

        public float getDeltaY() {
            return deltaY;
        }
    }
}
