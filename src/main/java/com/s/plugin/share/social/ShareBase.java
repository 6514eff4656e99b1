/*
 * Holds one share request taken from a key-value map and reports its outcome to the plugin
 * registered for SIShareFinal. setup stores the activity, id and config. doShare then copies the
 * message fields and derives the has* flags. onSuccess or onFailure sends the result and then
 * clears every message field. dispatch reads socialId, toSocialId and extend, so setup and doShare
 * must run before a result is reported.
 */
package com.s.plugin.share.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.s.core.config.CoreConfig;
import com.s.core.error.ErrorInfo;
import com.s.core.manager.PluginManager;
import com.s.core.plugin.share.SIShareFinal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareBase implements SIShareFinal {
    /**
     * Both ids stay -1 until setup and doShare set them, and every dispatched map carries them as
     * decimal strings, for example "-1" when doShare never ran.
     */
    public int socialId = -1, toSocialId = -1;
    protected String title, text, description;
    protected Bitmap imageData;
    protected String imageURL, imageLocalPath;
    protected Bitmap thumbImageData;
    protected String thumbImageURL, thumbImageLocalPath;
    protected String linkURL, extend;
    protected Activity activity;
    protected JSONObject config;
    protected boolean hasText, hasImage, hasThumb, hasLink;
    private final int maxLength = 32;

    @Override
    public boolean setup(Activity activity, int socialId, JSONObject config) {
        this.activity = activity;
        this.socialId = socialId;
        this.config = config;
        return true;
    }

    /**
     * The Bitmaps recycled here are the same objects that doShare took from the caller's map, so
     * the caller cannot draw them after a result is reported.
     */
    private void release() {
        this.title = null;
        this.text = null;
        this.description = null;
        if (this.imageData != null) {
            this.imageData.recycle();
            this.imageData = null;
        }
        this.imageURL = null;
        this.imageLocalPath = null;
        if (this.thumbImageData != null) {
            this.thumbImageData.recycle();
            this.thumbImageData = null;
        }
        this.thumbImageURL = null;
        this.thumbImageLocalPath = null;
        this.linkURL = null;
        this.extend = null;
        this.hasText = false;
        this.hasImage = false;
        this.hasThumb = false;
        this.hasLink = false;
    }

    @Override
    public void doShare(Map<String, Object> msgMap, int toSocialId) {
        // A missing key gives null, and a value of another type under a key throws
        // ClassCastException; a null msgMap throws before any field is set.
        this.title = (String) msgMap.get("title");
        this.text = (String) msgMap.get("text");
        this.description = (String) msgMap.get("description");
        this.imageData = (Bitmap) msgMap.get("imageData");
        this.imageURL = (String) msgMap.get("imageURL");
        this.imageLocalPath = (String) msgMap.get("imageLocalPath");
        this.thumbImageData = (Bitmap) msgMap.get("thumbImageData");
        this.thumbImageURL = (String) msgMap.get("thumbImageURL");
        this.thumbImageLocalPath = (String) msgMap.get("thumbImageLocalPath");
        this.linkURL = (String) msgMap.get("linkURL");
        this.extend = (String) msgMap.get("extend");
        // An empty string counts as absent, so text "" gives hasText false.
        this.hasText = this.text != null && this.text.length() > 0;
        // Any one non-empty source is enough; a map holding only imageURL "a" gives hasImage true,
        // while a Bitmap with a byte count of 0 does not count.
        this.hasImage = (this.imageData != null && this.imageData.getByteCount() > 0) ||
                (this.imageLocalPath != null && this.imageLocalPath.length() > 0) ||
                (this.imageURL != null && this.imageURL.length() > 0);
        this.hasThumb = (this.thumbImageData != null && this.thumbImageData.getByteCount() > 0) ||
                (this.thumbImageLocalPath != null && this.thumbImageLocalPath.length() > 0) ||
                (this.thumbImageURL != null && this.thumbImageURL.length() > 0);
        this.hasLink = this.linkURL != null && this.linkURL.length() > 0;
        this.toSocialId = toSocialId;
    }

    protected void onSuccess(Map<String, String> result) {
        // dispatch runs before release so that extend is still set when it is copied into the
        // result.
        dispatch(0, result);
        release();
    }

    protected void onFailure(ErrorInfo response) {
        // A null response still reports failure code 1, with a map holding only the ids and flags
        // that dispatch adds.
        dispatch(1, response != null ? response.toMap() : null);
        release();
    }

    // Reports the share result (0 success, 1 failure) to the share plugin callback
    private void dispatch(int code, Map<String, String> info) {
        // A non-null map is written into directly, so it must be mutable; an unmodifiable map
        // throws UnsupportedOperationException on the first put.
        if (info == null) {
            info = new HashMap<>();
        }
        info.put("socialId", this.socialId + "");
        info.put("toSocialId", this.toSocialId + "");
        if (this.extend != null) {
            info.put("extend", this.extend);
        }
        if (CoreConfig.getInstance().isDebug()) {
            info.put("debug", "1");
        }
        // The result goes to whatever plugin PluginManager holds for SIShareFinal, not to this
        // object.
        PluginManager.getInstance().getPlugin(SIShareFinal.class)._callback(code, info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }
}
