// Stand-in for the kit's base tab layout kept in the design library's package (no registry serves
// it): the library's own tab layout, whose tabs, indicator and pager binding the kit extends.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;

public class BaseAETabLayout extends TabLayout {

    public BaseAETabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAETabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
