package com.global.seller.center.home.widgets.dashboard.sub;

import java.util.List;

/** The page that lists the metric groups. */
public interface IAddDataView<T> {
    void showView(List<T> viewModels);

    void showError(String msg);
}
