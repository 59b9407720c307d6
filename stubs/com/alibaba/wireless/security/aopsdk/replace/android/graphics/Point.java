// Stand-in for the maker's security SDK wrapper around android.graphics.Point: the hooked field
// reads, here straight from the point.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public final class Point {

    private Point() {
    }

    public static int getx(android.graphics.Point point) {
        return point.x;
    }

    public static int gety(android.graphics.Point point) {
        return point.y;
    }
}
