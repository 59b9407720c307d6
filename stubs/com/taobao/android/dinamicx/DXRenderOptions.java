// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): the options a card is rendered with.
package com.taobao.android.dinamicx;

import com.taobao.android.pelrito.DXUserContext;

/** The width and height a card is measured against, and the page's context that its events carry. */
public class DXRenderOptions {
    public final int widthSpec;
    public final int heightSpec;
    public final DXUserContext userContext;

    DXRenderOptions(Builder builder) {
        this.widthSpec = builder.widthSpec;
        this.heightSpec = builder.heightSpec;
        this.userContext = builder.userContext;
    }

    public static class Builder {
        private int widthSpec;
        private int heightSpec;
        private DXUserContext userContext;

        public Builder withWidthSpec(int widthSpec) {
            this.widthSpec = widthSpec;
            return this;
        }

        public Builder withHeightSpec(int heightSpec) {
            this.heightSpec = heightSpec;
            return this;
        }

        public Builder withUserContext(DXUserContext userContext) {
            this.userContext = userContext;
            return this;
        }

        public DXRenderOptions build() {
            return new DXRenderOptions(this);
        }
    }
}
