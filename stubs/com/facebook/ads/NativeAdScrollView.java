// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdScrollView).
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdPlaceholders;

/**
 * A horizontally scrolling row of the loaded ads of a manager, each a placeholder box of the
 * given height (dp) carrying the ad's headline.
 */
public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager manager, int heightDp) {
        super(context);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics()));
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        int count = manager != null && manager.isLoaded() ? manager.getUniqueNativeAdCount() : 0;
        for (int i = 0; i < count; i++) {
            NativeAd ad = manager.nextNativeAd();
            TextView box = AdPlaceholders.create(context);
            box.setText(ad.getAdHeadline());
            LayoutParams lp = new LayoutParams(height, height);
            lp.setMargins(4, 0, 4, 0);
            row.addView(box, lp);
        }
        scroller.addView(row);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
