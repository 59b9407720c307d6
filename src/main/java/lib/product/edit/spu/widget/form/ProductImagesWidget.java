/*
 * Shows a title above a horizontal row of 72 dp pictures, one for each URL in the model's "images"
 * array, loaded with Phenix. bindData rebuilds the row from the model each time. onActivityResult
 * takes a picked item only when the request code matches, the result is RESULT_OK and a data URI
 * is present. It appends the URI text to the model's "images", creating the array if missing, and
 * binds again, so the model stays the only source of the row. A subclass passes its own name and
 * so gets its own request code.
 */
package lib.product.edit.spu.widget.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.taobao.phenix.intf.Phenix;

/**
 * The product's pictures in the SPU edit form: its model's "title" above a row of its "images"
 * (their URLs). A picture picked for this widget (a result of its own request code, the hash of
 * its name) joins the row.
 */
public class ProductImagesWidget extends BaseWidget {

    /**
     * Created in onCreateView; bindData uses it, so onCreateView must run first.
     */
    private LinearLayout imageRow;

    public ProductImagesWidget(Context context, WidgetClickListener clickListener) {
        this(context, "productImages_widget", clickListener);
    }

    protected ProductImagesWidget(Context context, String widgetName, WidgetClickListener clickListener) {
        super(context, widgetName, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title view must stay child 0, because bindData finds it by that index.
        layout.addView(new TextView(context));
        // Left at LinearLayout's default horizontal orientation, so the pictures line up side by
        // side.
        imageRow = new LinearLayout(context);
        layout.addView(imageRow);
        rootView = layout;
        super.onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void bindData() {
        // The model is read as a JSONObject; a missing "title" leaves the text null.
        JSONObject model = (JSONObject) widgetEntity.data.model;
        ((TextView) ((LinearLayout) rootView).getChildAt(0)).setText(model.getString("title"));
        imageRow.removeAllViews();
        JSONArray images = model.getJSONArray("images");
        // Converts 72 dp to pixels, e.g. density 2.75 gives 198 px and density 1.5 gives 108 px.
        int size = Math.round(72 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; images != null && i < images.size(); i++) {
            ImageView image = new ImageView(context);
            // The grey background shows wherever Phenix has not drawn a picture.
            image.setBackgroundColor(0xFFE0E0E0);
            imageRow.addView(image, new LinearLayout.LayoutParams(size, size));
            Phenix.instance().load(images.getString(i)).into(image);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name's hash is masked to its low 16 bits, e.g. 0x12345678 becomes 0x5678 (22136).
        // This keeps the code non-negative and within the range Android accepts for requests
        // started from fragments.
        if (requestCode != (widgetName.hashCode() & 0xFFFF) || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || !(widgetEntity.data.model instanceof JSONObject)) {
            return;
        }
        JSONObject model = (JSONObject) widgetEntity.data.model;
        JSONArray images = model.getJSONArray("images");
        if (images == null) {
            images = new JSONArray();
            // The new array is put into the model, so later binds and anything else reading the
            // model see it.
            model.put("images", images);
        }
        // Stored as the URI's text, the same string form that bindData hands to Phenix.
        images.add(data.getData().toString());
        bindData();
    }
}
