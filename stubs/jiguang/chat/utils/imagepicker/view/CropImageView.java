/*
 * Stand-in for the chat module's crop view (the module is not in this repo): its crop shapes.
 */
package jiguang.chat.utils.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
