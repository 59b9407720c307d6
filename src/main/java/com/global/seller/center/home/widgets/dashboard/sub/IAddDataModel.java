package com.global.seller.center.home.widgets.dashboard.sub;

/** Loads the metric groups for the presenter. */
public interface IAddDataModel {
    void setMtopApi(String api);

    void setMtopParams(String params);

    void loadData(boolean loadNetOnly);
}
