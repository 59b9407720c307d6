package com.alibaba.aliexpress.uikit.widget.indicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks int values that select a scroll bar style.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ScrollerIndicatorItemDecoration$ScrollBarStyle {
}
