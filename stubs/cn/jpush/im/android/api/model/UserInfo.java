/*
 * Stand-in for the IM client's UserInfo model (not served here).
 */
package cn.jpush.im.android.api.model;

/**
 * No members, unlike JMessage's UserInfo.
 */
public class UserInfo {
}
