/*
 * Template picker screen that shows grid and classic collage layouts in two paged grids with
 * linked page indicators. Given a width and height in pixels, initTemplates works out how many
 * items fit per page, sizes each template's thumbnail, and sets up a thumbnail loader and both
 * pagers. Choosing a template first checks storage permission. It then opens the editor class for
 * that kind of template, passing an empty path array, an output file and the template's index
 * among layouts with the same image count. Thumbnail work follows the activity lifecycle, and a
 * finish flag from the editor closes this screen too.
 */
package app.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import app.core.pipview.operation.Operation;
import app.collage.data.operation.template.TemplateHeaderItem;
import app.collage.data.operation.template.TemplateLayout;
import app.collage.data.operation.template.collage.CollageLayout;
import app.imageloader.ThumbnailLoader;
import app.imageloader.ThumbnailCache.ThumbnailConfig;
import app.core.util.Logger;

import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateRepository;
import com.velsavex.corephoto.view.adapter.LayoutPagerAdapter;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends AppCompatActivity {
    /**
     * Both lists are loaded lazily by their getters, and the classic list gets a header item
     * inserted at index 0.
     */
    protected List<Operation> gridTemplates;
    protected List<Operation> classicTemplates;

    /**
     * Number of templates per pager page. It is 0 until initTemplates computes it, and stays 0 if
     * the area is too short for one row.
     */
    private int countPerPage;
    /**
     * Created only in initTemplates, so it is null until then; the lifecycle methods check for
     * that.
     */
    private ThumbnailLoader thumbnailLoader;
    /**
     * Remembered so the permission callback can reopen the same template once storage access is
     * granted.
     */
    private Operation selectedTemplate;

    /**
     * Each setupPager call replaces this, so after initTemplates it holds the classic pager's
     * adapter.
     */
    protected android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

    /**
     * Does nothing if either size is 0. Six columns fix the item width, and the row count is how
     * many whole items fit the height. Example: 1080x900 px gives itemWidth 180, 5 rows and 30 per
     * page. A height under 180 gives 0 rows and returns before the loader or pagers exist.
     */
    void initTemplates(int widthPx, int heightPx) {
        if (widthPx != 0 && heightPx != 0) {
            int columns = 6;
            int itemWidth = widthPx / columns;
            int numOfRows = heightPx / itemWidth;
            countPerPage = numOfRows * columns;
            Logger.debug("TemplateActivity", "numOfRows:" + numOfRows + " countPerPage:" + countPerPage);

            if (countPerPage == 0) {
                return;
            }

            gridTemplates = getGridTemplates();
            classicTemplates = getClassicTemplates();

            // The padding width is doubled for both sides and doubled again, so thumbnails are
            // four padding widths narrower than their cell.
            int padding = getResources().getDimensionPixelSize(DimenIds.op_padding_width) * 2 * 2;

            int maxImageWidth = itemWidth - padding;

            for (TemplateLayout template : (List<TemplateLayout>) (List) gridTemplates) {
                template.setWidth(maxImageWidth);
            }
            for (TemplateLayout template : (List<TemplateLayout>) (List) classicTemplates) {
                template.setWidth(maxImageWidth);
            }

            // RGB_565 decoding uses two bytes per pixel instead of ARGB_8888's four; the thumbnail
            // memory cache is given a 0.25 ratio.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            ThumbnailConfig thumbCfg = new ThumbnailConfig(this, "myopthumb");
            thumbCfg.setMemoryCacheRatio(0.25f);
            thumbnailLoader = new ThumbnailLoader(this, maxImageWidth, opts);
            thumbnailLoader.init(getSupportFragmentManager(), thumbCfg);

            // The grid adapter gets type 2 and the classic adapter type 1, and both use the
            // countPerPage just computed.
            PageIndicator gridIndicator = setupPager(ViewIds.layout_grid_vp, ViewIds.indicator_grid, getGridTemplates().size(), 2);
            PageIndicator classicIndicator = setupPager(ViewIds.layout_classic_vp, ViewIds.indicator_curve, getClassicTemplates().size(), 1);

            // Ceiling division: 65 templates at 30 per page give 2 full pages plus 1 partial page,
            // so 3.
            int gridPageCount = getGridTemplates().size() / countPerPage + (getGridTemplates().size() % countPerPage == 0 ? 0 : 1);
            int classicPageCount = getClassicTemplates().size() / countPerPage + (getClassicTemplates().size() % countPerPage == 0 ? 0 : 1);

            // Each indicator's listener moves the other one, bounded by the other pager's page
            // count, so paging either list keeps both in step.
            gridIndicator.setOnPageChangeListener(new IndicatorPageListener(this, classicPageCount, classicIndicator));
            classicIndicator.setOnPageChangeListener(new IndicatorPageListener(this, gridPageCount, gridIndicator));
        }
    }

    private PageIndicator setupPager(int pagerId, int indicatorId, int itemCount, int type) {
        ViewPager vPager = (ViewPager) findViewById(pagerId);
        pagerAdapter = new LayoutPagerAdapter(getSupportFragmentManager(), itemCount, type, countPerPage);
        vPager.setAdapter(pagerAdapter);
        PageIndicator indicator = (PageIndicator) findViewById(indicatorId);
        indicator.setViewPager(vPager);
        return indicator;
    }

    /**
     * Filters the list to templates with the same image count and returns op's position among
     * them, or 0 if it is absent. Example: image counts [2, 3, 2, 2] with op as the last gives
     * index 2.
     */
    protected int indexInGroup(List<Operation> list, int imageCount, Operation op) {
        List destList = new ArrayList();
        for (Operation template : list) {
            if (((TemplateLayout) template).getImageCount() == imageCount) {
                destList.add(template);
            }
        }
        int index = destList.indexOf(op);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    /**
     * The cache key joins the class name, image count and id, so layouts that share an id but
     * differ in class or count get separate thumbnails. This relies on initTemplates having
     * created the loader.
     */
    public void loadThumbnail(ImageView view, Operation operation) {
        if (view != null && operation != null) {
            Object[] data = {2, operation};
            thumbnailLoader.loadImage(operation.getClass().getName() + ((TemplateLayout) operation).getImageCount() + "_" + operation.getId(), data, view);
        }
    }

    /**
     * Without storage permission it only requests it; onRequestPermissionsResult later retries
     * with the stored template.
     */
    public void openTemplate(Operation op) {
        selectedTemplate = op;
        Class<?> editorClass = null;
        int index = 0;

        File outFile;

        if (PermissionHelper.hasStoragePermission(this)) {
            int imageCount = ((TemplateLayout) op).getImageCount();
            // The header item maps to type 3 with index 0. Classic layouts are indexed within the
            // classic list, and all others within the grid list.
            if (op instanceof TemplateHeaderItem) {
                editorClass = getActivityClass(3);
            } else {
                if (op instanceof CollageLayout) {
                    editorClass = getActivityClass(2);
                    index = indexInGroup(this.classicTemplates, imageCount, op);
                } else {
                    editorClass = getActivityClass(1);
                    index = indexInGroup(this.gridTemplates, imageCount, op);
                }
            }

            Intent intent = new Intent(this, editorClass);
            // Holds imageCount null slots for the editor to fill.
            String[] imagePaths = new String[imageCount];

            // The output file is named by timestamp in the app's root folder. Request code 1 is
            // the code onActivityResult checks for.
            outFile = new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg");
            intent.putExtra("INTENT_PATHS", imagePaths);
            intent.putExtra("INTENT_OUT_PATH", outFile.getAbsolutePath());
            intent.putExtra("INTENT_TEMPLATE_INDEX", index);
            startActivityForResult(intent, 1);
        } else {
            PermissionHelper.ensureStoragePermission(this, false);
        }
    }

    /**
     * Returns null here. openTemplate builds its Intent from this value for types 1 (grid), 2
     * (classic) and 3 (header), so the class returned decides which editor opens.
     */
    protected Class<?> getActivityClass(int type) {
        return null;
    }

    /**
     * The header is added only on first load, so it appears once however often this is called.
     */
    public List<Operation> getClassicTemplates() {
        if (classicTemplates == null) {
            classicTemplates = TemplateRepository.getClassic();
            classicTemplates.add(0, new TemplateHeaderItem());
        }
        return classicTemplates;
    }

    public List<Operation> getGridTemplates() {
        if (gridTemplates == null) {
            gridTemplates = TemplateRepository.getGrid();
        }
        return gridTemplates;
    }

    public int getCountPerPage() {
        return countPerPage;
    }

    /**
     * Empty hook called at the end of onCreate, after the layout and its listener are in place.
     */
    protected void setupContentView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The finish flag is passed up so that the whole chain of activities closes after a save.
        if (resultCode == RESULT_OK && requestCode == 1 && intent != null && intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
            Intent retIntent = new Intent();
            retIntent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, retIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_template);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager vPager = (ViewPager) findViewById(ViewIds.layout_grid_vp);
        vPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewportListener(this, vPager));
        setupContentView();
    }

    @Override
    public void onDestroy() {
        // The loader is null when initTemplates never ran or returned early.
        if (thumbnailLoader != null) {
            thumbnailLoader.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection is passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (thumbnailLoader != null) {
            thumbnailLoader.setPauseWork(false);
            thumbnailLoader.setExitTasksEarly(true);
            // Running tasks end early and the cache is flushed, so no thumbnail work goes on while
            // the activity is not visible.
            thumbnailLoader.flushCache();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The request code and results are ignored. Permission is checked again directly, and if
        // it is still missing nothing happens.
        if (PermissionHelper.hasStoragePermission(this)) {
            openTemplate(selectedTemplate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (thumbnailLoader != null) {
            // Undoes the early exit set in onPause so thumbnails load again.
            thumbnailLoader.setExitTasksEarly(false);
        }
    }
}
