/*
 * These tests open HomeActivity under Robolectric with storage and camera already granted, then
 * follow each button, drawer item and shared image to the intent it starts. Clicks reuse one home
 * instance per test and clear its private lastClickTime first, so repeated taps are not dropped.
 * The tests also check the ActivityRouter id table against home's own resolveActivity, the About
 * and More apps screens started from home's intents, and the start-up state of the drawer, version
 * text, open counter and banner.
 */
package com.velsavex.mirrorphotofb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import app.collage.ViewIds;
import app.core.promo.PromoApp;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.photolib.AboutActivity;
import com.velsavex.photolib.ActivityRouter;
import com.velsavex.photolib.AdListActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.GiftActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;
import com.velsavex.photolib.PhotoCropActivity;
import com.velsavex.photolib.SplashScreen;
import com.velsavex.photolib.TemplateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** The home screen, its buttons, the route table, the drawer, a shared image, About and More apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Start.idle runs the work posted during setup, so the checks see the finished screen and
        // any activity it started.
        Start.idle();
        return home;
    }

    /**
     * JUnit makes a new test instance for each test method, so this home is shared only by the
     * clicks within one test.
     */
    private HomeActivity shared;

    /** Clicks a home button; the screen drops a click within a second of the last, so that time is cleared first. */
    private Intent click(int buttonId) throws Exception {
        if (shared == null) {
            shared = home(null);
        }
        // The field is declared on HomeBaseActivity, so it is looked up there rather than on
        // HomeActivity.
        Field lastClick = app.collage.HomeBaseActivity.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(shared, 0L);
        // performClick returns true only when the view has a click listener.
        // getNextStartedActivity removes the intent it returns, so each click reads only its own
        // intent.
        assertTrue(shared.findViewById(buttonId).performClick());
        return shadowOf(shared).getNextStartedActivity();
    }

    @Test
    public void startEndsOnTheHomeScreenWithDrawerAndBanner() {
        Activity shown = Start.launch(null, 3);
        assertEquals(HomeActivity.class, shown.getClass());
        NavigationView drawer = (NavigationView) shown.findViewById(ViewIds.home_nv);
        TextView version = (TextView) drawer.getHeaderView(0).findViewById(ViewIds.header_version_tv);
        assertEquals(PhotoAppUtils.getPackageInfo(shown).versionName, version.getText().toString());
        assertNotNull(drawer.getMenu().findItem(R.id.btn_editor_blendercamera));
        assertNotNull(drawer.getMenu().findItem(ViewIds.menu_info));
        // The counter reads 1 after this single launch, so the launch path counts each opening
        // once.
        assertEquals(1, PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0));
        ViewGroup banner = (ViewGroup) shown.findViewById(com.velsavex.photolib.R.id.adv_ll);
        assertTrue(banner.getChildCount() > 0);
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        // Crop and editor both go through the photo picker with ACTION_PICK. The screen to open
        // after the pick travels as a Class extra.
        Intent crop = click(ViewIds.btn_home_crop);
        assertEquals(MultiPhotoSelectorActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("ACTION_PICK", crop.getAction());
        assertEquals(PhotoCropActivity.class, crop.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        Intent editor = click(ViewIds.btn_home_editor);
        assertEquals(MirrorEditorActivity.class, editor.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        // The camera button starts the splash screen first, with the camera class carried in the
        // "SplashScreen" extra.
        Intent camera = click(ViewIds.btn_home_camera);
        assertEquals(SplashScreen.class.getName(), camera.getComponent().getClassName());
        assertEquals(MirrorCameraActivity.class, camera.getSerializableExtra("SplashScreen"));

        Intent collage = click(ViewIds.btn_home_collage);
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", collage.getAction());
        // The collage pick allows up to 15 photos.
        assertEquals(15, collage.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));

        assertEquals(GalleryActivity.class.getName(), click(ViewIds.btn_home_more).getComponent().getClassName());
        assertEquals(TemplateActivity.class.getName(), click(ViewIds.btn_home_template).getComponent().getClassName());
        assertEquals(GiftActivity.class.getName(), click(ViewIds.btn_home_gift).getComponent().getClassName());
    }

    @Test
    public void cameraGoesThroughTheSplash() throws Exception {
        Intent camera = click(ViewIds.btn_home_camera);
        // Starting the splash from the captured intent shows that it then opens the camera class
        // named in its extra.
        Activity splash = Start.start(camera);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MirrorCameraActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void routeTable() {
        assertEquals(AdListActivity.class, ActivityRouter.getActivityClass(102));
        assertEquals(PhotoCropActivity.class, ActivityRouter.getActivityClass(106));
        assertEquals(TemplateActivity.class, ActivityRouter.getActivityClass(303));
        assertEquals(AboutActivity.class, ActivityRouter.getActivityClass(306));
        // The router has no entry for 101 or 999. Home's resolveActivity still maps 101, 201 and
        // 302, so home resolves ids the shared router does not.
        assertNull(ActivityRouter.getActivityClass(101));
        assertNull(ActivityRouter.getActivityClass(999));
        HomeActivity home = home(null);
        assertEquals(MirrorEditorActivity.class, home.resolveActivity(101));
        assertEquals(MirrorCameraActivity.class, home.resolveActivity(201));
        assertEquals(SplashScreen.class, home.resolveActivity(302));
    }

    @Test
    public void drawerItemsOpenAboutAndShare() {
        HomeActivity home = home(null);
        NavigationView drawer = (NavigationView) home.findViewById(ViewIds.home_nv);
        // The About screen is really started, so its visible text can be checked for the app name
        // and the version name from the package info.
        drawer.getMenu().performIdentifierAction(ViewIds.menu_info, 0);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        String text = Start.visibleText(Start.start(about).getWindow().getDecorView());
        assertTrue(text, text.contains(home.getString(app.collage.StringIds.app_name)));
        assertTrue(text, text.contains(PhotoAppUtils.getPackageInfo(home).versionName));

        // Share goes through a chooser that wraps the real intent. Its text must end with "id="
        // plus this package name.
        drawer.getMenu().performIdentifierAction(ViewIds.menu_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));

        drawer.getMenu().performIdentifierAction(ViewIds.menu_feedback, 0);
        // The feedback intent is also wrapped in a chooser, so the inner intent is unwrapped
        // before its mailto address is compared.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + home.getString(app.collage.StringIds.feedback_email), mail.getDataString());

        // an app that is not installed gets the install dialog
        drawer.getMenu().performIdentifierAction(R.id.btn_editor_slideshow, 0);
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sharedImageOpensTheMirrorEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        // A small real JPEG is written so that the shared file exists and decodes as an image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        HomeActivity home = home(send);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), next.getComponent().getClassName());
        // Home passes the shared file's absolute path to the editor as the first entry of
        // INTENT_PATHS, with an output path ending in .jpg.
        assertEquals(photo.getAbsolutePath(), next.getStringArrayExtra("INTENT_PATHS")[0]);
        assertTrue(next.getStringExtra("INTENT_OUT_PATH").endsWith(".jpg"));
    }

    @Test
    public void moreAppsListsThePromoApps() throws Exception {
        Activity gift = Start.start(click(ViewIds.btn_home_gift));
        RecyclerView list = (RecyclerView) gift.findViewById(ViewIds.promo_lv);
        assertTrue(list.getChildCount() > 0);
        // Clicking the gift_ll menu item must store large mode as true in the preferences.
        shadowOf(gift).clickMenuItem(ViewIds.gift_ll);
        assertTrue(PreferenceStore.getInstance().getBoolean("GIFT_IS_LARGE_MODE", false));
        // Funny Face's preview comes from the promo provider that the string activity_promo_data names
        PromoApp funnyFace = (PromoApp) ((List<?>) MirrorEditorActivityTest.field(gift, "giftItems")).get(6);
        assertEquals("Funny Face", funnyFace.getTitle());
        assertEquals(R.drawable.promo_funnyface, funnyFace.getIconRes());
        // a row's button opens the store page of an app that is not installed
        list.getChildAt(1).findViewById(ViewIds.promo_item_tv2).performClick();
        Intent store = shadowOf(gift).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
    }
}
