/*
 * Declares a member-less annotation that is kept only in source and discarded at compile time.
 */
package com.bralelix.framework.base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemoryConstants$Unit {

}
