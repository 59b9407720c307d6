/*
 * Shows one product row of an order detail and opens the item's web page when tapped. Each
 * constructor calls init, which inflates the row layout into this view and caches its children in
 * the public fields. bindProduct then fills those fields from a product object and sets the click
 * action, so it must only be called after construction has finished.
 */
package com.bralelix.seller.android.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.MobileOrderProductVO;
import com.bralelix.seller.android.order.pojo.OrderProductSkuVO;
import com.alibaba.aliexpress.seller.utils.CurrencyConstants;

import app.utils.NumberUtils;
import com.bralelix.service.utils.StringUtils;
import lib.common.kit.app.base.util.UrlNavigator;

import java.util.ArrayList;

public class OrderDetailProductView extends FrameLayout {

    public Context context;
    public View productContainer;
    public RemoteImageView productImage = null;
    public TextView titleView = null;
    public TextView sku1View = null;
    public TextView sku2View = null;
    public TextView amountView = null;
    public TextView countView = null;
    public TextView memoView;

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
     * Stores the context first because inflateViews reads the context field to get its
     * LayoutInflater.
     */
    public final void init(Context context) {
        this.context = context;
        inflateViews(this, true);
    }

    /**
     * Divides a total by a quantity given as text, falling back to 1 when the text does not parse,
     * so that a price can be shown per unit. For example, 30.0 with "3" gives 10.0, while 30.0
     * with "abc" gives 30.0.
     */
    public final double convertAmount(double amount, String quantity) {
        double converted = amount;
        int qt = 1;// 用于展示价格的合适的quantity
        try {
            qt = NumberUtils.parseIntOrDefault(quantity, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        converted = amount / qt;

        return converted;
    }

    public void bindProduct(final MobileOrderProductVO product) {
        titleView.setText(product.getProductName());
        if (product.getProductImgUrl() != null) {
            this.productImage.loadImage(product.getProductImgUrl());
        }

        // Shows the per-unit price (the product's total amount divided by its count), formatted
        // with the total's currency code, while the count appears separately as "X" plus the
        // count.
        amountView.setText(CurrencyConstants.getLocalPriceView(
                product.getTotalProductAmount().currencyCode, convertAmount(product.getTotalProductAmount().amount, product.getProductCount())));
        countView.setText("X" + product.getProductCount());
        // The buyer-message container is hidden for a null or empty memo and shown with the memo
        // text otherwise.
        if (StringUtils.isEmpty(product.getMemo())){
            productContainer.setVisibility(GONE);
        } else {
            productContainer.setVisibility(VISIBLE);
            memoView.setText(product.getMemo());
        }

        // Only the first two SKU entries are written, as "name:value", into sku1View and sku2View;
        // further entries are skipped. When the list is null or empty, neither view is touched.
        if (product.getSkuProductAttributes() != null
                && product.getSkuProductAttributes().getSkuList() != null
                && product.getSkuProductAttributes().getSkuList().size() > 0) {

            final ArrayList<OrderProductSkuVO> tempList = product.getSkuProductAttributes().getSkuList();
            for(int count = 0; count < tempList.size(); count++ ) {
                if( count == 0) {
                    sku1View.setText(tempList.get(count).getpName() + ":" + tempList.get(count).getpValue());
                } else if ( count == 1) {
                    sku2View.setText(tempList.get(count).getpName() + ":" + tempList.get(count).getpValue());
                }
            }
        }

        // Replaces any earlier click listener, so a rebound view opens the page for the product
        // most recently bound, using a URL built from its product id.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("productId", product.getProductId());

                UrlNavigator.navigate(context, "https://m.bralelix.com/item/" + product.getProductId() + ".html", false, null);

            }
        });
    }

    /**
     * Because attachToRoot is true when called from init, inflate returns the parent itself, so
     * every lookup below searches the whole inflated hierarchy under this view.
     */
    public final View inflateViews(ViewGroup parent, boolean attachToRoot) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.ac_order_detail_product_info, parent, attachToRoot);

        productImage = (RemoteImageView)rootView.findViewById(R.id.order_detail_item_product_imageview1);
        titleView = (TextView)rootView.findViewById(R.id.order_detail_item_product_tittle);
        sku1View = (TextView)rootView.findViewById(R.id.order_detail_item_product_sku1);
        sku2View = (TextView)rootView.findViewById(R.id.order_detail_item_product_sku2);
        amountView = (TextView)rootView.findViewById(R.id.order_detail_item_suborder_amount);
        countView = (TextView)rootView.findViewById(R.id.order_detail_item_product_count);

        rootView.findViewById(R.id.v_border1);

        productContainer = rootView.findViewById(R.id.orderdetail_buyer_msg_content_container);
        memoView = rootView.findViewById(R.id.orderdetail_buyer_msg_content);

        return rootView;
    }
}
