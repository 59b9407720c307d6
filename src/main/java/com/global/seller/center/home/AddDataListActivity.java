/*
 * Shows the data items a user can add, grouped into sections in a single-column grid, and returns
 * to the caller the codes of items whose change succeeded. AddDataPresenter loads the groups and
 * answers with showView or showError. Pull-down and the retry button on the empty or error status
 * both reload through the same presenter. The IAddDataUpdate callbacks onStartNet and onEndNet
 * bracket each item change, and successful ones are tracked in selectedItems until the back press
 * hands them to the caller.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.modules.home.R;
import com.global.seller.center.home.module.dashboard.presenter.AddDataPresenter;
import app.shared.core.modules.utils.ui.toast.ToastUtil2;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.home.widgets.dashboard.sub.DataAdapter;
import com.global.seller.center.home.widgets.dashboard.sub.IAddDataUpdate;
import com.global.seller.center.home.widgets.dashboard.sub.IAddDataView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.List;

public class AddDataListActivity extends AbsBaseActivity implements IAddDataView<DataGroup>, IAddDataUpdate {
    private DataAdapter adapter;
    private RecyclerView recyclerView;
    private CoPullToRefreshView refreshView;
    private CommonStatusLayout statusLayout;
    private AddDataPresenter presenter;
    /**
     * Acts as a set of changed codes, since each value repeats its key; two successful changes of
     * the same code leave it out again, so only items changed an odd number of times are reported.
     */
    private ArrayMap<String, String> selectedItems = new ArrayMap<>();

    // Returns the toggled data names to the caller, if any were changed
    private void finishWithResult() {
        // With no net changes no result is set, so the caller gets the default result with no
        // data.
        if (selectedItems.size() > 0) {
            Intent result = new Intent();
            String[] codes = new String[selectedItems.size()];
            int index = 0;
            // Codes are copied in the map's key iteration order, so the caller must not rely on
            // the order in which changes were made.
            for (String key : selectedItems.keySet()) {
                codes[index++] = key;
            }
            result.putExtra("adddata", codes);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced so that the result is attached before the screen
        // finishes.
        finishWithResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_data_layout);
        CoTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.lazada_workbench_adddata));
        initBaseViews();
        refreshView = (CoPullToRefreshView) findViewById(R.id.pull_notice_list);
        refreshView.setEnableHeader(true);
        // Only pull-down refresh is enabled, which is why onPullUp can stay empty.
        refreshView.setEnableFooter(false);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // The anonymous listener reaches the presenter through the static accessor; the
                // field is set later in onCreate, before any pull can happen.
                getPresenter(AddDataListActivity.this).loadData();
            }

            @Override
            public void onPullUp() {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new DataAdapter(this);
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        glm.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, glm));
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
        statusLayout = findViewById(R.id.lyt_status);
        View.OnClickListener clickRefresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                getPresenter(AddDataListActivity.this).loadData();
            }
        };
        // 2: empty status, 3: error status
        statusLayout.setStatusAction(2, getString(R.string.lazada_message_refresh), clickRefresh);
        statusLayout.setStatusAction(3, getString(R.string.lazada_message_refresh), clickRefresh);
        presenter = new AddDataPresenter(this);
        // The progress shown here is hidden by showView or showError once the first load answers.
        showProgress();
        presenter.loadData();
    }

    public static AddDataPresenter getPresenter(AddDataListActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onEndNet(boolean success, String code) {
        // Skips the UI and the change tracking once the screen is finishing, so a change that
        // lands during exit is not reported.
        if (isFinishing()) return;
        hideProgress();
        if (success) {
            ToastUtil2.show(this, getString(R.string.lazada_dashboard_success));
            // Toggle: a second change of the same item cancels the first
            if (selectedItems.containsKey(code)) {
                selectedItems.remove(code);
            } else {
                selectedItems.put(code, code);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps a progress indicator from lingering while the screen is not in the foreground.
        hideProgress();
    }

    @Override
    public void onStartNet() {
        if (isFinishing()) return;
        showProgress();
    }

    @Override
    public void showError(String msg) {
        if (isFinishing()) return;
        hideProgress();
        // Ends the pull-to-refresh animation whether the load came from a pull, a retry or the
        // first load.
        refreshView.setRefreshComplete("");
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(3);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void showView(List<DataGroup> viewModels) {
        hideProgress();
        if (isFinishing()) return;
        refreshView.setRefreshComplete("");
        if (viewModels == null || viewModels.size() == 0) {
            refreshView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.setStatus(2);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
        // The adapter receives the list even when it is null or empty, so it must handle both.
        adapter.setGroups(viewModels);
    }
}
