/*
 * Stand-in for the chat module's image picker (the module is not in this repo): one picker that
 * keeps its settings.
 */
package jiguang.chat.utils.imagepicker;

import jiguang.chat.utils.imagepicker.view.CropImageView;

public class ImagePicker {
    private static final ImagePicker instance = new ImagePicker();

    public DefaultImageLoader imageLoader;
    public boolean multiMode;
    public boolean crop;
    public boolean previewAfterSelect;
    public int selectLimit;
    public CropImageView.Style style;
    public int focusWidth;
    public int focusHeight;
    public int outPutX;
    public int outPutY;

    public static ImagePicker getInstance() {
        return instance;
    }

    public void setImageLoader(DefaultImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setPreviewAfterSelect(boolean previewAfterSelect) {
        this.previewAfterSelect = previewAfterSelect;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
