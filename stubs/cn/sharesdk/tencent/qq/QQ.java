/*
 * Stand-in for the share SDK's QQ platform (the SDK is not served here).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
}
