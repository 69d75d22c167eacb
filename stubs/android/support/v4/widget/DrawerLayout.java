// Stand-in for the support library's android.support.v4.widget.DrawerLayout (support-v4): a small
// real layout. Its first child is the content; children with a start or end layout_gravity are
// drawers that slide in over the content, behind a scrim, and slide out again.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the content to fill the layout and keeps each drawer just outside its edge while it is
 * closed. openDrawer and closeDrawer slide a drawer in and out; a touch on the content beside an
 * open drawer closes it.
 */
public class DrawerLayout extends ViewGroup {
    private static final int SCRIM_COLOR = 0x99000000;
    private static final int SLIDE_DURATION = 250; // ms

    private final Paint scrimPaint = new Paint();
    private boolean closeOnRelease;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Whether the drawer at this edge (a Gravity such as START) is open or opening. */
    public boolean isDrawerOpen(int drawerGravity) {
        // True from the moment openDrawer is called, because slideDrawer sets the open flag before
        // it animates; the library's DrawerLayout reports a drawer as open only once it has
        // settled fully on screen.
        View drawer = findDrawerWithGravity(drawerGravity);
        return drawer != null && ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /** Slides in the drawer at this edge. */
    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity 0x" + Integer.toHexString(gravity));
        }
        slideDrawer(drawer, true);
    }

    /** Slides out the drawer at this edge. */
    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity 0x" + Integer.toHexString(gravity));
        }
        slideDrawer(drawer, false);
    }

    /** Slides out every drawer. */
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                slideDrawer(child, false);
            }
        }
    }

    private void slideDrawer(final View drawer, boolean open) {
        final LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        lp.open = open;
        if (lp.animator != null) {
            lp.animator.cancel();
        }
        if (!isLaidOut()) {
            // Not on screen yet: the drawer takes its place at the first layout.
            lp.onScreen = open ? 1f : 0f;
            requestLayout();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(lp.onScreen, open ? 1f : 0f);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setDrawerOffset(drawer, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (lp.animator == animation) {
                    lp.animator = null;
                }
            }
        });
        lp.animator = animator;
        if (lp.onScreen == 0f) {
            drawer.setVisibility(VISIBLE);
        }
        animator.start();
    }

    /** Moves the drawer so that this fraction of its width is on screen. */
    private void setDrawerOffset(View drawer, float onScreen) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        int width = drawer.getWidth();
        int oldLeft = drawer.getLeft();
        lp.onScreen = onScreen;
        drawer.offsetLeftAndRight(drawerLeft(drawer, lp, width) - oldLeft);
        drawer.setVisibility(onScreen > 0f ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private int drawerLeft(View drawer, LayoutParams lp, int width) {
        if (checkDrawerViewAbsoluteGravity(drawer, Gravity.LEFT)) {
            return -width + (int) (width * lp.onScreen);
        }
        return getWidth() - (int) (width * lp.onScreen);
    }

    private View findDrawerWithGravity(int gravity) {
        // With two drawers at one edge, the first child wins here; the library's onMeasure throws
        // an IllegalStateException for such a layout.
        int absHorizGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && checkDrawerViewAbsoluteGravity(child, absHorizGravity)) {
                return child;
            }
        }
        return null;
    }

    private boolean checkDrawerViewAbsoluteGravity(View drawer, int checkFor) {
        int gravity = ((LayoutParams) drawer.getLayoutParams()).gravity;
        return (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == checkFor;
    }

    private boolean isDrawerView(View child) {
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
        return (gravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0f) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode; outside edit mode, the library's DrawerLayout
        // throws an IllegalArgumentException when it is not measured with MeasureSpec.EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int heightSpec = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            if (isDrawerView(child)) {
                // A drawer may take the full width here; the library also subtracts a minimum
                // drawer margin, so a strip of content stays visible beside an open drawer.
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width), heightSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                        heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isDrawerView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (isDrawerView(child)) {
                int left = drawerLeft(child, lp, childWidth);
                // Drawers always start at their top margin; the library also honours a vertical
                // layout_gravity such as center_vertical or bottom.
                child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + childHeight);
                child.setVisibility(lp.onScreen > 0f ? VISIBLE : INVISIBLE);
            } else {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + childWidth, lp.topMargin + childHeight);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child)) {
            View drawer = findOpenDrawer();
            if (drawer != null) {
                float onScreen = ((LayoutParams) drawer.getLayoutParams()).onScreen;
                int alpha = (int) (Color.alpha(SCRIM_COLOR) * onScreen);
                scrimPaint.setColor((alpha << 24) | (SCRIM_COLOR & 0xffffff));
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), scrimPaint);
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a touch on the content beside an open drawer is taken; the library also lets a
        // drawer be dragged open from its edge and dragged shut, which this stub does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View drawer = findOpenDrawer();
            // A touch on the content beside an open drawer goes to the scrim, not to the content.
            closeOnRelease = drawer != null && !isTouchOn(drawer, ev);
        }
        return closeOnRelease;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View drawer = findOpenDrawer();
                closeOnRelease = drawer != null && !isTouchOn(drawer, ev);
                return closeOnRelease;
            case MotionEvent.ACTION_UP:
                if (closeOnRelease) {
                    closeDrawers();
                }
                closeOnRelease = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                closeOnRelease = false;
                return true;
            default:
                return closeOnRelease;
        }
    }

    private static boolean isTouchOn(View view, MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout parameters of a DrawerLayout child: its layout_gravity marks it as a drawer. */
    public static class LayoutParams extends MarginLayoutParams {
        private static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};

        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean open;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
