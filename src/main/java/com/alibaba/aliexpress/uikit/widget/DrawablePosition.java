/*
 * Empty source-retention annotation with no members, dropped at compile time.
 */
package com.alibaba.aliexpress.uikit.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DrawablePosition {
}
