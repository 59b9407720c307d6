/*
 * Marker annotation for types and methods, kept in class files but not readable by reflection at
 * runtime.
 */
package com.alibaba.surgeon.a.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Modify {

}
