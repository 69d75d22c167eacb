// Stand-in for the Facebook share SDK (com.facebook.share.model.ShareVideoContent).
package com.facebook.share.model;

import android.net.Uri;

/**
 * A video to share with a description text.
 */
public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;
    private final String contentDescription;

    private ShareVideoContent(Builder builder) {
        video = builder.video;
        contentDescription = builder.contentDescription;
    }

    @Override
    public Uri getMediaUri() {
        return video != null ? video.getLocalUrl() : null;
    }

    @Override
    public String getMimeType() {
        return "video/*";
    }

    @Override
    public String getText() {
        return contentDescription;
    }

    public static final class Builder {
        private ShareVideo video;
        private String contentDescription;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
