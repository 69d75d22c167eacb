// Part of the Google Mobile Ads stand-in: builds the placeholder that every stand-in ad shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The plain placeholder ad: a grey box with the word "Ad".
 */
public final class AdPlaceholders {
    private AdPlaceholders() {
    }

    public static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad");
        return view;
    }
}
