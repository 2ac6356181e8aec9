/*
 * Static helpers for dp-to-pixel conversion, screen size, and building ShareSDK ShareParams for
 * QZone, QQ, WeChat, WeChat Moments and Sina Weibo. Each share method follows one pattern. A
 * non-empty imageUrl makes an image share; it is used as a remote URL when it starts with "http"
 * in any case and as a local file path otherwise. An empty imageUrl makes a web-page share of url.
 * The method then looks up the platform by NAME, attaches the listener if it is non-null, and
 * calls share. Empty text falls back to the app_name string.
 */
package com.elvitro.music.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvitro.music.IMusicApplication;
import com.elvitro.music.R;

public class ShareUtils {

    /**
     * Zero means the density has not been read yet; the first dp2px call fills it from the
     * application's display metrics, and it is never refreshed afterwards.
     */
    public static float density = 0;

    public static int dp2px(float dpValue) {
        if(density == 0) {
            density = IMusicApplication.getInstance().getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled from the default display of the given context's window service on every call;
        // nothing is cached, unlike density.
        DisplayMetrics m = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(m);
        return m;
    }

    public static void shareToQZone(final Context context, String text, String url,
                                    String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://site.example/");

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().startsWith("http")) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }
            sp.setShareType(Platform.SHARE_IMAGE);

        } else {

            // The web-page branch also sets a fixed preview image, the title link and a title; the
            // site name and site URL set above apply to both branches.
            sp.setUrl(url);
            sp.setImageUrl("http://static.site.example/static/images/download_qr_new.jpg");

            sp.setShareType(Platform.SHARE_WEBPAGE);

            sp.setTitleUrl(url);

            sp.setTitle(context.getString(R.string.share_title));

            if (!TextUtils.isEmpty(text)) {
                sp.setText(text);
            } else {
                sp.setText(context.getString(R.string.app_name));
            }


        }

        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(sp);
    }

    public static void shareToQQ(final Context context, String text, String url, String imageUrl, PlatformActionListener listener) {
        // Unlike QZone, no site name, site URL or title is set; the fields otherwise mirror the
        // QZone share.
        Platform.ShareParams sp = new Platform.ShareParams();

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().startsWith("http")) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }
            sp.setShareType(Platform.SHARE_IMAGE);

        } else {

            sp.setUrl(url);
            sp.setImageUrl("http://static.site.example/static/images/download_qr_new.jpg");

            sp.setTitleUrl(url);

            sp.setShareType(Platform.SHARE_WEBPAGE);

            if (!TextUtils.isEmpty(text)) {
                sp.setText(text);
            } else {
                sp.setText(context.getString(R.string.app_name));
            }

        }

        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(sp);
    }

    public static void shareToWechatMoments(final Context context, String text, String url,
                                            String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The title is set to share_title first, but non-empty text replaces it below, so Moments
        // shows the caller's text as the title.
        sp.setTitle(context.getString(R.string.share_title));
        sp.setTitleUrl(url); // 标题的超链接
        sp.setSiteUrl("http://site.example/");

        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
            sp.setTitle(text);
        } else {
            sp.setText(context.getString(R.string.app_name));
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().startsWith("http")) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }
            sp.setShareType(Platform.SHARE_IMAGE);

        } else {

            // The web-page branch gets the same fixed preview image as QZone and QQ.
            sp.setUrl(url);
            sp.setImageUrl("http://static.site.example/static/images/download_qr_new.jpg");
            sp.setShareType(Platform.SHARE_WEBPAGE);

        }

        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(sp);
    }

    public static void shareToWechat(final Context context, String text, String url,
                                     String imageUrl, PlatformActionListener listener) {
        // Same structure as shareToWechatMoments, except the title always stays share_title.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitleUrl(url);
        sp.setSiteUrl("http://site.example/");
        sp.setTitle(context.getString(R.string.share_title));

        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
        } else {
            sp.setText(context.getString(R.string.app_name));
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().startsWith("http")) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }
            sp.setShareType(Platform.SHARE_IMAGE);

        } else {

            // This web-page branch sets no fallback image, unlike the QZone, QQ and Moments
            // branches.
            sp.setUrl(url);

            sp.setShareType(Platform.SHARE_WEBPAGE);

        }

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(sp);
    }

    public static void shareToWeibo(final Context context, String text, String url,
                                    String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // There is no web-page branch here; the link only reaches the post through the text below.
        sp.setTitle(context.getString(R.string.share_title));

        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
        } else {
            sp.setText(context.getString(R.string.app_name));
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().startsWith("http")) {
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }

        } else {

            sp.setText((TextUtils.isEmpty(text) ? context.getString(R.string.app_name) : text) + url);

        }

        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

        // The share type is set to SHARE_IMAGE even when no image was given.
        sp.setShareType(Platform.SHARE_IMAGE);


        // SSOSetting(false) is applied to the platform before the listener is attached and share
        // is called.
        platform.SSOSetting(false);

        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(sp);
    }
}
