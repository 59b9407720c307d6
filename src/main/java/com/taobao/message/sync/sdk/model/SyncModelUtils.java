/*
 * Reads the sync ids out of pushed sync commands, either for a single command or for a list of
 * sync infos.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.pushandpullv2.SyncInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncModelUtils {

    /**
     * The "im" sync id that a pushed command carries (the largest id when it names no "im"), -1
     * when it carries none.
     */
    public static long getSyncModelSyncId(CommandSyncModel model) {
        if (model == null || model.getSyncBody() == null || model.getSyncBody().getTypeAndIdMap() == null) {
            return -1;
        }
        Map<String, Long> ids = model.getSyncBody().getTypeAndIdMap();
        Long im = ids.get("im");
        if (im != null) {
            return im;
        }
        // Starting at -1 also covers an empty map or one holding only null ids. For example, {a:
        // 5, b: 9} gives 9, while {im: 3, b: 9} gives 3.
        long max = -1;
        for (Long id : ids.values()) {
            if (id != null && id > max) {
                max = id;
            }
        }
        return max;
    }

    public static List<Long> getSyncModelSyncIds(List<SyncInfo> infos) {
        List<Long> ids = new ArrayList<>();
        if (infos != null) {
            for (SyncInfo info : infos) {
                if (info != null) {
                    // Ids keep the list's order; null infos are skipped, but a command that
                    // carries no id still adds -1.
                    ids.add(getSyncModelSyncId(info.getSyncModel()));
                }
            }
        }
        return ids;
    }
}
