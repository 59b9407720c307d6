/*
 * Annotation with no members, kept in source only and absent at runtime.
 */
package com.bralelix.seller.android.order.mvp.commonlist;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IDecorateAdapter$FooterRefreshState {
}
