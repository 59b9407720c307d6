package com.global.seller.center.middleware.ui.view.recycler;

/** Told when a list's row at a position changed. */
public interface IRecyclerItemCallback {
    void invalidate(int position);
}
