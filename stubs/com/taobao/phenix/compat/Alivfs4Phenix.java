// Stand-in for Phenix's disk cache over the maker's file-cache SDK (not served by any registry):
// the pictures are kept on disk by Glide's disk cache, which this switches Phenix to.
package com.taobao.phenix.compat;

import com.taobao.phenix.intf.Phenix;

public final class Alivfs4Phenix {
    private Alivfs4Phenix() {
    }

    public static void setupDiskCache() {
        Phenix.instance().setDiskCache(true);
    }
}
