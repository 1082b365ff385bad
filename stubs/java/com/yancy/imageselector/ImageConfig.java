/*
 * Stand-in for the image selector library's ImageConfig (com.yancy.imageselector; not served): how
 * many images may be picked. The device's camera and cropping are not rebuilt, so showCamera, crop,
 * filePath, the colours and the loader (the picker lists file names) are taken and have no effect.
 */
package com.yancy.imageselector;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    final boolean multiSelect;
    final int maxSize;

    private ImageConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxSize = builder.maxSize;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private int maxSize = 9;

        public Builder(ImageLoader imageLoader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder singleSelect() {
            multiSelect = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder filePath(String path) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
