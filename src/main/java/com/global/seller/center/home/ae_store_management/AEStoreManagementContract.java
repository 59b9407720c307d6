package com.global.seller.center.home.ae_store_management;

import java.util.List;

/** The seller tools widget's view, as its presenter tells it of the tools loaded. */
public interface AEStoreManagementContract {

    interface AEStoreManagementView {
        void onFinishNetJob();

        void updateView(List<PluginData.PluginItemData> dataItems);
    }
}
