// Stand-in for the design library's android.support.design.widget.NavigationView: a small real
// view. It shows its header layouts and then one row per visible item of its menu; a tap on a row
// performs that menu item. The menu is the framework's own (the one a PopupMenu builds).
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A drawer's navigation panel. The layout attributes headerLayout and menu (in the app's own
 * namespace) name the header layout and the menu resource; items added to getMenu() in code are
 * shown as well, in the menu's order.
 */
public class NavigationView extends FrameLayout {
    private final LinearLayout headerLayout;
    private final LinearLayout itemsLayout;
    private final Menu menu;
    private final Runnable refreshItems = new Runnable() {
        @Override
        public void run() {
            showMenuItems();
        }
    };

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(itemsLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        menu = new PopupMenu(context, this).getMenu();
        int headerRes = 0;
        int menuRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("headerLayout".equals(attrs.getAttributeName(i))) {
                    headerRes = attrs.getAttributeResourceValue(i, 0);
                } else if ("menu".equals(attrs.getAttributeName(i))) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (headerRes != 0) {
            headerLayout.addView(LayoutInflater.from(context).inflate(headerRes, headerLayout, false));
        }
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        showMenuItems();
    }

    /** The header view at this index (headers come from the headerLayout attribute). */
    public View getHeaderView(int index) {
        return headerLayout.getChildAt(index);
    }

    /** The menu whose items this view shows; the rows follow changes made to it. */
    public Menu getMenu() {
        removeCallbacks(refreshItems);
        post(refreshItems);
        return menu;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showMenuItems();
    }

    /** Rebuilds the item rows from the menu's visible items. */
    private void showMenuItems() {
        itemsLayout.removeAllViews();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int rowHeight = (int) (48 * density);
        int padding = (int) (16 * density);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        int rowBackground = a.getResourceId(0, 0);
        a.recycle();
        // Only top-level items get rows here; the design library also lists a submenu's items
        // under its title.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Fixed black in this stub; the design library takes row text and icon colours from
            // itemTextColor and itemIconTint.
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            row.setCompoundDrawablePadding(padding * 2);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setEnabled(item.isEnabled());
            if (rowBackground != 0) {
                row.setBackgroundResource(rowBackground);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }
}
