/*
 * Lists the shapes a request can ask for, each with an int code, with NONE at -1.
 */
package com.alibaba.aliexpress.painter.image.shape;

public enum PainterShapeType {

    /**
     * No transformation is applied
     */
    NONE(-1),

    CIRCLE(0),

    ROUND_CORNER(1);

    final int nativeInt;

    PainterShapeType(int ni) {
        this.nativeInt = ni;
    }

}
