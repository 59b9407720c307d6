// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. Marks the parameter that a bridge
// extension's API receives (the engine fills it from the page's call).
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingCallback {
}
