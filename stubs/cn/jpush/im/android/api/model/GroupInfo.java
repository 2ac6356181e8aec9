/*
 * Stand-in for the IM client's GroupInfo model (not served here).
 */
package cn.jpush.im.android.api.model;

/**
 * No members, unlike JMessage's GroupInfo.
 */
public class GroupInfo {
}
