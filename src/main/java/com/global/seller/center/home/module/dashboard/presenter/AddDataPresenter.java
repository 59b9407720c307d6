/*
 * Connects an IAddDataView to an AddDataModel. loadData asks the model for the metric groups. The
 * model, which gets this presenter, answers through onDataLoaded or onLoadFailed, and each passes
 * the result straight to the view.
 */
package com.global.seller.center.home.module.dashboard.presenter;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.home.widgets.dashboard.sub.AddDataModel;
import com.global.seller.center.home.widgets.dashboard.sub.IAddDataView;

import java.util.List;

/** Loads the metric groups through AddDataModel and shows them, or the error, on the page. */
public class AddDataPresenter {
    private final IAddDataView<DataGroup> view;
    private final AddDataModel model;

    public AddDataPresenter(IAddDataView<DataGroup> view) {
        this.view = view;
        this.model = new AddDataModel(this);
    }

    public void loadData() {
        // The model is always asked with false for its only argument.
        model.loadData(false);
    }

    public void onDataLoaded(List<DataGroup> groups) {
        view.showView(groups);
    }

    public void onLoadFailed() {
        // The view gets null rather than a message, so it has to supply its own error text.
        view.showError(null);
    }
}
