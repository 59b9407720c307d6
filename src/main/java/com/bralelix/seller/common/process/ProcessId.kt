/*
 * Source-only marker annotation with no members, so it does not appear in compiled classes.
 */
package com.bralelix.seller.common.process

@Retention(AnnotationRetention.SOURCE)
annotation class ProcessId
