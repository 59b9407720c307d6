// Stand-in for the router library's service type (the maker's build of it is not served): a
// service that the router hands out, set up with the app's context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    default void init(Context context) {
    }
}
