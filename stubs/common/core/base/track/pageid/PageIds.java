// Stand-in for another version's page-tracking framework (common.core.base.track): a new page id,
// unique for each page that asks.
package common.core.base.track.pageid;

import android.content.Context;

import java.util.UUID;

public class PageIds {

    public static String generate(Context context) {
        return context.getPackageName() + "-" + UUID.randomUUID();
    }
}
