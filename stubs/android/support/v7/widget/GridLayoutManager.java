// Stand-in for the support library's android.support.v7.widget.GridLayoutManager
// (recyclerview-v7): lays the items of a RecyclerView out in a vertical grid.
package android.support.v7.widget;

import android.content.Context;

/**
 * Vertical grid of spanCount equal columns, filled row by row; each row is as high as its highest
 * item.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
