// Stand-in for the Facebook share SDK (com.facebook.share.model.SharePhotoContent).
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photos to share; the share intent carries the first.
 */
public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    @Override
    public Uri getMediaUri() {
        // Only the first photo reaches the share intent; the Facebook SDK's dialog can share
        // several.
        return photos.isEmpty() ? null : photos.get(0).getImageUrl();
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
