/*
 * Hosts the home screen: it sets up a navigation drawer and a HomeFragment, counts how often it is
 * created, and routes button and drawer-menu taps to pickers, editors, social actions or other
 * screens whose classes come from resolveActivity. Incoming intents are handled at creation. A
 * matching custom action opens a local file in place, while send, edit and view intents go through
 * openPath. openPath downloads URLs in a background task to a cache file and then reopens that
 * file as a local path. A busy indicator is shown before handing off to external screens and
 * hidden again on resume, and button taps closer than one second apart are dropped.
 */
package app.collage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.SocialUtils;

import app.core.util.Logger;
import app.ui.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class HomeBaseActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
    /**
     * Time in milliseconds of the last tap accepted by handleButtonClick; it starts at 0, so the
     * first tap always passes the one-second check.
     */
    protected long lastClickTime;
    protected DrawerLayout drawerLayout;

    /**
     * Exists only while a URL download runs; onDownloadFinished or onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Set in onCreate from createFragment and read when the recommend button asks for an app id.
     */
    protected HomeFragment fragment;

    /**
     * Intent action that opens a local file in place; it must be set before onCreate reaches
     * handleIncomingIntent, and while it is null the equals check fails so that branch is skipped.
     */
    protected String customAction;

    /**
     * Overrides must return a HomeFragment or subclass, because onCreate casts the result.
     */
    protected android.support.v4.app.Fragment createFragment() {
        return new HomeFragment();
    }

    /**
     * Routes a path by its form: a valid URL is downloaded in the background and reopened later
     * through onDownloadFinished, and any other string is treated as a local file and sent to the
     * activity resolved for code 101, the same target as the editor button. Null does nothing.
     */
    protected void openPath(final String path) {
        if (path != null) {
            if (URLUtil.isValidUrl(path)) {
                // Indeterminate dialog titled with the app name; it stays up until the download
                // ends or the activity is destroyed.
                progressDialog = ProgressDialog.show(this, getString(StringIds.app_name), getString(StringIds.loading), true);
                try {
                    new DownloadImageTask(this)
                            .execute(new URL(path));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                File inputFile = new File(path);
                if (inputFile.exists()) {
                    Class<?> editorClass = resolveActivity(101);
                    Intent intent = new Intent(this, editorClass);
                    intent.putExtra("INTENT_PATHS", new String[]{path});
                    intent.putExtra("INTENT_OUT_PATH", new File(PhotoAppUtils.getSharedInstance().getRootFolder(), PhotoAppUtils.getTimestampName() + ".jpg").getAbsolutePath()); // don't replace input to output
                    startActivity(intent);
                } else {
                    // A missing file produces a toast naming the path instead of a silent no-op.
                    PhotoAppUtils.showToast(this, "File not exists:" + path);
                }
            }
        }
    }

    /**
     * Called when downloading online image finishes
     */
    public void onDownloadFinished(boolean ok) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (ok) {
            // Reads the fixed cache file the task wrote; its absolute path is not a valid URL, so
            // openPath takes the local-file branch and starts the editor with a new timestamped
            // output in the root folder.
            File file = new File(getCacheDir() + "/.online_temp.jpg");
            openPath(file.getAbsolutePath());
        }
    }

    protected void showBusy() {
        // The busy view may be absent from the layout, so both helpers check the lookup before
        // changing visibility.
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    protected void hideBusy() {
        if (findViewById(ViewIds.busy_pb) != null) {
            findViewById(ViewIds.busy_pb).setVisibility(View.GONE);
        }
    }

    /**
     * Picker asking for one or two images, which it forwards to the activity resolved for code
     * 105.
     */
    protected void launchMultiPick() {
        Intent intent = new Intent(this, resolveActivity(301));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
        intent.putExtra("ACTION_FORWARD_ACTIVITY", resolveActivity(105));
        intent.setAction("ACTION_MULTIPLE_PICK");
        startActivity(intent);
    }

    /**
     * Maps a request code to an activity class; every launch in this class takes its target from
     * here, and this base version returns null for every code.
     */
    protected Class<?> resolveActivity(int requestCode) {
        return null;
    }

    /**
     * Opens the activity for code 302 and passes the forward activity's class under the
     * SplashScreen extra.
     */
    private void launchSplashScreen(int forwardRequestCode) {
        Class<?> forwardActivityClass = resolveActivity(forwardRequestCode);
        Intent intent = new Intent(this, resolveActivity(302));
        intent.putExtra("SplashScreen", forwardActivityClass);
        startActivity(intent);
    }

    /**
     * Single-image picker for code 301, told which activity receives the chosen image.
     */
    private void launchPickFor(int forwardRequestCode) {
        Class<?> forwardActivityClass = resolveActivity(forwardRequestCode);
        Intent intent = new Intent(this, resolveActivity(301));
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", forwardActivityClass);
        startActivity(intent);
    }

    /**
     * Debounced dispatcher for home buttons: a tap within 1000 ms of the last accepted one is
     * ignored and does not move the timestamp. With taps at 5000, 5600 and 6100 ms, the second is
     * dropped (600 < 1000) and the third accepted (1100 since 5000). An id that matches no branch
     * still updates the timestamp.
     */
    public void handleButtonClick(int viewId) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        if (viewId == ViewIds.btn_home_drawer) {
            // The drawer is opened only if it is not already open.
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (viewId == ViewIds.btn_home_rate) {
            // Buttons that hand off to another app or screen show the busy indicator first, and
            // onResume hides it when the user returns.
            showBusy();
            SocialUtils.rateApp(this);
        } else if (viewId == ViewIds.btn_home_gift) {
            showBusy();
            Intent intent = new Intent(this, resolveActivity(305));
            startActivity(intent);
        } else if (viewId == ViewIds.btn_home_instagram) {
            showBusy();
            SocialUtils.openInstagram(this);
        } else if (viewId == ViewIds.btn_follow_facebook) {
            showBusy();
            SocialUtils.followFacebook(this);
        } else if (viewId == ViewIds.btn_follow_twitter) {
            showBusy();
            SocialUtils.followTwitter(this);
        } else if (viewId == ViewIds.btn_recommend) {
            String pkg = fragment.getAppId();
            Logger.debug("HomeBaseActivity", "packageName:" + pkg);
            // A null app id turns the tap into a no-op, apart from the click time update.
            if (pkg != null) {
                EditorLauncher.openEditor(this, null, pkg);
            }
        } else if (viewId == ViewIds.btn_home_camera) {
            // Camera buttons go through the splash screen with different forward codes, while the
            // picker buttons below go straight to the picker.
            launchSplashScreen(201);
        } else if (viewId == ViewIds.btn_shape_camera) {
            launchSplashScreen(204);
        } else if (viewId == ViewIds.btn_blender_camera) {
            launchSplashScreen(202);
        } else if (viewId == ViewIds.btn_collage_camera) {
            launchSplashScreen(203);
        } else if (viewId == ViewIds.btn_home_square) {
            launchPickFor(103);
        } else if (viewId == ViewIds.btn_home_crop) {
            launchPickFor(106);
        } else if (viewId == ViewIds.btn_home_filters) {
            launchPickFor(107);
        } else if (viewId == ViewIds.btn_home_editor) {
            launchPickFor(101);
        } else if (viewId == ViewIds.btn_shape_editor) {
            launchPickFor(102);
        } else if (viewId == ViewIds.btn_home_pip) {
            launchPickFor(104);
        } else if (viewId == ViewIds.btn_home_collage) {
            // The collage and blender buttons use multi-pick instead of single pick.
            startCollagePick();
        } else if (viewId == ViewIds.btn_blender_editor) {
            launchMultiPick();
        } else if (viewId == ViewIds.btn_home_more) {
            Intent intent = new Intent(this, resolveActivity(304));
            startActivity(intent);
        } else if (viewId == ViewIds.btn_home_template) {
            Intent intent = new Intent(this, resolveActivity(303));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Click handler for any view; it routes by the view's id.
     */
    public void onBtnClick(View v) {
        handleButtonClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color can only be set from API 21 onward.
            getWindow().setStatusBarColor(getResources().getColor(ActionBars.homeStatusBarColor));
        }

        // Counts every creation of this activity in stored preferences, recreations included.
        int openNum = PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0);
        PreferenceStore.getInstance().putInt("PREF_NUM_OF_OPENED", openNum + 1);

        drawerLayout = (DrawerLayout) findViewById(ViewIds.home_dl);
        NavigationView navigationView = (NavigationView) findViewById(ViewIds.home_nv);
        if (navigationView != null) {
            // The drawer takes 80% of screen width, and its header keeps a 16:9 ratio to that
            // width: on a 1080 px screen the drawer is 864 px wide and the header 486 px tall.
            int screenWidth = CorePhotoApplication.getScreenWidth(this);
            ViewGroup.LayoutParams params = navigationView.getLayoutParams();
            double navWidth = screenWidth * 0.8;
            params.width = (int) navWidth;
            navigationView.setLayoutParams(params);

            // Assumes the first header view is a RelativeLayout that holds the version text.
            RelativeLayout header = (RelativeLayout) navigationView.getHeaderView(0);
            params = header.getLayoutParams();
            params.height = (int) (navWidth * 9.0 / 16);
            header.setLayoutParams(params);

            TextView textView = (TextView) header.findViewById(ViewIds.header_version_tv);
            textView.setText(PhotoAppUtils.getPackageInfo(this).versionName);

            setupMenu(navigationView.getMenu());
            // The drawer's own items report to onMenuItemClick like the items a subclass adds.
            Menu drawerMenu = navigationView.getMenu();
            for (int i = 0; i < drawerMenu.size(); i++) {
                drawerMenu.getItem(i).setOnMenuItemClickListener(this);
            }
        }

        // Replaces whatever is in the content frame; the transaction commits asynchronously.
        fragment = (HomeFragment) createFragment();
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ViewIds.content_frame, fragment);
        ft.commit();
        // Intent handling may call finish() through openLocalFile, and initExtra still runs
        // afterward.
        handleIncomingIntent();
        initExtra();
    }

    /**
     * Empty hook for subclasses, called last in onCreate.
     */
    protected void initExtra() {
    }

    @Override
    protected void onDestroy() {
        Logger.debug("HomeBaseActivity", "onDestroy()");
        // A dialog still showing is dismissed so it does not leak with the window; a dialog that
        // is not showing keeps its reference.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Empty hook that can add drawer items before onCreate attaches the click listener to all of
     * them.
     */
    protected void setupMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        drawerLayout.closeDrawers();
        if (id == ViewIds.menu_feedback) {
            showBusy();
            SocialUtils.sendFeedback(this);
        } else if (id == ViewIds.menu_share) {
            showBusy();
            SocialUtils.shareApp(this);
        } else if (id == ViewIds.menu_follow_us) {
            SocialUtils.followUs(this);
        } else if (id == ViewIds.menu_info) {
            startActivity(new Intent(this, resolveActivity(306)));
        } else {
            EditorLauncher.launchEditor(this, null, menuItem.getItemId());
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBusy();
    }

    /**
     * Opens an existing file for editing in place: the output path equals the input, the editor is
     * told to finish when done, and this activity finishes right away. A null or missing file is
     * ignored silently.
     */
    protected void openLocalFile(String localFile) {
        if (localFile != null) {
            File inputFile = new File(localFile);
            if (inputFile.exists()) {
                Class<?> editorClass = resolveActivity(101);
                Intent intent = new Intent(this, editorClass);
                intent.putExtra("INTENT_PATHS", new String[]{localFile});
                intent.putExtra("INTENT_OUT_PATH", inputFile.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Acts only when the intent carries an action; the custom action is checked before send, edit
     * and view, which all go through openPath with a path resolved from the intent.
     */
    private void handleIncomingIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(customAction)) {
                    Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
                    if (bundle != null) {
                        String localFile = bundle.getString("INTENT_FILE");
                        openLocalFile(localFile);
                    }
                } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_EDIT.equals(action)
                        || Intent.ACTION_VIEW.equals(action)) {
                    openPath(FileUtils.getPathFromIntent(this, getIntent()));
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so a running download does not keep the activity alive; if
     * the activity is gone, no file is written and nothing is reopened.
     */
    private static class DownloadImageTask extends AsyncTask<URL, Void, Boolean> {

        private WeakReference<HomeBaseActivity> activityRef;

        DownloadImageTask(HomeBaseActivity activity) {
            activityRef = new WeakReference<HomeBaseActivity>(activity);
        }

        /**
         * Reads only the first URL and overwrites the same cache file each time, so a newer
         * download replaces the older one.
         */
        protected Boolean doInBackground(URL... urls) {
            boolean ok = false;
            InputStream in = null;
            try {
                in = urls[0].openStream();
                // The activity is needed for its cache directory; without it ok stays false.
                if (activityRef.get() != null) {
                    File outFile = new File(activityRef.get().getCacheDir() + "/.online_temp.jpg");
                    try (FileOutputStream out = new FileOutputStream(outFile)) {
                        // 50 * 1024 gives a 51200-byte buffer.
                        byte data[] = new byte[50 * 1024];
                        int count = -1;
                        // Copies in 50 KB chunks until read returns -1. Any exception leaves ok
                        // false, so no open is attempted; the file is closed either way.
                        while ((count = in.read(data, 0, data.length)) >= 0) {
                            out.write(data, 0, count);
                        }
                    }
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        // The input stream is closed in every case, including failures before the
                        // output file was opened.
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ok;
        }

        /**
         * Runs on the main thread; the result is dropped if the activity has already been
         * collected.
         */
        protected void onPostExecute(final Boolean success) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onDownloadFinished(success);
            }
        }

    }

    /**
     * Collage pick allows 1 to 15 images and sets no forward activity, unlike launchMultiPick.
     */
    private void startCollagePick() {
        Intent intent = new Intent(this, resolveActivity(301));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

}
