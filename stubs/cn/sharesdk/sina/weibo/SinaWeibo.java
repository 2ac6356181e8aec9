/*
 * Stand-in for the share SDK's SinaWeibo platform (the SDK is not served here).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";
}
