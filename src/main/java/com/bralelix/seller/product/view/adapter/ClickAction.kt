/*
 * Declares a marker annotation with SOURCE retention, invisible at run time.
 */
package com.bralelix.seller.product.view.adapter

@Retention(AnnotationRetention.SOURCE)
annotation class ClickAction
