/*
 * A FrameLayout that inflates a product row into itself and fills it from an order product: name,
 * image, unit price, quantity, an optional memo and up to two SKU attributes. Every constructor
 * runs init, which inflates the layout attached to this view and caches its child views in fields.
 * bindData relies on those fields, so it works only after construction has finished. Tapping the
 * view opens the product's web page by product id.
 */
package com.alibaba.aliexpress.seller.view.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.core.lib.util.NumberUtil;
import base.common.core.lib.util.TextUtil;
import base.common.core.lib.util.WebNavigator;
import base.common.seller.module.app.main.resources.AppResources;
import base.image.loader.core.fetch.kit.view.ImageLoader;

import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.alibaba.aliexpress.seller.view.order.pojo.MobileOrderProductVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderProductSkuVO;

import java.util.ArrayList;

public class OrderDetailProductView extends FrameLayout {
    private Context mContext;
    private ImageView productPic = null;
    private TextView title = null;
    private TextView sku1 = null;
    private TextView sku2 = null;
    private TextView subAmount = null;
    private TextView productCount = null;
    private View vBorder1 = null;
    private View productTipContainer;
    private TextView productTip;

    public OrderDetailProductView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OrderDetailProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Derives the unit price by dividing the line total by the parsed count, with 1 passed as the
     * default to NumberUtil.parseInt. Example: a total of 30.0 and count "3" give 10.0. If parsing
     * throws, the total is returned unchanged. A parsed count of 0 yields Infinity or NaN because
     * the division is done in double.
     */
    private double getPrice(double totalAmount, String count) {
        int number = 1;
        try {
            number = NumberUtil.parseInt(count, 1);
        } catch (Exception e) {
            e.printStackTrace();
            return totalAmount;
        }
        return totalAmount / number;
    }

    /**
     * Called once from init with this view as the parent and attachToRoot true, so inflate returns
     * this view and the lookups find the newly added children.
     */
    private View inflatView(ViewGroup parent, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(AppResources.LayoutResources.ac_order_detail_product_info, parent, attachToRoot);

        productPic = (ImageView) view.findViewById(AppResources.IdResources.order_detail_item_product_imageview1);
        title = (TextView) view.findViewById(AppResources.IdResources.order_detail_item_product_tittle);
        sku1 = (TextView) view.findViewById(AppResources.IdResources.order_detail_item_product_sku1);
        sku2 = (TextView) view.findViewById(AppResources.IdResources.order_detail_item_product_sku2);
        subAmount = (TextView) view.findViewById(AppResources.IdResources.order_detail_item_suborder_amount);
        productCount = (TextView) view.findViewById(AppResources.IdResources.order_detail_item_product_count);
        vBorder1 = view.findViewById(AppResources.IdResources.v_border1);
        productTipContainer = view.findViewById(AppResources.IdResources.orderdetail_buyer_msg_content_container);
        productTip = view.findViewById(AppResources.IdResources.orderdetail_buyer_msg_content);
        return view;
    }

    private void init(Context context) {
        this.mContext = context;
        inflatView(this, true);
    }

    /**
     * product and its getTotalProductAmount() are dereferenced directly, so neither may be null.
     */
    public void bindData(final MobileOrderProductVO product) {
        title.setText(product.getProductName());
        // The image load is skipped when the URL is null, and the view keeps whatever it showed
        // before.
        if (product.getProductImgUrl() != null)
            ImageLoader.load(productPic, product.getProductImgUrl(),
                    AppResources.DrawableResources.shape_default_placeholder,
                    AppResources.DrawableResources.ic_default_error,
                    1.0f);
        // Shows the per-unit price in the product's currency, not the line total.
        subAmount.setText(CurrencyConstants.getLocalPriceView(product.getTotalProductAmount().currencyCode, getPrice(product.getTotalProductAmount().amount, product.getProductCount())));
        productCount.setText("X" + product.getProductCount());
        // The memo row is hidden when the memo is empty and shown with the text otherwise, so a
        // reused view does not keep an old memo.
        if (TextUtil.Checks.isEmpty(product.getMemo())) {
            productTipContainer.setVisibility(View.GONE);
        } else {
            productTipContainer.setVisibility(View.VISIBLE);
            productTip.setText(product.getMemo());
        }
        // Only the first two SKU entries are shown, each as "name:value"; any further entries are
        // ignored. When the list is missing or empty, sku1 and sku2 keep their earlier text. The
        // cast requires the list to be an ArrayList, otherwise it throws ClassCastException.
        if (product.getSkuProductAttributes() != null &&
                product.getSkuProductAttributes().getSkuList() != null && product.getSkuProductAttributes().getSkuList().size() > 0) {
            ArrayList<OrderProductSkuVO> skuList = (ArrayList<OrderProductSkuVO>) product.getSkuProductAttributes().getSkuList();
            for (int i = 0; i < skuList.size(); i++) {
                if (i == 0) {
                    sku1.setText(skuList.get(i).getpName() + ":" + skuList.get(i).getpValue());
                } else if (i == 1) {
                    sku2.setText(skuList.get(i).getpName() + ":" + skuList.get(i).getpValue());
                }
            }
        }
        // The listener is replaced on each bind so that it opens the page of the product bound
        // most recently.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("productId", product.getProductId());
                WebNavigator.open(mContext, "https://m.bralelix.com/item/" + product.getProductId() + ".html", false, null);
            }
        });
    }
}
