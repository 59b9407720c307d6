/*
 * Decides whether a refresh gesture may start by looking at one content view's scroll state.
 * Pulling down is allowed only when the view cannot scroll further toward its top, and pulling up
 * only when it cannot scroll further toward its bottom. Subclasses supply that view and the
 * onPullDown/onPullUp callbacks.
 */
package com.taobao.qui.component.refresh;

import android.view.View;

/**
 * <p><code>RefreshHandler</code> implement
 * <p>you can easily use <code>CoPullToRefreshView.setOnRefreshHandler</code>
 * </p>
 *
 */
public abstract class AbsOnRefreshHandler implements CoPullToRefreshView.OnRefreshHandler {


  /**
   * 获取需要refresh的View
   */
  public abstract View getRefreshContentView();


  @Override
  public boolean canPullDown() {
    return checkCanDoRefresh(getRefreshContentView());
  }


  @Override
  public boolean canPullUp() {
    return checkCanDoLoadMore(getRefreshContentView());
  }


  public static boolean checkCanDoLoadMore(View contentView) {
    return checkContentCanBePulledUp(contentView);
  }

  public boolean checkCanDoRefresh(View contentView) {
    return checkContentCanBePulledDown(contentView);
  }


  public static boolean checkContentCanBePulledDown(View contentView) {
    return !canChildScrollUp(contentView);
  }

    public static boolean checkContentCanBePulledUp(View contentView) {
    return !canChildScrollDown(contentView);
  }

  public static boolean canChildScrollUp(View contentView) {
    // A negative direction asks about scrolling toward the top. A list already at its top returns
    // false here, which lets a pull-down start.
    return contentView.canScrollVertically(-1);
  }

  public static  boolean canChildScrollDown(View contentView) {
    return contentView.canScrollVertically(1);
  }



}
