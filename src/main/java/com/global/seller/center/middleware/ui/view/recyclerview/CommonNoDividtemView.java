package com.global.seller.center.middleware.ui.view.recyclerview;

/** Marks a list item view that DDecoration draws no divider bars around. */
public interface CommonNoDividtemView {
}
