/*
 * Contract for a page host that tracking code asks for validity, finished state, activity, URL,
 * name and parameters, and can tell to recycle.
 */
package app.monitor4;

import android.app.Activity;

import java.util.Map;

public interface PageHost {
    boolean isValid();

    boolean isFinished();

    Activity getActivity2();

    String getPageUrl();

    String getPageName();

    Map<String, String> getPageParams();

    void recycle();
}
