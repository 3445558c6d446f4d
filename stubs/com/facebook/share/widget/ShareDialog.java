// Stand-in for Facebook's ShareDialog with its Mode: show reports a successful share to the
// callback given to registerCallback.
package com.facebook.share.widget;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { FEED }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Object fragment) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) { this.callback = callback; }

    public void show(ShareLinkContent content, Mode mode) {
        if (callback != null) callback.onSuccess(new Sharer.Result());
    }
}
