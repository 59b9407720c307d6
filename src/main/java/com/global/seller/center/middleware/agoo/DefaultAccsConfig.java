/*
 * Supplies fixed ACCS settings to the shared middleware: the sync service ids to use and the API
 * name for fetching an STS token.
 */
package com.global.seller.center.middleware.agoo;

import shared.lib.app.core.middleware.common.accs.AccsConfigProvider;

import java.util.HashMap;

public class DefaultAccsConfig implements AccsConfigProvider {
    static {
        new HashMap<String, String>() {
            private static final long serialVersionUID = 2527336442338823324L;

            {
                put("global-tw-sync", LazadaAccsService.class.getName());
                put("lz-sync", LazadaAccsService.class.getName());
                put("lz-my-sync", LazadaAccsService.class.getName());
                put("lz-ph-sync", LazadaAccsService.class.getName());
                put("lz-th-sync", LazadaAccsService.class.getName());
                put("lz-id-sync", LazadaAccsService.class.getName());
                put("lz-vn-sync", LazadaAccsService.class.getName());
                //主播中心
                put("lazada-powermsg","com.global.seller.center.livestream.common.powermsg.AccsReceiverService");
                //主播中心tlog
                put("lazada-powermsg-monitor","com.global.seller.center.livestream.common.powermsg.AccsReceiverService");
            }
        };
    }

    @Override
    public String[] getSyncServiceIds() {
        // Seven sync ids: the base id, five country variants, then "global-tw-sync". A new array
        // is returned on each call.
        return new String[] {"lz-sync", "lz-my-sync", "lz-ph-sync", "lz-th-sync", "lz-id-sync", "lz-vn-sync", "global-tw-sync"};
    }

    @Override
    public String getStsTokenApi() {
        // Name of the remote API that is called to obtain an STS token.
        return "mtop.lazada.lsms.baseservice.getSTSToken";
    }
}
