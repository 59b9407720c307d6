// Stand-in for another version's page-tracking framework (common.core.base.track): a page as the
// tracker sees it, with its id and parameters.
package common.core.base.track.page;

import android.app.Activity;

import java.util.Map;

public interface IPageContext {

    Activity getActivity();

    String getPageId();

    void refreshPageId();

    Map<String, String> getPageParams();

    boolean isTrackable();

    String getPage();
}
