/*
 * Groups references to the views of one native ad layout, from the root container to the media
 * view. It has public fields only and no logic of its own.
 */
package app.ads.nativeads;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public class NativeAdViewHolder {
    public RelativeLayout root;
    public ImageView icon;

    public TextView headline;
    public TextView body;
    public Button callToAction;

    public RatingBar ratingBar;

    public MediaView mediaView;
}
