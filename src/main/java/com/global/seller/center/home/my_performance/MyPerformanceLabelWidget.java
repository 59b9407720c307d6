/*
 * A dynamic-framework widget that shows a title with a question-mark icon. onCreateView inflates
 * the layout and looks up both views. bindData then parses the widget's model JSON into a
 * LabelEntity with fastjson and fills the views. Tapping the icon passes the parsed description
 * list to the shared click listener.
 */
package com.global.seller.center.home.my_performance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import shared.core.app.lib.res.R;
import shared.core.app.lib.utils.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

import java.io.Serializable;
import java.util.List;

public class MyPerformanceLabelWidget extends BaseWidget {
    private TextView titleView;

    private View questionMarkView;

    /**
     * The last parsed entity; showDescriptions reads it when tapped, so a later bindData changes
     * what a tap passes on.
     */
    private LabelEntity labelEntity;

    public MyPerformanceLabelWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "MyPerformanceLabelWidget", widgetClickListener);
    }

    /**
     * 展示描述
     */
    private void showDescriptions(View questionMarkView) {
        // Passes the tapped view and the description list to the framework listener, which decides
        // how to show them.
        clickListener.onClick(questionMarkView, labelEntity.descriptions, 150);
    }

    private void updateView2(LabelEntity labelEntity) {
        LogUtil.d("dynamic_fw", logTag, "updateView()");
        // When the model yields no entity, the title and the old click listener are left
        // unchanged.
        if (labelEntity == null) {
            return;
        }
        titleView.setText(labelEntity.title);
        questionMarkView.setOnClickListener(v -> {
            showDescriptions(v);
        });
    }

    @Override
    public void bindData() {
        LogUtil.d("dynamic_fw", logTag, "bindData()");
        // Needs onCreateView to have run first, since updateView2 writes into titleView and
        // questionMarkView.
        labelEntity = JSON.parseObject(widgetEntity.data.model.toString(), LabelEntity.class);
        updateView2(labelEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogUtil.d("dynamic_fw", logTag, "onCreateView()");
        // Inflated without attaching; the parent attaches the returned root.
        rootView = inflater.inflate(R.layout.my_performance_label_item_layout, parent, false);
        titleView = rootView.findViewById(R.id.title);
        questionMarkView = rootView.findViewById(R.id.question_mark);
        super.onCreateView(inflater, parent);
        return rootView;
    }

    /**
     * fastjson fills these public fields from the model keys title and descriptions.
     */
    public static class LabelEntity implements Serializable {
        public String title;
        public List<Description> descriptions;

        public static class Description implements Serializable {
            public String title;
            public String desc;
        }
    }
}
