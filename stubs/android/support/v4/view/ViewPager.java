// Stand-in for the support library's android.support.v4.view.ViewPager (support-v4): a small real
// pager view. It keeps the current page and its neighbours from the adapter as children, lays them
// side by side, pages by drag, fling, fake drag or setCurrentItem, and reports page changes.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the pages of a {@link PagerAdapter} one screen wide each, side by side; the scroll position
 * picks the visible page. The current page and one page on either side are kept as children.
 */
public class ViewPager extends ViewGroup {
    /** No drag or settling is going on. */
    public static final int SCROLL_STATE_IDLE = 0;
    /** A drag (by touch or fake drag) moves the pages. */
    public static final int SCROLL_STATE_DRAGGING = 1;
    /** The pages animate to their final position. */
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    private static final int MIN_FLING_VELOCITY = 400; // dips per second
    private static final int INVALID_POINTER = -1;
    /**
     * The number of pages kept on each side of the current one is fixed at 1 in this stub. In the
     * support ViewPager, setOffscreenPageLimit can change it, and 1 is only the default.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;

    private static final Interpolator SETTLE_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    /** Receives page scrolls, page selections and scroll state changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** A listener that ignores every event; subclasses override the ones they need. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignored unless a subclass overrides it.
        }

        @Override
        public void onPageSelected(int position) {
            // Ignored unless a subclass overrides it.
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Ignored unless a subclass overrides it.
        }
    }

    /**
     * Changes each visible page while the pager scrolls. position is the page's place relative to
     * the current scroll: 0 in front, -1 one page to the left, 1 one page to the right.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private PagerAdapter adapter;
    private int curItem;
    private final Scroller scroller;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            continueSettle();
        }
    };

    private OnPageChangeListener onPageChangeListener;
    private final List<OnPageChangeListener> onPageChangeListeners = new ArrayList<>();
    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;
    private final ArrayList<View> drawingOrderedChildren = new ArrayList<>();

    private int scrollState = SCROLL_STATE_IDLE;
    private boolean firstLayout = true;
    private boolean inLayout;

    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;
    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    private boolean fakeDragging;
    private float lastMotionX;
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    private long fakeDragBeginTime;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        scroller = new Scroller(context, SETTLE_INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    /** Shows the pages of this adapter, starting at page 0; the old adapter's pages are destroyed. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            boolean wasFirstLayout = firstLayout;
            firstLayout = true;
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** Goes to the page, animating when the pager is already laid out. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    /** Sets the one listener of the older API; listeners added with addOnPageChangeListener stay. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    /**
     * Sets the transformer that each scroll applies to the visible pages. With reverseDrawingOrder
     * the pages on the left are drawn over the pages on their right.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        setChildrenDrawingOrderEnabled(transformer != null);
        if (!firstLayout) {
            transformPages(getScrollX());
        }
    }

    /** Starts a drag that fakeDragBy moves, as when another view (an indicator) pages this one. */
    public boolean beginFakeDrag() {
        if (isBeingDragged) {
            return false;
        }
        fakeDragging = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        initialMotionX = lastMotionX = 0;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        long time = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0);
        velocityTracker.addMovement(ev);
        ev.recycle();
        fakeDragBeginTime = time;
        return true;
    }

    /** Moves a fake drag by xOffset pixels; a positive offset moves towards earlier pages. */
    public void fakeDragBy(float xOffset) {
        if (!fakeDragging) {
            throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
        }
        if (adapter == null) {
            return;
        }
        lastMotionX += xOffset;
        dragScrollBy(-xOffset);
        MotionEvent ev = MotionEvent.obtain(fakeDragBeginTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                lastMotionX, 0, 0);
        velocityTracker.addMovement(ev);
        ev.recycle();
    }

    /** Ends a fake drag; the pager settles on the page the drag and its speed point to. */
    public void endFakeDrag() {
        if (!fakeDragging) {
            throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
        }
        if (adapter != null) {
            velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
            settleAfterDrag((int) velocityTracker.getXVelocity(), (int) (lastMotionX - initialMotionX));
        }
        resetTouch();
        fakeDragging = false;
    }

    public boolean isFakeDragging() {
        return fakeDragging;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (!always && curItem == item && !items.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean dispatchSelected = curItem != item;
        if (firstLayout) {
            // Laid out for the first time later: onLayout scrolls to the page then.
            curItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            curItem = item;
            populate();
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Every page is exactly one client width wide, with no gap between pages. The support
        // ViewPager instead honours PagerAdapter.getPageWidth and setPageMargin when it places
        // pages and scrolls to them.
        int destX = getClientWidth() * item;
        if (smoothScroll) {
            smoothScrollTo(destX, velocity);
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            completeScroll();
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            removeCallbacks(settleRunnable);
        }
        int dx = x - sx;
        int width = getClientWidth();
        if (dx == 0 || width <= 0) {
            scrollTo(x, getScrollY());
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // The fling duration here comes straight from dx divided by the velocity. The support
            // ViewPager instead divides half the client width, plus a sine-eased share of half the
            // width, by the velocity.
            duration = 4 * Math.round(1000f * Math.abs(dx) / velocity);
        } else {
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        scroller.startScroll(sx, getScrollY(), dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        postOnAnimation(settleRunnable);
    }

    private void continueSettle() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, getScrollY());
                pageScrolled(x);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(settleRunnable);
                return;
            }
        }
        completeScroll();
    }

    /** Ends a settle animation at its final position; the pages around the new one are loaded. */
    private void completeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        removeCallbacks(settleRunnable);
        scroller.abortAnimation();
        int x = scroller.getCurrX();
        if (x != getScrollX()) {
            scrollTo(x, getScrollY());
            pageScrolled(x);
        }
        populate();
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(newState);
        }
        for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
        for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
            listener.onPageSelected(position);
        }
    }

    private void pageScrolled(int xpos) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int position = xpos / width;
        int offsetPixels = xpos - position * width;
        float offset = offsetPixels / (float) width;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
        transformPages(xpos);
    }

    private void transformPages(int xpos) {
        int width = getClientWidth();
        if (pageTransformer == null || width <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                pageTransformer.transformPage(child, ii.position - xpos / (float) width);
            }
        }
    }

    /** Keeps the current page and its neighbours as pages and destroys the others. */
    private void populate() {
        if (adapter == null || getWindowToken() == null) {
            // Pages are made once the pager is in a window, where their containers can be found.
            return;
        }
        adapter.startUpdate(this);
        // This stub never checks whether the adapter's count changed without notifyDataSetChanged.
        // The support ViewPager throws an IllegalStateException in that case.
        int count = adapter.getCount();
        int start = Math.max(0, curItem - OFFSCREEN_PAGE_LIMIT);
        int end = Math.min(count - 1, curItem + OFFSCREEN_PAGE_LIMIT);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, BY_POSITION);
        ItemInfo current = infoForPosition(curItem);
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        boolean needPopulate = items.size() < OFFSCREEN_PAGE_LIMIT * 2 + 1 && items.size() < count;
        int newCurrItem = curItem;
        boolean isUpdating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
            ItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                needPopulate |= ii.position >= count;
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!isUpdating) {
                    adapter.startUpdate(this);
                    isUpdating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (curItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(curItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == curItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            adapter.finishUpdate(this);
        }
        Collections.sort(items, BY_POSITION);
        if (needPopulate || curItem >= count) {
            if (count > 0) {
                setCurrentItemInternal(Math.min(newCurrItem, count - 1), false, true, 0);
            } else {
                curItem = 0;
                populate();
            }
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleRunnable);
        scroller.abortAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getClientWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        inLayout = true;
        try {
            populate();
        } finally {
            inLayout = false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !firstLayout) {
            completeScroll();
            int x = getClientWidth() * curItem;
            scrollTo(x, getScrollY());
            pageScrolled(x);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children that belong to adapter pages are laid out here, and any other child
            // stays unplaced. The support ViewPager also lays out decor views, such as a
            // PagerTitleStrip, along its edges.
            ItemInfo ii = child.getVisibility() != GONE ? infoForChild(child) : null;
            if (ii != null) {
                int childLeft = getPaddingLeft() + childWidth * ii.position;
                child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (firstLayout) {
            scrollToItem(curItem, false, 0, false);
        } else {
            transformPages(getScrollX());
        }
        firstLayout = false;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (i == 0 || drawingOrderedChildren.size() != childCount) {
            drawingOrderedChildren.clear();
            for (int c = 0; c < childCount; c++) {
                drawingOrderedChildren.add(getChildAt(c));
            }
            Collections.sort(drawingOrderedChildren, new Comparator<View>() {
                @Override
                public int compare(View a, View b) {
                    ItemInfo ia = infoForChild(a);
                    ItemInfo ib = infoForChild(b);
                    return (ia != null ? ia.position : -1) - (ib != null ? ib.position : -1);
                }
            });
        }
        int index = reverseDrawingOrder ? childCount - 1 - i : i;
        return indexOfChild(drawingOrderedChildren.get(index));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int index = activePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float dx = x - lastMotionX;
                float xDiff = Math.abs(dx);
                float y = ev.getY(index);
                float yDiff = Math.abs(y - initialMotionY);
                // Nothing checks whether a child view can scroll horizontally first. The support
                // ViewPager leaves the touch to such a child and stops intercepting.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
                    lastMotionY = y;
                } else if (yDiff > touchSlop) {
                    // A vertical move: the touch belongs to the page's own views.
                    isUnableToDrag = true;
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                isUnableToDrag = false;
                if (scrollState == SCROLL_STATE_SETTLING && Math.abs(scroller.getFinalX() - getScrollX()) > touchSlop) {
                    // A touch while the pages settle catches them.
                    scroller.abortAnimation();
                    removeCallbacks(settleRunnable);
                    populate();
                    startDrag();
                } else {
                    completeScroll();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (fakeDragging) {
            return true;
        }
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollState == SCROLL_STATE_SETTLING) {
                    scroller.abortAnimation();
                    removeCallbacks(settleRunnable);
                    startDrag();
                }
                populate();
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = activePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                if (!isBeingDragged) {
                    float xDiff = Math.abs(x - lastMotionX);
                    float y = ev.getY(index);
                    float yDiff = Math.abs(y - lastMotionY);
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        startDrag();
                        lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
                        lastMotionY = y;
                    }
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity(activePointerId);
                    int index = activePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(activePointerId);
                    float x = index >= 0 ? ev.getX(index) : lastMotionX;
                    settleAfterDrag(velocity, (int) (x - initialMotionX));
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    scrollToItem(curItem, true, 0, false);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    lastMotionX = ev.getX(index);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        isBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void performDrag(float x) {
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        dragScrollBy(deltaX);
    }

    /** Scrolls by deltaX, kept within the pages that exist around the current one. */
    private void dragScrollBy(float deltaX) {
        int width = getClientWidth();
        if (items.isEmpty() || width <= 0) {
            return;
        }
        float scrollX = getScrollX() + deltaX;
        float leftBound = width * items.get(0).position;
        float rightBound = width * items.get(items.size() - 1).position;
        // A drag past the first or last page simply stops at the bound in this stub. The support
        // ViewPager shows an overscroll edge effect there.
        scrollX = Math.max(leftBound, Math.min(scrollX, rightBound));
        lastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    private void settleAfterDrag(int velocity, int totalDelta) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int scrollX = getScrollX();
        int currentPage = scrollX / width;
        float pageOffset = (scrollX - currentPage * width) / (float) width;
        int targetPage;
        if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            float truncator = currentPage >= curItem ? 0.4f : 0.6f;
            targetPage = currentPage + (int) (pageOffset + truncator);
        }
        setCurrentItemInternal(targetPage, true, true, velocity);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        activePointerId = INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
