/*
 * Stand-in for the share SDK's QZone platform (the SDK is not served here).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";
}
