/*
 * Uses a vertical LinearLayout as its root and rebuilds it on every bindData. It reads the
 * "widgets" array of its entity's model and keeps the entries named "marketingImages_widget" or
 * "productImages_widget". For each kept entry it sets up a child widget and appends the child's
 * view, in list order; other names are skipped. children holds those same widgets in the same
 * order.
 */
package lib.product.edit.spu.widget.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SPU edit form: the widgets that its model lists under "widgets", one below the other; of
 * them, the form makes its picture widgets (the product's and the marketing pictures).
 */
public class FormWidget extends BaseWidget {

    /**
     * Cleared and refilled on every bindData, so child references taken before a rebind no longer
     * match the widgets on screen.
     */
    public List<IWidget> children = new ArrayList<>();

    public FormWidget(Context context, WidgetClickListener clickListener) {
        super(context, "form_widget", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        rootView = form;
        super.onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void bindData() {
        LinearLayout form = (LinearLayout) rootView;
        // Clearing the views and children first makes a repeated bind replace the form's content
        // instead of appending to it.
        form.removeAllViews();
        children.clear();
        // The model is cast to JSONObject, so a model of another type throws here; a missing
        // "widgets" key leaves the form empty.
        Object entities = ((JSONObject) widgetEntity.data.model).get("widgets");
        // Goes through JSON text to turn the raw entries into WidgetEntity objects.
        List<WidgetEntity> list = entities == null ? null : JSON.parseArray(JSON.toJSONString(entities), WidgetEntity.class);
        for (int i = 0; list != null && i < list.size(); i++) {
            WidgetEntity entity = list.get(i);
            // Names must match exactly and case-sensitively. The marketing widget reuses the
            // product widget's behaviour under its own name.
            BaseWidget child = "marketingImages_widget".equals(entity.name) ? new MarketingImagesWidget(context, clickListener)
                    : "productImages_widget".equals(entity.name) ? new ProductImagesWidget(context, clickListener) : null;
            if (child != null) {
                // The entity must be set before onCreate and onCreateView, and the child's root
                // view must exist before it is added to the form.
                child.setWidgetEntity(entity);
                child.onCreate();
                child.onCreateView(LayoutInflater.from(context), form);
                form.addView(child.getRootView());
                children.add(child);
            }
        }
    }
}
