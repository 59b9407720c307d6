// Stand-in for the maker's security SDK wrapper around android.graphics.Rect: the hooked size
// reads, here straight from the rectangle.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public final class Rect {

    private Rect() {
    }

    public static int width(android.graphics.Rect rect) {
        return rect.width();
    }

    public static int height(android.graphics.Rect rect) {
        return rect.height();
    }
}
