/*
 * Runs a sticker picker screen. The categories are the subfolders listed under the sticker menu
 * thumbnails in assets, and each is shown both as a thumbnail in a horizontal strip and as a page
 * of a ViewPager. The page fragments write picks into a shared map from category to sticker names.
 * Tapping a thumbnail or swiping a page sets currentIndex, which highlightCurrentCategory uses to
 * mark, scroll to and save the current category. Done turns the picks into asset paths for the
 * registered listener, and both done and cancel pop the fragment off the back stack.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collage.CorePhotoApplication;
import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.sticker.pager.StickerPagerAdapter;
import app.imageloader.ImageLoader;
import app.core.util.Logger;
import com.velsavex.corephoto.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerFragment extends android.support.v4.app.Fragment implements View.OnClickListener {


    /**
     * Keyed by category subfolder, each value holds the chosen sticker file names; the map is
     * created once in onCreate, handed to the pages through getSelectedStickers, and cleared in
     * onDestroy.
     */
    private android.support.v4.util.ArrayMap<String, List<String>> selectedStickers;

    public interface StickerSelectionListener {
        void onStickersSelected(String[] paths);
    }

    private StickerSelectionListener stickersListener;

    private StickerPagerAdapter pagerAdapter;

    private HorizontalScrollView categoryScroll;
    private LinearLayout categoryLayout;
    private String[] categories;
    /**
     * Reads each thumbnail's view id as the category index of the page to show.
     */
    private View.OnClickListener thumbClickListener = new ThumbClickListener(this);

    ViewPager viewPager;

    private int maxStickerCount;
    /**
     * Index into categories, shared by the strip and the pager; PageChangeListener and
     * ThumbClickListener write it directly.
     */
    int currentIndex;

    private TextView titleText;

    /**
     * scrollMargin is the screen width and thumbSize is a sixth of it, both set once in onCreate.
     */
    private int scrollMargin, thumbSize;

    private void buildCategoryThumbs() {
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every thumbnail, so all of them are thumbSize square.
        thumbParams.height = thumbParams.width = thumbSize; // Set list item width
        thumbParams.setMargins(10, 10, 10, 10);
        int index = 0;
        ImageView imageView;
        for (String subFolder : categories) {
            imageView = new ImageView(getActivity());
            imageView.setPadding(20, 10, 20, 10); // Set padding
            imageView.setLayoutParams(thumbParams);
            // The id is the category position, which ThumbClickListener reads back to select the
            // page.
            imageView.setId(index);
            imageView.setOnClickListener(thumbClickListener);
            imageView.setBackgroundResource(DrawableIds.btn_clickable_bg);
            ImageLoader.displayThumbnail(getActivity(), "thumbs/stickers/menu/" + subFolder, imageView, null, 2);
            categoryLayout.addView(imageView);
            index++;
        }
    }

    private void loadCategories() {
        try {
            // If listing fails, the error is only printed and categories stays null.
            categories = getActivity().getAssets().list("thumbs/stickers/menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void highlightCurrentCategory() {
        if (categoryLayout != null) { // If category screen is available
            /* Category focus effect */
            int count = categoryLayout.getChildCount();
            View child;
            // Every child is cleared first, so only the current index keeps the highlight.
            for (int i = 0; i < count; i++) { // Iterate through child views
                child = categoryLayout.getChildAt(i);
                child.setBackgroundColor(Color.TRANSPARENT);
                if (i == currentIndex) {
                    child.setBackgroundColor(0xa0ffffff); // Set highlight color
                    int left = child.getLeft();
                    int scrollX = categoryScroll.getScrollX();
                    Logger.debug("FragmentStickers", "left:" + left + " scrollX:" + scrollX);
                    // With a 1080 px screen, a thumb at left 1200 and scrollX 0 gives 1200 > 1080,
                    // so the strip scrolls right by two thumb widths; a thumb whose left edge is
                    // before scrollX scrolls it back by one width.
                    if (left - scrollX > scrollMargin) { // If View is going to be non-visible
                        categoryScroll.scrollBy(child.getWidth() * 2, 0); // Sliding to right
                    } else if (left < scrollX) { // Hidden on the left
                        categoryScroll.scrollBy(-child.getWidth(), 0); // Slide to left
                    }
                }
            }
            // Saved only when the strip exists; onCreate restores it on the next visit.
            PreferenceStore.getInstance().putInt("STICKER_CATEGORY_INDEX", currentIndex); // Save index prefs
        }
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    public void updateCounter(int selectedCount) {
        titleText.setText(selectedCount + " / " + maxStickerCount);
    }

    public void setStickersSelectedListener(StickerSelectionListener listener) {
        stickersListener = listener;
    }

    public android.support.v4.util.ArrayMap<String, List<String>> getSelectedStickers() {
        return selectedStickers;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.action_cancel) {
            // Cancel only closes the screen, and only while the fragment is still attached.
            if (getActivity() == null) return;
        } else if (id == ViewIds.action_done) {
            // Flattens the map into "thumbs/stickers/<subfolder>/<name>" paths; with nothing
            // picked, the listener gets an empty array.
            List<String> stickerNames = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : selectedStickers.entrySet()) {
                String subFolder = entry.getKey();
                for (String stickerName : entry.getValue()) {
                    stickerNames.add("thumbs/stickers/" + subFolder + "/" + stickerName);
                }
            }
            if (stickersListener != null) {
                stickersListener.onStickersSelected(stickerNames.toArray(new String[stickerNames.size()]));
            }
            if (getActivity() == null) return;
        } else return;
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null and zero checks keep existing state if onCreate runs again on the same
        // instance.
        if (selectedStickers == null) selectedStickers = new android.support.v4.util.ArrayMap<>();
        if (categories == null) loadCategories();
        if (thumbSize == 0) {
            scrollMargin = CorePhotoApplication.getScreenWidth(getActivity()); // Get scrollable margin
            thumbSize = scrollMargin / 6;
        }
        // Bundle.getInt gives 0 when the argument is absent.
        maxStickerCount = getArguments().getInt("MAX_STICKER_COUNT");
        currentIndex = PreferenceStore.getInstance().getInt("STICKER_CATEGORY_INDEX", 0);
        // A saved index beyond the current category count falls back to the first category.
        if (currentIndex >= categories.length) currentIndex = 0;
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("FragmentStickers", "onCreateView() Starts");
        return inflater.inflate(LayoutIds.frag_editor_sticker, container, false);
    }

    @Override
    public void onDestroy() {
        if (selectedStickers != null) selectedStickers.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryScroll = (HorizontalScrollView) view.findViewById(ViewIds.stickers_list_hsv);
        view.findViewById(ViewIds.action_cancel).setOnClickListener(this);
        view.findViewById(ViewIds.action_done).setOnClickListener(this);
        titleText = (TextView) view.findViewById(ViewIds.action_text);
        viewPager = (ViewPager) view.findViewById(ViewIds.stickers_vp);
        // The adapter is attached before setCurrentItem so the saved category page can be shown.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(currentIndex);
        categoryLayout = (LinearLayout) view.findViewById(ViewIds.stickers_list_ll);
        // The thumbnails must exist before highlightCurrentCategory, which walks the strip's
        // children by index.
        buildCategoryThumbs();
        highlightCurrentCategory();
        // The title starts at "0 / max" until a page reports picks.
        updateCounter(0);
        Logger.debug("FragmentStickers", "onCreateView() Ends");
    }
}
