/*
 * Stand-in for the share SDK's Wechat platform (the SDK is not served here).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
}
