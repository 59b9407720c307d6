/* Stand-in for the mini-app runtime's nav bar animations (the maker's, not rebuilt): how the bar shows or hides (no kind is named by a caller). */
package com.taobao.windmill.bundle.container.frame;

public enum NavigatorBarAnimType {
}
