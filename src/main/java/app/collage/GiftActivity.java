/*
 * Lists other apps, taken from a resource array of package names, in a RecyclerView and marks each
 * one as selected when it is installed on the device. onCreate loads and sorts the list, builds
 * the adapter, applies the saved large-mode flag, then attaches the adapter and calls the
 * onGiftLoaded hook. The options menu shows one of two toggle items depending on large mode.
 * Choosing one flips the flag, saves it, updates the adapter and rebuilds the menu. showBusy shows
 * a busy indicator, and onResume hides it again.
 */
package app.collage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.core.promo.AppUtils;
import app.core.promo.PromoApp;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.view.adapter.PromoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftActivity extends AppCompatActivity {
    protected PromoAdapter adapter;
    protected List<Object> giftItems;

    private boolean largeMode;

    /**
     * Builds one PromoApp for each package name, with the title, description and resource ids from
     * AppUtils and the array index as the last argument. Sorting uses ObjectComparator, which
     * depends on PromoApp's own compareTo.
     */
    protected void loadPromoApps() {
        giftItems = new ArrayList<>();
        String[] pkgNames = getResources().getStringArray(ArrayResources.promoPackageNames);
        String pkgSelf = getPackageName();
        for (int i = 0; i < pkgNames.length; i++) {
            PromoApp app = new PromoApp(pkgNames[i], AppUtils.getTitle(getResources(), pkgNames[i]), AppUtils.describePromo(getResources(), pkgNames[i]),
                    AppUtils.getPromoResId(getResources(), pkgNames[i]), AppUtils.getIconResId(getResources(), pkgNames[i]), i);
            app.setSelected(PhotoAppUtils.isPackageInstalled(pkgNames[i], this));
            // This app's own package is left out, so it never appears in its own list.
            if (!pkgSelf.equals(app.getPackageName())) {
                giftItems.add(app);
            }
        }

        Collections.sort(giftItems, new ObjectComparator(this));
    }

    private void refreshLargeMode() {
        adapter.setShowImages(largeMode);
        adapter.notifyDataSetChanged();
    }

    public void showBusy() {
        findViewById(ViewIds.busy_pb).setVisibility(View.VISIBLE);
    }

    /**
     * Must run after loadPromoApps, because the adapter takes the giftItems list built there.
     */
    protected void createAdapter() {
        adapter = new PromoAdapter(giftItems, this);
    }

    protected void onGiftLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_gift);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadPromoApps();

        RecyclerView listView = (RecyclerView) findViewById(ViewIds.promo_lv);
        listView.setLayoutManager(new LinearLayoutManager(this));

        createAdapter();

        // Read before refreshLargeMode and before the menu is created, because onCreateOptionsMenu
        // uses this flag to pick its visible item.
        largeMode = PreferenceStore.getInstance().getBoolean("GIFT_IS_LARGE_MODE", false);
        refreshLargeMode();

        listView.setAdapter(adapter);

        onGiftLoaded();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(MenuResources.activity_gift, menu);
        // Exactly one toggle is visible: gift_ll in normal mode switches to large mode, and
        // gift_ll_large switches back.
        if (largeMode) {
            menu.findItem(ViewIds.gift_ll).setVisible(false);
            menu.findItem(ViewIds.gift_ll_large).setVisible(true);
        } else {
            menu.findItem(ViewIds.gift_ll).setVisible(true);
            menu.findItem(ViewIds.gift_ll_large).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == ViewIds.gift_ll) {
            largeMode = true;
            PreferenceStore.getInstance().putBoolean("GIFT_IS_LARGE_MODE", true);
        } else {
            if (id == ViewIds.gift_ll_large) {
                largeMode = false;
                PreferenceStore.getInstance().putBoolean("GIFT_IS_LARGE_MODE", false);
            } else {
                // Any other item is consumed without changing anything.
                return true;
            }
        }

        refreshLargeMode();

        // Rebuilds the menu so that onCreateOptionsMenu shows the other toggle.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the busy indicator each time the screen comes back, undoing showBusy.
        findViewById(ViewIds.busy_pb).setVisibility(View.GONE);
    }
}
