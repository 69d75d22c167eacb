package app.collage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation of the photo viewer: pages leaving the centre shrink to 85% and fade, and
 * pages fully off screen are hidden.
 */
class PhotoPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    final PhotoActivity activity;

    PhotoPageTransformer(PhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * position is the page's offset from the centre in page widths: 0 centred, -1 one page to the
     * left, 1 one page to the right.
     */
    @Override
    public void transformPage(View page, float position) {
        // Off-screen pages are only made transparent. Their scale and translation keep their last
        // values.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Position 0.1 gives scale 0.9. Any distance of 0.15 or more gives 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float width = page.getWidth();
        float height = page.getHeight();
        float verticalMargin = height * (1 - scale) / 2;
        float horizontalMargin = width * (1 - scale) / 2;
        // Keeps the shrinking page next to the centre page instead of drifting apart.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 to alpha 0.5..1. For example, scale 0.9 gives 0.5 + (0.05 / 0.15) *
        // 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
