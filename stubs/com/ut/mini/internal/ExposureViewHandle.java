// Stand-in for the maker's user-tracking SDK (com.ut.mini): the rule that tells whether a view of a page is tracked for exposure.
package com.ut.mini.internal;

import android.view.View;

public interface ExposureViewHandle {
    boolean isExposureView(String pageUrl, View view);
}
