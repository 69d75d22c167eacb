package app.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.pipview.operation.Operation;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * Bottom menu of the editor and camera screens: a row of tool buttons (the view id of each button
 * is its position, see ClickForwarder) and, above it, the options page of the open pick mode (a
 * list of items, see ItemClickForwarder, with a slider, colour row or custom view). The static
 * builders make the same parts for the tool panels (EditorHelper).
 */
public class EditorMenuView extends LinearLayout {
    /** The colours offered by the colour rows; the current colour is added in front. */
    static final int[] PALETTE = {
            0xffffffff, 0xff000000, 0xff9e9e9e, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5,
            0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b,
            0xffffc107, 0xffff9800, 0xffff5722, 0xff795548, 0xffbc00eb
    };

    PanelUIHelper.OptionListener menuListener;
    final LinearLayout pageFrame;
    final ImageButton backButton;
    final LinearLayout toolsRow;
    private View page;

    public EditorMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xcc202020);

        pageFrame = new LinearLayout(context);
        pageFrame.setOrientation(VERTICAL);
        pageFrame.setVisibility(GONE);
        backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        pageFrame.addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toolsRow = new LinearLayout(context);
        toolsRow.setOrientation(HORIZONTAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(toolsRow);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * One button per tool; a click reaches the menu listener's onToolClicked with the position.
     */
    public void setTools(List<? extends Operation> tools) {
        toolsRow.removeAllViews();
        if (tools == null) {
            return;
        }
        for (int i = 0; i < tools.size(); i++) {
            View button = createItemView(getContext(), tools.get(i), tools.get(i).getBitmap(), false);
            button.setId(i);
            button.setOnClickListener(new ClickForwarder(this));
            toolsRow.addView(button);
        }
    }

    /**
     * Gives one tool button a light background (-1: none).
     */
    public void setFocusIndex(int index) {
        for (int i = 0; i < toolsRow.getChildCount(); i++) {
            toolsRow.getChildAt(i).setBackgroundColor(i == index ? 0x66ffffff : Color.TRANSPARENT);
        }
    }

    /**
     * Shows a page above the tools; the page replaces the one shown before.
     */
    public void showPage(View newPage) {
        if (page != null) {
            pageFrame.removeView(page);
        }
        page = newPage;
        if (page != null) {
            pageFrame.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pageFrame.setVisibility(VISIBLE);
        toolsRow.setVisibility(GONE);
    }

    /**
     * Removes the page; true when one was visible.
     */
    public boolean hidePage() {
        boolean wasVisible = isPageVisible();
        if (page != null) {
            pageFrame.removeView(page);
            page = null;
        }
        pageFrame.setVisibility(GONE);
        toolsRow.setVisibility(VISIBLE);
        return wasVisible;
    }

    public void setPageVisible(boolean visible) {
        if (page != null) {
            pageFrame.setVisibility(visible ? VISIBLE : GONE);
            toolsRow.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public boolean isPageVisible() {
        return page != null && pageFrame.getVisibility() == VISIBLE;
    }

    /**
     * The item list of the options page: its clicks go to the menu listener's onMenuItemSelected.
     */
    View createItemList(BaseAdapter adapter) {
        return createItemGrid(getContext(), adapter, new ItemClickForwarder(this));
    }

    /**
     * A single-row grid of the adapter's items, scrolled sideways.
     */
    public static View createItemGrid(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        int cell = dp(context, 72);
        GridView grid = new GridView(context);
        int count = Math.max(1, adapter.getCount());
        grid.setNumColumns(count);
        grid.setColumnWidth(cell);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(listener);
        LinearLayout row = new LinearLayout(context);
        row.addView(grid, new ViewGroup.LayoutParams(count * cell, dp(context, 88)));
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(row);
        return scroller;
    }

    /**
     * A label and a slider from 0 to 100 set to value (0..1); the listener gets the progress.
     */
    public static View createSlider(Context context, String label, float value, SeekBar.OnSeekBarChangeListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        row.addView(text);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(Math.round(Math.max(0f, Math.min(1f, value)) * 100));
        seekBar.setOnSeekBarChangeListener(listener);
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    /**
     * A row of colour swatches, the current colour first; a tap hands the colour to the listener.
     */
    public static View createColorRow(Context context, int current, IntConsumer listener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        int size = dp(context, 40);
        int[] colors = new int[PALETTE.length + 1];
        colors[0] = current | 0xff000000;
        System.arraycopy(PALETTE, 0, colors, 1, PALETTE.length);
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(dp(context, 4), dp(context, 4), dp(context, 4), dp(context, 4));
            swatch.setOnClickListener(v -> listener.accept(color));
            row.addView(swatch, lp);
        }
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(row);
        return scroller;
    }

    /**
     * A thumbnail over a label; a selected item gets a light background.
     */
    static View createItemView(Context context, Operation item, Bitmap thumb, boolean selected) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 4);
        cell.setPadding(pad, pad, pad, pad);
        cell.setBackgroundColor(selected ? 0x66ffffff : Color.TRANSPARENT);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (thumb != null) {
            image.setImageBitmap(thumb);
        } else {
            image.setBackgroundColor(0xff505050);
        }
        int size = dp(context, 56);
        cell.addView(image, new LayoutParams(size, size));
        if (item != null && item.getName() != null) {
            TextView label = new TextView(context);
            label.setText(item.getName());
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setSingleLine(true);
            cell.addView(label);
        }
        return cell;
    }

    /**
     * Adapter over a list that may be replaced: it reads the list and the selected position each
     * time, and keeps the decoded thumbnails of the list it last showed.
     */
    public static class ItemAdapter extends BaseAdapter {
        private final Context context;
        private final Supplier<List<? extends Operation>> list;
        private final IntSupplier selected;
        private final SparseArray<Bitmap> thumbs = new SparseArray<>();
        private List<? extends Operation> shownList;

        public ItemAdapter(Context context, Supplier<List<? extends Operation>> list, IntSupplier selected) {
            this.context = context;
            this.list = list;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            List<? extends Operation> items = list.get();
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            List<? extends Operation> items = list.get();
            if (items != shownList) {
                thumbs.clear();
                shownList = items;
            }
            Operation item = items.get(position);
            Bitmap thumb = thumbs.get(position);
            if (thumb == null) {
                thumb = item.getBitmap();
                thumbs.put(position, thumb);
            }
            return createItemView(context, item, thumb, position == selected.getAsInt());
        }
    }
}
