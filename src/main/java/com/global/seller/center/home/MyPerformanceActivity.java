/*
 * Shows a performance page whose rows are built from a widget list the server describes. loadData
 * asks the WidgetManager to fetch that page into the RecyclerView, and it moves the
 * MultipleStatusView between its loading, content and error states. The manager reports widget
 * clicks back through onClick. A click of type 150 carries a list of label descriptions, which
 * DescriptionDialog shows in a ListView through its ListAdapter. The retry button on the error
 * view calls loadData again.
 */
package com.global.seller.center.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import lib.seller.app.core.home.R;

import com.global.seller.center.business.dynamic.framework.IWidgetCreatedExListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.home.my_performance.MyPerformanceLabelWidget;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.statelayout.MultipleStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

public class MyPerformanceActivity extends AbsBaseActivity implements WidgetClickListener {

    private RecyclerView recyclerView;
    private WidgetManager widgetManager;
    private MultipleStatusView statusView;

    /**
     * Builds the request arguments as a one-entry map naming the client system, converted into the
     * data string form that loadPage takes.
     */
    private String buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("clientSysName", "Android");
        return ReflectUtil.convertMapToDataStr(paramsMap);
    }

    /**
     * Every call, retries included, first shows the loading view. Once the widgets are built it
     * switches to the content view, or to the error view on failure.
     */
    private void loadData() {
        statusView.showLoading();
        widgetManager.loadPage(recyclerView, "mtop.global.merchant.mobile.homepage.data.index.page", buildParams(), new IWidgetCreatedExListener() {
            @Override
            public void onError(String errCode, String errMsg) {
                // Keep already shown content instead of replacing it with the error view
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Reached only when the RecyclerView is not visible, so the error view and its
                // retry button replace the loading view.
                statusView.showError();
            }

            @Override
            public void onWidgetsCreated(List<IWidget> widgets) {
                // Any successful build switches to the content view, even one that produced an
                // empty widget list.
                statusView.showContent();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.my_performance_layout);
        // The status view must be looked up before loadData runs, because loadData calls
        // showLoading on it first.
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        widgetManager = new WidgetManager(this, this, null);
        // Registration must come before loadData, so that "my_performance_label" entries in the
        // response are built as MyPerformanceLabelWidget.
        widgetManager.registerWidget("my_performance_label", MyPerformanceLabelWidget.class);
        loadData();
    }

    @Override
    public void onClick(View view, Object data, int type) {
        // Only type 150 is handled. Its data is cast unchecked to the description list, and a null
        // or empty list opens no dialog.
        if (type == 150) {
            List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions = (List<MyPerformanceLabelWidget.LabelEntity.Description>)data;
            if (descriptions != null && descriptions.size() > 0) {
                DescriptionDialog descriptionDialog = new DescriptionDialog(this, descriptions);
                descriptionDialog.show();
            }
        }
    }

    /**
     * Popup listing title and text pairs. The list given to the constructor is kept as is and is
     * bound to the adapter only in onCreate, which Dialog runs when the dialog is first shown.
     */
    public static class DescriptionDialog extends Dialog {
        public List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions;
        private ListView listView;
        private View closeButton;
        private ListAdapter adapter;
        public DescriptionDialog(Context context, List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions) {
            super(context);
            this.descriptions = descriptions;
        }

        private void onCloseClick(View view) {
            dismiss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title bar has to be removed before setContentView, because the window refuses
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.description_dialog_layout);
            listView = findViewById(R.id.list_view);
            closeButton = findViewById(R.id.close_btn);
            closeButton.setOnClickListener(view -> onCloseClick(view));
            adapter = new ListAdapter();
            listView.setAdapter(adapter);
            adapter.setData(descriptions);
        }

        public static class ListAdapter extends BaseAdapter {

            public List<MyPerformanceLabelWidget.LabelEntity.Description> mDescriptions;

            private ListAdapter() {}

            public static class ViewHolder {
                public TextView titleView;
                public TextView descView;

                private ViewHolder() {}
            }

            @Override
            public int getCount() {
                // A null list counts as empty, so the ListView draws no rows before setData is
                // called.
                return null == mDescriptions ? 0 : mDescriptions.size();
            }

            @Override
            public Object getItem(int position) {
                // getView reads mDescriptions directly, so neither this value nor the item id is
                // used in drawing rows.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. Only a newly inflated row gets a ViewHolder stored as its
                // tag, so later binds of that row skip the findViewById lookups.
                if (null == convertView) {
                    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                    convertView = layoutInflater.inflate(R.layout.my_perf_desc_item_layout, parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = convertView.findViewById(R.id.title);
                    viewHolder.descView = convertView.findViewById(R.id.desc);
                    convertView.setTag(viewHolder);
                }
                ViewHolder viewHolder = (ViewHolder)convertView.getTag();
                MyPerformanceLabelWidget.LabelEntity.Description desc = mDescriptions.get(position);
                viewHolder.titleView.setText(desc.title);
                viewHolder.descView.setText(desc.desc);
                return convertView;
            }

            /**
             * Stores the caller's list without copying it, then tells the ListView to redraw its
             * rows.
             */
            public void setData(List<MyPerformanceLabelWidget.LabelEntity.Description> descriptions) {
                mDescriptions = descriptions;
                notifyDataSetChanged();
            }
        }


    }
}
