// Stand-in for the browser kernel SDK's marker annotation (the maker's SDK, not served): a type that
// the kernel reaches by reflection.
package com.uc.webview.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Reflection {
}
