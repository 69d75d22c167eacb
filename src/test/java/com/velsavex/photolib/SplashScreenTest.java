/*
 * Starts the app as the launcher would, through the Start helpers. It checks that the splash comes
 * up, shows the app name in its visible text, then asks for the home screen while finishing
 * itself.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.mirrorphotofb.HomeActivity;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start: the manifest's launcher, with the manifest's application, shows the home splash, then asks for home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsTheHomeSplashThenOpensHome() {
        // Fails early if the created application is not the manifest's CorePhotoApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CorePhotoApp);
        Activity splash = Start.start(Start.launcherIntent());
        assertEquals(SplashScreen.class, splash.getClass());
        String text = Start.visibleText(splash.getWindow().getDecorView());
        // The collected text doubles as the failure message, so a miss shows what was on screen.
        assertTrue(text, text.contains(splash.getString(app.collage.StringIds.app_name)));

        // The home screen is only asked for, so the test reads the recorded intent instead of a
        // running activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
