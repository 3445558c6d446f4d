// Stand-in for Facebook's ShareLinkContent with its Builder.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public static class Builder {
        public Builder setContentUrl(Uri contentUrl) { return this; }
        public ShareLinkContent build() { return new ShareLinkContent(); }
    }
}
