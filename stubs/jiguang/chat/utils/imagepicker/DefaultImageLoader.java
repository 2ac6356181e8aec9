/*
 * Stand-in for the chat module's image loader (the module is not in this repo).
 */
package jiguang.chat.utils.imagepicker;

public class DefaultImageLoader {
}
