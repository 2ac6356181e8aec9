/*
 * Stand-in for the share SDK's Platform (the SDK is not served here). No social network is
 * reachable, so share() answers at once: onError when the image path names no file, else
 * onComplete with the params it was given.
 */
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Single sign-on through a client app; no client app is here, so it changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Calls the listener at once on the caller's thread, while the ShareSDK Platform sends the
     * share over the network and answers later; with no listener, nothing happens here.
     */
    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        String imagePath = (String) params.values.get("imagePath");
        if (imagePath != null && !new File(imagePath).exists()) {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException(imagePath));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.values));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }
    }
}
