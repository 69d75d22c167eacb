/*
 * Checks that BannerAd puts exactly one AdView into the container for a normal user, and that once
 * the stored premium flag is true it adds nothing and hides the container as GONE.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner is shown to everyone but a premium user, whose container is hidden instead. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void bannerShownOrSkippedForAPremiumUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        new BannerAd(activity, container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // The flag is written to the default PreferenceStore before the second BannerAd is built,
        // so only the second constructor sees the premium user.
        PreferenceStore.getDefault().putBoolean("IS_PREMIUM_USER", true);
        FrameLayout premium = new FrameLayout(activity);
        new BannerAd(activity, premium);
        assertEquals(0, premium.getChildCount());
        assertEquals(View.GONE, premium.getVisibility());
    }
}
