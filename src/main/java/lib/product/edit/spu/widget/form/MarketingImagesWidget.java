package lib.product.edit.spu.widget.form;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

/** The product's marketing pictures in the SPU edit form, shown and picked as its pictures are. */
public class MarketingImagesWidget extends ProductImagesWidget {

    public MarketingImagesWidget(Context context, WidgetClickListener clickListener) {
        super(context, "marketingImages_widget", clickListener);
    }
}
