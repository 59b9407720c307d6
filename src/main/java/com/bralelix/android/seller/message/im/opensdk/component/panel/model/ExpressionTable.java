/*
 * Holds one grid of expressions in a SparseArray keyed by int, with its size, bar icon and
 * TYPE_RES or TYPE_FILE kind.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

import android.util.SparseArray;

public class ExpressionTable {

    public static final int TYPE_RES = 0;
    public static final int TYPE_FILE = 1;

    public int mType;
    public int mColumn;
    public int mRow;
    public int mBarIconRes;
    public String mBarIconPath;
    public SparseArray<Expression> mExpressions;
}
