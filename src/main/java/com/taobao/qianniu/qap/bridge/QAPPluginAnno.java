package com.taobao.qianniu.qap.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge plugin method that pages may call; ApiPluginManager reads it at run time to run
 * the call on the UI thread or not.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QAPPluginAnno {
    boolean runOnUIThread() default false;
}
