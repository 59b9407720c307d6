// Stand-in for Phenix's loader over the maker's network library (not served by any registry): the
// pictures go over Glide's HTTP loader, which this switches Phenix to.
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.phenix.intf.Phenix;

public final class TBNetwork4Phenix {
    private TBNetwork4Phenix() {
    }

    public static void setupHttpLoader(Context context) {
        Phenix.instance().with(context).setHttpLoader(true);
    }
}
