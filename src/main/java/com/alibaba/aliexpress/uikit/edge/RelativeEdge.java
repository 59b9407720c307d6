package com.alibaba.aliexpress.uikit.edge;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.Insets;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds a rectangle's base edges plus the current edges, which are rebuilt as base plus spacing
 * offsets.
 */
public abstract class RelativeEdge {

    /**
     * 边的标志位：1 左边，2 上边，4 右边，8 下边
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Edge {
    }

    public int startBase;
    public int topBase;
    public int endBase;
    public int bottomBase;

    public int left;
    public int top;
    public int right;
    public int bottom;

    public RelativeEdge() {
    }

    /**
     * Current edges start equal to the bases, so unapplied edges keep the rendered position.
     */
    public RelativeEdge(int renderedStartBase, int renderedTopBase, int renderedEndBase, int renderedBottomBase) {
        startBase = renderedStartBase;
        topBase = renderedTopBase;
        endBase = renderedEndBase;
        bottomBase = renderedBottomBase;

        left = renderedStartBase;
        top = renderedTopBase;
        right = renderedEndBase;
        bottom = renderedBottomBase;
    }

    /**
     * 绑定视图
     *
     * @param view 要绑定的视图
     */
    public abstract void bindView(@NonNull View view);

    /**
     * 根据 spacing 调整指定边的位置
     *
     * @param renderedView 用于判断布局方向，可为空
     * @param spacing      margin配置
     * @param withEdge     基于哪边进行变化
     * @return 当前对象
     */
    public RelativeEdge applySpacing(@Nullable View renderedView, @NonNull Insets spacing, @Edge int withEdge) {
        // A null view counts as left-to-right.
        boolean isRtl = (renderedView != null && renderedView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        // Each edge is computed from its base, so repeated calls replace the offset rather than
        // adding to it. In RTL, the left and right insets swap: with startBase 10, left 4 and right 6,
        // left becomes 16.
        if ((withEdge & 1) != 0) {
            left = startBase + (isRtl ? spacing.right : spacing.left);
        }
        if ((withEdge & 2) != 0) {
            top = topBase + spacing.top;
        }
        if ((withEdge & 4) != 0) {
            right = endBase + (isRtl ? spacing.left : spacing.right);
        }
        if ((withEdge & 8) != 0) {
            bottom = bottomBase + spacing.bottom;
        }
        return this;
    }
}
