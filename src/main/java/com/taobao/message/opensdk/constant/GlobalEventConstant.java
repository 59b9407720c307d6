/*
 * String names for events shared between components, such as readiness, clicks, close, checked
 * changes, page selection and list scrolling.
 */
package com.taobao.message.opensdk.constant;

public class GlobalEventConstant {

  public static final String EVENT_FRAGMENT_COMPONENT_READY = "component_ready";
  public static final String EVENT_ITEM_CLICK = "click_item";
  public static final String EVENT_CLICK = "click";
  /**
   * These are different strings from EVENT_CLICK, so a listener that matches one of them does not
   * receive the others.
   */
  public static final String EVENT_CLICK1 = "click1";
  public static final String EVENT_CLICK2 = "click2";
  public static final String EVENT_CLOSE = "close";
  //checked状态改变时的事件
  public static final String EVENT_CHECKED_CHANGED = "changed";
  public static final String EVENT_PAGE_SELECTED = "page_selected";
  //滚动的事件
  public static final String EVENT_LIST_SCROLLED = "list_scrolled";
  //滚动到顶部的事件
  public static final String EVENT_LIST_PULL = "list_pull";
  //滚动到底部的事件
  public static final String EVENT_LIST_SCROLL_TO_BOTTOM = "list_scroll_to_bottom";
}
