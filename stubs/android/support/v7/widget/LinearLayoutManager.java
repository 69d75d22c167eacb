// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager
// (recyclerview-v7): lays the items of a RecyclerView out in a vertical list.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical list: one item per row, each row as high as its item. GridLayoutManager puts several
 * items in a row (spanCount equal columns). Only the rows in view are laid out; the anchor is the
 * first of them with its top, which scrolling moves.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;
    private int anchorRow;
    private int anchorOffset;
    private int filledBottom;
    private int lastRowLaidOut;
    private int rowCount;
    private int areaHeight;

    public LinearLayoutManager(Context context) {
        this(context, 1);
    }

    LinearLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    /** One row of items: its index, its top within the content area and its height. */
    private static final class Row {
        final int index;
        final RecyclerView.ViewHolder[] holders;
        final int[] cellLefts;
        int top;
        int height;

        Row(int index, int size) {
            this.index = index;
            holders = new RecyclerView.ViewHolder[size];
            cellLefts = new int[size];
        }

        int bottom() {
            return top + height;
        }
    }

    private Row layoutRow(RecyclerView view, int index, int count, int width) {
        int first = index * spanCount;
        Row row = new Row(index, Math.min(spanCount, count - first));
        for (int i = 0; i < row.holders.length; i++) {
            // Equal columns; the pixels left over by the division go to the later cells.
            int cellLeft = width * i / spanCount;
            int cellRight = width * (i + 1) / spanCount;
            RecyclerView.ViewHolder holder = view.obtainHolder(first + i);
            view.measureHolder(holder, cellRight - cellLeft);
            View item = holder.itemView;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
            row.height = Math.max(row.height, item.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            row.holders[i] = holder;
            row.cellLefts[i] = cellLeft;
        }
        return row;
    }

    private void fillDown(RecyclerView view, ArrayList<Row> rows, int count, int width, int height) {
        Row last = rows.get(rows.size() - 1);
        while (last.bottom() < height && last.index < rowCount - 1) {
            Row row = layoutRow(view, last.index + 1, count, width);
            row.top = last.bottom();
            rows.add(row);
            last = row;
            // Rows that a long move took above the area go back to the pool at once, so the rows
            // after them reuse their holders.
            while (rows.size() > 1 && rows.get(0).bottom() <= 0 && rows.get(0).top < 0) {
                recycleRow(view, rows.remove(0));
            }
        }
    }

    private void fillUp(RecyclerView view, ArrayList<Row> rows, int count, int width, int height) {
        Row first = rows.get(0);
        while (first.top > 0 && first.index > 0) {
            Row row = layoutRow(view, first.index - 1, count, width);
            row.top = first.top - row.height;
            rows.add(0, row);
            first = row;
            while (rows.size() > 1 && rows.get(rows.size() - 1).top >= height) {
                recycleRow(view, rows.remove(rows.size() - 1));
            }
        }
    }

    private static void recycleRow(RecyclerView view, Row row) {
        for (RecyclerView.ViewHolder holder : row.holders) {
            view.recycleHolder(holder);
        }
    }

    private static void offsetRows(ArrayList<Row> rows, int dy) {
        for (Row row : rows) {
            row.top += dy;
        }
    }

    @Override
    int fill(RecyclerView view, int dy, int width, int height) {
        int count = view.getItemCountForLayout();
        rowCount = (count + spanCount - 1) / spanCount;
        areaHeight = height;
        if (rowCount == 0) {
            anchorRow = 0;
            anchorOffset = 0;
            filledBottom = 0;
            lastRowLaidOut = -1;
            return 0;
        }
        if (anchorRow >= rowCount) {
            anchorRow = rowCount - 1;
            anchorOffset = 0;
        }
        ArrayList<Row> rows = new ArrayList<>();
        Row anchor = layoutRow(view, anchorRow, count, width);
        anchor.top = anchorOffset - dy;
        rows.add(anchor);
        fillDown(view, rows, count, width, height);
        fillUp(view, rows, count, width, height);

        // The first row never starts below the top, and the last never ends above the bottom
        // unless the whole list is shorter than the area.
        int shift = 0;
        Row first = rows.get(0);
        if (first.index == 0 && first.top > 0) {
            shift -= first.top;
            offsetRows(rows, -first.top);
            fillDown(view, rows, count, width, height);
        }
        Row last = rows.get(rows.size() - 1);
        if (last.index == rowCount - 1 && last.bottom() < height) {
            int gap = height - last.bottom();
            shift += gap;
            offsetRows(rows, gap);
            fillUp(view, rows, count, width, height);
            first = rows.get(0);
            if (first.index == 0 && first.top > 0) {
                shift -= first.top;
                offsetRows(rows, -first.top);
            }
        }

        ArrayList<Row> shown = new ArrayList<>();
        for (Row row : rows) {
            boolean above = row.top < 0 && row.bottom() <= 0;
            boolean below = row.top >= height;
            if (above || below) {
                recycleRow(view, row);
            } else {
                for (int i = 0; i < row.holders.length; i++) {
                    view.keepHolder(row.holders[i], row.cellLefts[i], row.top);
                }
                shown.add(row);
            }
        }
        if (shown.isEmpty()) {
            filledBottom = 0;
            lastRowLaidOut = -1;
        } else {
            anchorRow = shown.get(0).index;
            anchorOffset = shown.get(0).top;
            Row end = shown.get(shown.size() - 1);
            filledBottom = end.bottom();
            lastRowLaidOut = end.index;
        }
        // The anchor row's top went from anchorOffset to anchorOffset - dy + shift.
        return dy - shift;
    }

    @Override
    int getFilledBottom() {
        return filledBottom;
    }

    @Override
    boolean canScroll(int direction) {
        if (direction < 0) {
            return anchorRow > 0 || anchorOffset < 0;
        }
        return lastRowLaidOut < rowCount - 1 || filledBottom > areaHeight;
    }

    @Override
    void resetAnchor() {
        anchorRow = 0;
        anchorOffset = 0;
    }
}
