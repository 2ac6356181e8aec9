/*
 * Stand-in for the IM client's Message model (not served here).
 */
package cn.jpush.im.android.api.model;

/**
 * No members, unlike JMessage's Message.
 */
public class Message {
}
