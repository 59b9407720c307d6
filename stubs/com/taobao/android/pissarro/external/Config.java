/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * What a picker opened through IService may do: one picture or several (and how many), the crop's
 * ratio, the size of the pictures handed back, the editing tools offered, the camera's facing and
 * the stickers. Made by its Builder; Pissarro holds the current one.
 */
public class Config {

    private final boolean multiple;
    private final int maxSelectCount;
    private final int definitionMode;
    private final int facing;
    private final int windowMode;
    private final AspectRatio aspectRatio;
    private final BitmapSize bitmapSize;
    private final boolean enableClip;
    private final boolean enableFilter;
    private final boolean enableSticker;
    private final boolean enableGraffiti;
    private final boolean enableMosaic;
    private final boolean enablePosture;
    private final int maxStickerCount;
    private final List<String> stickerIds;
    private String bizCode;

    private Config(Builder builder) {
        multiple = builder.multiple;
        maxSelectCount = builder.maxSelectCount;
        definitionMode = builder.definitionMode;
        facing = builder.facing;
        windowMode = builder.windowMode;
        aspectRatio = builder.aspectRatio;
        bitmapSize = builder.bitmapSize;
        enableClip = builder.enableClip;
        enableFilter = builder.enableFilter;
        enableSticker = builder.enableSticker;
        enableGraffiti = builder.enableGraffiti;
        enableMosaic = builder.enableMosaic;
        enablePosture = builder.enablePosture;
        maxStickerCount = builder.maxStickerCount;
        stickerIds = builder.stickerIds;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /** 1: pictures handed back as they are; 2: the gallery offers the "original" switch. */
    public int getDefinitionMode() {
        return definitionMode;
    }

    /** 0: the back camera; 1: the front one. */
    public int getFacing() {
        return facing;
    }

    /** 0: the camera-or-album sheet; 1: one page of both. */
    public int getWindowMode() {
        return windowMode;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }

    public boolean isEnablePosture() {
        return enablePosture;
    }

    public List<String> getStickerIds() {
        return stickerIds;
    }

    public String getBizCode() {
        return bizCode;
    }

    public static class Builder {

        private boolean multiple = true;
        private int maxSelectCount = 9;
        private int definitionMode;
        private int facing;
        private int windowMode;
        private AspectRatio aspectRatio;
        private BitmapSize bitmapSize;
        private boolean enableClip;
        private boolean enableFilter;
        private boolean enableSticker;
        private boolean enableGraffiti;
        private boolean enableMosaic;
        private boolean enablePosture;
        private int maxStickerCount;
        private List<String> stickerIds;

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setDefinitionMode(int definitionMode) {
            this.definitionMode = definitionMode;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setWindowMode(int windowMode) {
            this.windowMode = windowMode;
            return this;
        }

        public Builder setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setBitmapSize(BitmapSize bitmapSize) {
            this.bitmapSize = bitmapSize;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        public Builder setEnableFilter(boolean enableFilter) {
            this.enableFilter = enableFilter;
            return this;
        }

        public Builder setEnableSticker(boolean enableSticker) {
            this.enableSticker = enableSticker;
            return this;
        }

        public Builder setEnableGraffiti(boolean enableGraffiti) {
            this.enableGraffiti = enableGraffiti;
            return this;
        }

        public Builder setEnableMosaic(boolean enableMosaic) {
            this.enableMosaic = enableMosaic;
            return this;
        }

        public Builder setEnablePosture(boolean enablePosture) {
            this.enablePosture = enablePosture;
            return this;
        }

        public Builder setMaxStickerCount(int maxStickerCount) {
            this.maxStickerCount = maxStickerCount;
            return this;
        }

        public Builder setStickerIds(List<String> stickerIds) {
            this.stickerIds = stickerIds;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
