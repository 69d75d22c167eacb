// Stand-in for the support library's android.support.v7.widget.RecyclerView (recyclerview-v7): a
// small real list view that creates, binds, recycles and lays out the adapter's items as its
// layout manager places them, and scrolls vertically by touch and fling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of an {@link Adapter} as the {@link LayoutManager} lays them out. Only the items
 * in view are children: each layout pass keeps the holders of positions still in view (rebinding
 * none of them unless the adapter reported a change), takes other holders from a pool of recycled
 * holders of the same view type and binds them, or has the adapter create new ones.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter<?> adapter;
    private LayoutManager layout;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    /** Holders laid out as children, in position order. */
    private final ArrayList<ViewHolder> attached = new ArrayList<>();
    /** During a pass: the holders that were children before it, by position. */
    private final SparseArray<ViewHolder> scrap = new SparseArray<>();
    /** Recycled holders by view type. */
    private final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();
    private boolean dataChanged;
    private boolean inPass;

    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int initialTouchY;
    private int lastTouchY;
    private int lastFlingY;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scrollState != SCROLL_STATE_SETTLING) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int dy = y - lastFlingY;
                lastFlingY = y;
                // Stops at either end of the list, where the layout manager consumes less.
                if (scrollVerticallyInternal(dy) != dy || scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    postOnAnimation(this);
                }
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    /**
     * Replaces the adapter: the old adapter's holders leave the view and the pool, and the new
     * adapter's items are laid out on the next pass.
     */
    public void setAdapter(Adapter<?> adapter) {
        // Setting the same adapter again does nothing here, while the support class still removes
        // and recycles the shown views and lays out anew.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.hosts.remove(this);
        }
        removeAllHolders();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.hosts.add(this);
        }
        dataChanged = true;
        requestLayout();
    }

    /** Sets how the items are placed; a layout manager starts at the top of the list. */
    public void setLayoutManager(LayoutManager layout) {
        if (this.layout == layout) {
            return;
        }
        // Unlike the support class, this does not throw IllegalArgumentException when the layout
        // manager is already attached to another RecyclerView.
        this.layout = layout;
        if (layout != null) {
            layout.resetAnchor();
        }
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    void onAdapterDataChanged() {
        dataChanged = true;
        requestLayout();
    }

    @Override
    public void requestLayout() {
        // Binding inside a pass changes child views; the pass measures them itself.
        if (!inPass) {
            super.requestLayout();
        }
    }

    // ---- measuring and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (layout == null || adapter == null) {
            height = getSuggestedMinimumHeight();
        } else {
            // Wraps the items: lays them out in the room there is, and takes the height they fill.
            int padding = getPaddingTop() + getPaddingBottom();
            int room = heightMode == MeasureSpec.AT_MOST ? Math.max(0, heightSize - padding) : Integer.MAX_VALUE / 4;
            runPass(0, innerWidth(width), room);
            height = Math.max(getSuggestedMinimumHeight(), padding + layout.getFilledBottom());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        runPass(0, innerWidth(r - l), innerHeight(b - t));
        layoutAttached();
    }

    private int innerWidth(int width) {
        return Math.max(0, width - getPaddingLeft() - getPaddingRight());
    }

    private int innerHeight(int height) {
        return Math.max(0, height - getPaddingTop() - getPaddingBottom());
    }

    private void layoutAttached() {
        for (ViewHolder holder : attached) {
            View view = holder.itemView;
            view.layout(holder.left, holder.top, holder.left + view.getMeasuredWidth(), holder.top + view.getMeasuredHeight());
        }
    }

    /**
     * One layout pass, moving the content by dy first; returns the part of dy the layout manager
     * could move (less at either end of the list).
     */
    private int runPass(int dy, int width, int height) {
        inPass = true;
        try {
            if (dataChanged) {
                removeAllHolders();
                dataChanged = false;
            }
            for (ViewHolder holder : attached) {
                holder.state = ViewHolder.STATE_SCRAP;
                scrap.put(holder.position, holder);
            }
            attached.clear();
            detachAllViewsFromParent();
            int consumed = 0;
            if (layout != null && adapter != null) {
                consumed = layout.fill(this, dy, width, height);
            }
            for (int i = 0; i < scrap.size(); i++) {
                recycleHolder(scrap.valueAt(i));
            }
            scrap.clear();
            return consumed;
        } finally {
            inPass = false;
        }
    }

    private void removeAllHolders() {
        for (ViewHolder holder : attached) {
            recycleHolder(holder);
        }
        attached.clear();
    }

    int getItemCountForLayout() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The holder for a position: the one that showed it before this pass (unless the data
     * changed), else a recycled holder of its view type bound anew, else a new one.
     */
    @SuppressWarnings("unchecked")
    ViewHolder obtainHolder(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = scrap.get(position);
        if (holder != null && holder.itemViewType == viewType) {
            scrap.remove(position);
            return holder;
        }
        // Only the pool is searched here, while the support class first checks a small cache of
        // recently scrolled-off holders that it reuses at their own position without binding.
        ArrayList<ViewHolder> recycled = pool.get(viewType);
        if (recycled != null && !recycled.isEmpty()) {
            holder = recycled.remove(recycled.size() - 1);
        } else {
            holder = adapter.onCreateViewHolder(this, viewType);
            if (holder == null) {
                throw new IllegalStateException("The adapter created no ViewHolder for view type " + viewType);
            }
            // Unlike the support class, this does not throw IllegalStateException when the new
            // item view already has a parent.
            holder.itemViewType = viewType;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null) {
                holder.itemView.setLayoutParams(generateDefaultLayoutParams());
            } else if (!(params instanceof LayoutParams)) {
                holder.itemView.setLayoutParams(generateLayoutParams(params));
            }
        }
        holder.position = position;
        ((Adapter<ViewHolder>) adapter).onBindViewHolder(holder, position);
        return holder;
    }

    /** Measures a holder's view inside a cell of the given width, honouring its margins. */
    void measureHolder(ViewHolder holder, int cellWidth) {
        View view = holder.itemView;
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                params.leftMargin + params.rightMargin, params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                params.topMargin + params.bottomMargin, params.height);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Makes a holder a child placed with its cell's top-left corner at (cellLeft, cellTop), both
     * relative to the padded content area.
     */
    void keepHolder(ViewHolder holder, int cellLeft, int cellTop) {
        View view = holder.itemView;
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        holder.left = getPaddingLeft() + cellLeft + params.leftMargin;
        holder.top = getPaddingTop() + cellTop + params.topMargin;
        if (holder.state == ViewHolder.STATE_SCRAP) {
            attachViewToParent(view, -1, params);
        } else if (holder.state == ViewHolder.STATE_FREE) {
            addViewInLayout(view, -1, params, true);
        }
        holder.state = ViewHolder.STATE_ATTACHED;
        attached.add(holder);
    }

    /** Takes a holder out of the view and puts it in the pool of its view type. */
    void recycleHolder(ViewHolder holder) {
        if (holder.state == ViewHolder.STATE_SCRAP) {
            removeDetachedView(holder.itemView, false);
        } else if (holder.state == ViewHolder.STATE_ATTACHED) {
            removeViewInLayout(holder.itemView);
        }
        holder.state = ViewHolder.STATE_FREE;
        holder.position = NO_POSITION;
        ArrayList<ViewHolder> recycled = pool.get(holder.itemViewType);
        if (recycled == null) {
            recycled = new ArrayList<>();
            pool.put(holder.itemViewType, recycled);
        }
        // The pool here grows without limit, while the support class keeps at most five holders
        // per view type by default and drops the rest.
        recycled.add(holder);
    }

    // ---- scrolling

    /** Moves the content up by dy pixels (down when negative); returns how far it moved. */
    private int scrollVerticallyInternal(int dy) {
        if (layout == null || adapter == null || dy == 0) {
            return 0;
        }
        int consumed = runPass(dy, innerWidth(getWidth()), innerHeight(getHeight()));
        layoutAttached();
        invalidate();
        return consumed;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollVerticallyInternal(y);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layout != null && adapter != null && layout.canScroll(direction);
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            removeCallbacks(flingStep);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    private void fling(int velocityY) {
        if (Math.abs(velocityY) < minFlingVelocity || !canScrollVertically(velocityY)) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        lastFlingY = 0;
        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(flingStep);
    }

    private void startDrag(int y) {
        lastTouchY = y;
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (layout == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) (event.getY() + 0.5f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = lastTouchY = y;
                // A touch during a fling catches the list.
                if (scrollState == SCROLL_STATE_SETTLING) {
                    startDrag(y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(y - initialTouchY) > touchSlop
                        && canScrollVertically(initialTouchY - y)) {
                    startDrag(y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.clear();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            // With no layout manager the event goes to View here, while the support class returns
            // false.
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) (event.getY() + 0.5f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(y - initialTouchY) > touchSlop) {
                    startDrag(y);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollVerticallyInternal(lastTouchY - y);
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    fling((int) -velocityTracker.getYVelocity());
                }
                velocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.clear();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setScrollState(SCROLL_STATE_IDLE);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- layout params

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) params);
        }
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /** Item layout params: size and margins of an item inside its cell. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Holds one item view; the RecyclerView keeps its position and view type while it is shown.
     */
    public abstract static class ViewHolder {
        static final int STATE_FREE = 0;
        static final int STATE_SCRAP = 1;
        static final int STATE_ATTACHED = 2;

        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        int state = STATE_FREE;
        int left;
        int top;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Gives the items: their count and view types, a holder per view type, and binds a holder to a
     * position. notifyDataSetChanged makes every RecyclerView showing it rebind its items.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> hosts = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView host : new ArrayList<>(hosts)) {
                host.onAdapterDataChanged();
            }
        }
    }

    /**
     * Places the items. A pass lays items out from the anchor (the first item row in view and its
     * offset) and moves it when the content scrolls.
     */
    public abstract static class LayoutManager {
        /**
         * Lays out the items that are in a content area of the given size after moving the
         * content up by dy, through the RecyclerView's obtainHolder, measureHolder, keepHolder and
         * recycleHolder; returns how much of dy was moved.
         */
        abstract int fill(RecyclerView view, int dy, int width, int height);

        /** The bottom of the last laid-out item, relative to the content area. */
        abstract int getFilledBottom();

        abstract boolean canScroll(int direction);

        abstract void resetAnchor();
    }

    /** Hears the scroll state: SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING. */
    public abstract static class OnScrollListener {
        /**
         * This is abstract here and nothing calls onScrolled, while in the support class both are
         * empty methods to override.
         */
        public abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
