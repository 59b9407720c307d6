// Stand-in for the maker's image-url strategy settings (its CDN's size and quality suffixes): no
// such CDN serves this app's pictures, so a config keeps only the business name, its id and the side
// that limits the size, which the url decider (that keeps each url) does not read.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public final String bizName;
    public final int bizId;
    public final SizeLimitType sizeLimitType;

    ImageStrategyConfig(Builder builder) {
        bizName = builder.bizName;
        bizId = builder.bizId;
        sizeLimitType = builder.sizeLimitType;
    }

    public enum SizeLimitType {
        WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT
    }

    public static Builder newBuilderWithName(String bizName, int bizId) {
        return new Builder(bizName, bizId);
    }

    public static class Builder {
        private final String bizName;
        private final int bizId;
        private SizeLimitType sizeLimitType;

        Builder(String bizName, int bizId) {
            this.bizName = bizName;
            this.bizId = bizId;
        }

        public Builder setSizeLimitType(SizeLimitType sizeLimitType) {
            this.sizeLimitType = sizeLimitType;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
