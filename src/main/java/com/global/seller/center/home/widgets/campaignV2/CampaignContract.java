/*
 * Two callback contracts: the Presenter receives a fetched campaign list or an error, and the View
 * receives the list to display.
 */
package com.global.seller.center.home.widgets.campaignV2;

import java.util.List;

public interface CampaignContract {
    interface View {
        void showView(List<CampaignEntity> campaignEntityModel);

        void onNetworkTaskFinished();
    }

    interface Presenter {
        void onResponseError();

        void onResponseSuccess(List<CampaignEntity> campaignEntityModel);
    }
}
