/*
 * Stand-in for the other app version's share service type (its framework, which no file holds): a
 * link shared from a screen; nothing in this app is mapped to it.
 */
package lib.seller.center.core.plugin.service.common.share;

import android.app.Activity;

public interface ShareService {
    void share(Activity activity, String link, int sourceId, String title, String imageUrl, String content, String subTitle);
}
