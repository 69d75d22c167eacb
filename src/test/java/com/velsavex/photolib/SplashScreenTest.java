package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start: the manifest's launcher, with the manifest's application, shows the home splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsTheHomeSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CorePhotoApp);
        Activity shown = Start.launch(null, 1);
        assertEquals(SplashScreen.class, shown.getClass());
        String text = Start.visibleText(shown.getWindow().getDecorView());
        assertTrue(text, text.contains(shown.getString(app.collage.StringIds.app_name)));
    }
}
