/*
 * Stand-in for the share SDK's WechatMoments platform (the SDK is not served here).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";
}
