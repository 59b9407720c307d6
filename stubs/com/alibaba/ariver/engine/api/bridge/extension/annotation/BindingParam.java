// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. Marks the parameter that a bridge
// extension's API receives from the page's call under the given name.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String value();
}
