/*
 * Shows one order as a row in a common list. createView inflates the row once and keeps its head,
 * first-product, bottom and buyer views in fields and holder objects. bindView then refills those
 * views from an OrderListItem on every bind, so it must reset each piece it touches. Sub-orders
 * after the first are inflated fresh into an expandable extra section, and its open state is saved
 * on the item. The bottom part passes price and status to an OrderOperationView, and a
 * RemarkDialog saves the order remark over the network and updates the row on success. A send
 * area, shown only when the item asks for it, packs the order into a JSON array, delivers it
 * through ResultChannel and finishes the hosting Activity.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.app.common.core.util.BuyerIconUtils;
import shared.app.common.core.util.DensityUtil;
import shared.app.common.core.util.UrlUtils;
import shared.app.common.core.ui.format.DateFormatUtils;
import shared.app.resource.main.base.module.generated.AppResources;
import shared.platform.framework.base.kit.bridge.result.ResultChannel;
import shared.platform.framework.base.kit.log.LogUtil;
import shared.platform.framework.base.kit.widget.image.ImageLoader;
import shared.platform.framework.base.kit.widget.toast.ToastUtil2;

import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.AbsCommonListItemView;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderGroup2OrderStatusMapping;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderListResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.List;

/**
 * bindView and the dialog use the fields that createView fills, so createView must run on an
 * instance before any bindView call on it.
 */
public class OrderListItemCommonListItemView extends
        AbsCommonListItemView<OrderListResult.OrderListItem> {

    private final int type = 1;
    /**
     * Log tag for exceptions caught in the send-area click handler.
     */
    private String tag = "OrderListItem";

    private View headView;
    private LinearLayout bodyLayout;
    private View firstProductView;

    /**
     * Holds the product views for sub-orders at index 1 and up; it is emptied and refilled on
     * every bind.
     */
    private LinearLayout extraBodyLayout;
    /**
     * Toggles extraBodyLayout and is visible only when the item has more than one sub-order.
     */
    private TextView showMoreButton;

    private View bottomView;

    /**
     * Plain container for the head views; createView assigns its fields after construction, not
     * the constructor.
     */
    public class OrderListItemHeadViewHold extends RecyclerView.ViewHolder {
        public View copyButton;
        public TextView orderIdText = null;
        public TextView gmtCreateText = null;

        public OrderListItemHeadViewHold(View itemView) {
            super(itemView);
        }
    }

    /**
     * Container for the bottom views; operationView is created once per row, while the text views
     * are refilled per bind.
     */
    public class OrderListItemBottomHold extends RecyclerView.ViewHolder {
        public TextView amountText = null;
        public TextView statusText = null;
        public TextView commentsText = null;
        public TextView showCommentsButton = null;
        public OrderOperationView operationView;

        public OrderListItemBottomHold(View itemView) {
            super(itemView);
        }
    }

    public class OrderListItemMoreProductButtonHold extends RecyclerView.ViewHolder {

        public OrderListItemMoreProductButtonHold(View itemView) {
            super(itemView);
        }
    }

    private OrderListItemHeadViewHold headHold;
    private OrderProductItemViewHold productHold;
    private OrderListItemBottomHold bottomHold;
    /**
     * Clickable send area, visible only when the bound item's showChooseBtn is true.
     */
    private View sendLayout;

    @Override
    public View createView(final ItemContext itemContext, ViewGroup parent) {
        // Inflated with attachToRoot false so the list attaches the row itself; parent only
        // supplies layout params.
        View view = LayoutInflater.from(itemContext.context).inflate(AppResources.LayoutResources.ac_order_list_item, parent, false);

        headView = view.findViewById(AppResources.IdResources.order_list_item_head);

        bodyLayout = (LinearLayout)view.findViewById(AppResources.IdResources.body_layout);
        firstProductView = view.findViewById(AppResources.IdResources.body_product0);

        extraBodyLayout = (LinearLayout)view.findViewById(AppResources.IdResources.body_layout_ext);
        showMoreButton = (TextView)view.findViewById(AppResources.IdResources.tv_show_more_product);

        bottomView = view.findViewById(AppResources.IdResources.order_list_item_bottom);
        sendLayout = view.findViewById(AppResources.IdResources.order_send_layout);

        // Views are looked up once here so each bind only sets values instead of repeating
        // findViewById.
        headHold = new OrderListItemHeadViewHold(headView);
        headHold.orderIdText = (TextView) headView.findViewById(AppResources.IdResources.order_list_item_order_id_value);
        headHold.copyButton = headView.findViewById(AppResources.IdResources.iv_copy_orderid);
        headHold.gmtCreateText = (TextView) headView.findViewById(AppResources.IdResources.order_list_item_order_gmt_create);

        // Only the first product view is part of the base layout; later products get their own
        // holders in bindView.
        productHold = new OrderProductItemViewHold(firstProductView);
        productHold.imageView = (ImageView)firstProductView.findViewById(AppResources.IdResources.order_list_item_product_imageview1);
        productHold.titleText = (TextView)firstProductView.findViewById(AppResources.IdResources.order_list_item_product_tittle);
        productHold.sku1Text = (TextView)firstProductView.findViewById(AppResources.IdResources.order_list_item_product_sku1);
        productHold.sku2Text = (TextView)firstProductView.findViewById(AppResources.IdResources.order_list_item_product_sku2);
        productHold.amountText = (TextView)firstProductView.findViewById(AppResources.IdResources.order_list_item_suborder_amount);
        productHold.countText = (TextView)firstProductView.findViewById(AppResources.IdResources.order_list_item_product_count);

        bottomHold = new OrderListItemBottomHold(bottomView);
        bottomHold.statusText = (TextView) bottomView.findViewById(AppResources.IdResources.order_list_item_order_status);
        bottomHold.amountText = (TextView) bottomView.findViewById(AppResources.IdResources.order_list_item_amount_value);
        bottomHold.commentsText = (TextView) bottomView.findViewById(AppResources.IdResources.order_list_item_comments);
        bottomHold.showCommentsButton = (TextView) bottomView.findViewById(AppResources.IdResources.show_comments_btn);
        // Built once per row with the list listener; each bind hands it fresh OperationData.
        bottomHold.operationView = new OrderOperationView(itemContext.context, bottomView, itemContext.listener);

        levelImage = (ImageView) view.findViewById(AppResources.IdResources.iv_level);
        countryImage = (ImageView) view.findViewById(AppResources.IdResources.iv_country);
        buyerNameText = (TextView) view.findViewById(AppResources.IdResources.tv_buyername);
        contactLayout = view.findViewById(AppResources.IdResources.layout_contact);
        return view;
    }


    /**
     * Buyer views found in createView and refreshed from orderBuyerInfoDO on every bind.
     */
    private ImageView levelImage,countryImage;
    private TextView buyerNameText;
    private View contactLayout;
    /**
     * Fills one product row. Both SKU texts are cleared first so a reused row with fewer SKUs
     * keeps no old text. Only the first two SKU entries are shown, as pName:pValue, for example a
     * name Color with value Red gives Color:Red, and further entries are skipped. The image is
     * loaded only when a photo path exists; otherwise the ImageView is left as it was.
     */
    private void bindSubItem(OrderListResult.OrderListSubItem orderItemProduct, OrderProductItemViewHold holder) {
        holder.titleText.setText(orderItemProduct.productName);
        if (orderItemProduct.smallPhotoFullPath != null) {
            ImageLoader.loadImage(holder.imageView, orderItemProduct.smallPhotoFullPath, AppResources.DrawableResources.shape_default_placeholder, AppResources.DrawableResources.ic_default_error, 1.0f);
        }
        holder.amountText.setText(CurrencyConstants.getLocalPriceView(orderItemProduct.currencyCode,orderItemProduct.productBuyerLocalPrice));
        // A count of 3 shows as "X 3".
        holder.countText.setText("X " + orderItemProduct.productCount);
        holder.sku1Text.setText("");
        holder.sku2Text.setText("");
        if (orderItemProduct.productSku != null && orderItemProduct.productSku.size() > 0) {
            for (int i = 0; i < orderItemProduct.productSku.size(); i++) {
                OrderListResult.ProductSku orderProductSku = orderItemProduct.productSku.get(i);
                if(i==0) {
                    holder.sku1Text.setText(orderProductSku.pName + ":" + orderProductSku.pValue);
                }else if(i==1){
                    holder.sku2Text.setText(orderProductSku.pName + ":" + orderProductSku.pValue);
                }
            }
        }
    }

    /**
     * The listener is set again on each bind so it always holds the item currently bound to this
     * row.
     */
    private void bindSendButton(final OrderListResult.OrderListItem orderItem) {
        boolean show = orderItem.showChooseBtn;
        sendLayout.setVisibility(show?View.VISIBLE:View.GONE);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while building or sending the message is logged and swallowed,
                // including a ClassCastException when the context is not an Activity or a
                // NullPointerException on a null gmtTradeCreate; in that case the Activity stays
                // open.
                try{
                    JSONObject message = new JSONObject();
                    // Both id and orderNo carry the order id as a string.
                    message.put("id",""+orderItem.orderId);
                    message.put("orderNo",""+orderItem.orderId);
                    orderItem.gmtTradeCreate.indexOf("-");
                    orderItem.gmtTradeCreate.lastIndexOf(":");
                    message.put("orderDateStr",CurrencyConstants.getLocalPriceView(orderItem.currencyCode,orderItem.orderAmount));
                    // The image URL comes from the first sub-order only, and is left out when
                    // there are no sub-orders or no photo path.
                    if(orderItem.subList != null && orderItem.subList.size() > 0){
                        if(orderItem.subList.get(0).smallPhotoFullPath != null)
                            message.put("imgUrl","" + orderItem.subList.get(0).smallPhotoFullPath);
                    }
                    // url 不为空按照url传。否则为固定的传递的参数
                    if (TextUtils.isEmpty(orderItem.actionUrl)) {
                        // The fallback URL is written back onto the item, so later binds and
                        // clicks see actionUrl as already set.
                        orderItem.actionUrl = "https://trade.bralelix.com/order_detail.htm?orderId="
                                + orderItem.orderId;
                    }
                    // Whichever URL is chosen passes through UrlUtils.formatUrl before being sent.
                    message.put("actionUrl",UrlUtils.formatUrl(orderItem.actionUrl));
                    message.put("status",orderItem.orderStatus);
                    // The single message is wrapped in a one-element array and sent as a JSON
                    // string with result code 3, after which the hosting Activity is finished.
                    JSONArray result = new JSONArray();
                    result.add(message);
                    ResultChannel.getInstance().sendResult(3, result.toJSONString());
                    ((Activity)(view.getContext())).finish();
                }catch (Exception ex){
                    LogUtil.logException(tag, ex);
                }
            }
        });
    }

    /**
     * Returns the national_unknow drawable when the item or its buyer info is null; otherwise the
     * result comes entirely from BuyerIconUtils for the buyer's country.
     */
    private int getCountryFlag(OrderListResult.OrderListItem orderListItem){
        int flag = AppResources.DrawableResources.national_unknow;
        if(orderListItem == null || orderListItem.orderBuyerInfoDO == null){
            return flag;
        }
        OrderListResult.BuyerInfo buyerInfo = orderListItem.orderBuyerInfoDO;
        flag = BuyerIconUtils.getCountryFlag(buyerInfo.buyerCountry);
        return flag;
    }
    /**
     * Uses the same null fallback drawable as getCountryFlag, then asks BuyerIconUtils for the
     * icon matching buyerLevel.
     */
    private int getLevelIcon(OrderListResult.OrderListItem orderListItem){
        int flag = AppResources.DrawableResources.national_unknow;
        if(orderListItem == null || orderListItem.orderBuyerInfoDO == null){
            return flag;
        }
        OrderListResult.BuyerInfo buyerInfo = orderListItem.orderBuyerInfoDO;
        flag = BuyerIconUtils.getLevelIcon(buyerInfo.buyerLevel);
        return flag;
    }
    /**
     * Returns an empty string rather than null when the item, buyer info or nick is missing, so
     * setText always gets a value.
     */
    private String getBuyerNick(OrderListResult.OrderListItem orderListItem){
        String flag = "";
        if(orderListItem == null || orderListItem.orderBuyerInfoDO == null){
            return flag;
        }
        OrderListResult.BuyerInfo buyerInfo = orderListItem.orderBuyerInfoDO;
        if(buyerInfo.buyerNick !=null){
            flag = buyerInfo.buyerNick;
        }
        return flag;
    }

    /**
     * Resets every dynamic part of the reused row for this item: head, buyer, products, bottom,
     * send area and row tap. Listeners are set again on each bind so they hold this item and not
     * one bound earlier to the same row.
     */
    @Override
    public void bindView(final ItemContext itemContext, final OrderListResult.OrderListItem orderItem) {
        //bind head data;
        headHold.orderIdText.setText("" + orderItem.orderId);

        headHold.copyButton.setVisibility(View.VISIBLE);
        // Assumes the view context is an Activity; it copies the order id to the clipboard and
        // shows a confirmation toast.
        headHold.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) v.getContext();
                DensityUtil.copyToClipboard(activity, "" + orderItem.orderId);
                ToastUtil2.showToast(activity, activity.getString(AppResources.StringResources.ae_copy_orderid_ok));
            }
        });
        String dateString = DateFormatUtils.formatDate(orderItem.gmtTradeCreate);
        headHold.gmtCreateText.setText(dateString);

        levelImage.setImageResource(getLevelIcon(orderItem));
        countryImage.setImageResource(getCountryFlag(orderItem));
        buyerNameText.setText(getBuyerNick(orderItem));
        // Opens the chat page through Dragon, with the buyer's buyerAliid as target id and "order"
        // as the source.
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dragon.navigation(itemContext.context, "http://native.m.zalnotra.com/chat_page")
                        .appendQueryParameter("targettype", "11")
                        .appendQueryParameter("targetid", "" + orderItem.buyerAliid)
                        .appendQueryParameter("from", "order").start();
            }
        });

        //bind first product data
        if (orderItem.subList != null && orderItem.subList.size() > 0) {
            // The product body is shown only when there is at least one sub-order; the first one
            // reuses the cached holder.
            bodyLayout.setVisibility(View.VISIBLE);
            bindSubItem(orderItem.subList.get(0), productHold);

            // Extra views are removed before new ones are inflated, so a reused row never stacks
            // products from an earlier item; with 3 sub-orders, indexes 1 and 2 are inflated,
            // giving two extra rows.
            extraBodyLayout.setVisibility(View.GONE);
            extraBodyLayout.removeAllViews();

            for (int si = 1; si < orderItem.subList.size(); si++) {
                // Each extra product is inflated with a null parent and gets its own holder, so
                // nothing is reused between binds.
                View extraProductView = View.inflate(itemContext.context, AppResources.LayoutResources.ac_order_list_item_body, null);
                OrderProductItemViewHold viewHolder = new OrderProductItemViewHold(extraProductView);
                viewHolder.imageView = (ImageView)extraProductView.findViewById(AppResources.IdResources.order_list_item_product_imageview1);
                viewHolder.titleText = (TextView)extraProductView.findViewById(AppResources.IdResources.order_list_item_product_tittle);
                viewHolder.sku1Text = (TextView)extraProductView.findViewById(AppResources.IdResources.order_list_item_product_sku1);
                viewHolder.sku2Text = (TextView)extraProductView.findViewById(AppResources.IdResources.order_list_item_product_sku2);
                viewHolder.amountText = (TextView)extraProductView.findViewById(AppResources.IdResources.order_list_item_suborder_amount);
                viewHolder.countText = (TextView)extraProductView.findViewById(AppResources.IdResources.order_list_item_product_count);

                extraBodyLayout.addView(extraProductView);
                bindSubItem(orderItem.subList.get(si), viewHolder);
            }

            // Text and visibility follow the item's expendedProducts flag, so the expanded state
            // is restored each time this item is bound again.
            showMoreButton.setVisibility(orderItem.subList.size() > 1 ? View.VISIBLE : View.GONE);
            if (orderItem.expendedProducts) {
                showMoreButton.setText(AppResources.StringResources.order_list_show_more_product_hide);
                extraBodyLayout.setVisibility(View.VISIBLE);
            } else {
                showMoreButton.setText(AppResources.StringResources.order_list_show_more_product);
                extraBodyLayout.setVisibility(View.GONE);
            }

            showMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the current visibility and writes the new state back onto
                    // the item, which the next bind of this item uses.
                    if (extraBodyLayout.getVisibility() == View.GONE) {
                        orderItem.expendedProducts = true;
                        extraBodyLayout.setVisibility(View.VISIBLE);
                        showMoreButton.setText(AppResources.StringResources.order_list_show_more_product_hide);
                    } else {
                        orderItem.expendedProducts = false;
                        extraBodyLayout.setVisibility(View.GONE);
                        showMoreButton.setText(AppResources.StringResources.order_list_show_more_product);
                    }
                }
            });

        } else {
            bodyLayout.setVisibility(View.GONE);
        }

        // Maps item fields onto the operation view's inputs: detailLabel takes the buyer id,
        // priceLabel the currency code, canExtendTime the siriusOrder flag and itemCount the
        // remaining extend-confirm time.
        OrderOperationView.OperationData data = new OrderOperationView.OperationData();
        data.detailLabel = "" + orderItem.buyerAliid;
        data.orderId = "" + orderItem.orderId;
        data.orderStatus = orderItem.status;
        data.priceValue = orderItem.orderAmount;
        data.priceLabel = orderItem.currencyCode;
        data.canModifyPrice = orderItem.showChangePrice;
        data.canExtendTime = orderItem.siriusOrder;
        data.itemCount = orderItem.remainingExtendConfirmTime;
        OrderOperationView operationView = bottomHold.operationView;
        // Orders matching WAIT_SELLER_FEEDBACK hide the whole bottom part, and the operation view
        // is not given new data in that case, so it keeps what an earlier bind set.
        if(data.matchesStatus(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK)){
            bottomView.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
            bottomHold.amountText.setText(CurrencyConstants.getLocalPriceView(orderItem.currencyCode, orderItem.orderAmount));
            bottomHold.statusText.setText(orderItem.orderStatus);
            bottomHold.commentsText.setText(orderItem.orderRemark);

            // With no remark, the comment line is hidden and the button shows the add label;
            // otherwise the remark is shown and the button shows the view label. onSaveClick
            // repeats this rule after a save.
            if (TextUtils.isEmpty(orderItem.orderRemark)) {
                bottomHold.commentsText.setVisibility(View.GONE);
                bottomHold.showCommentsButton.setText(AppResources.StringResources.order_list_item_add_comments);
            } else {
                bottomHold.commentsText.setVisibility(View.VISIBLE);
                bottomHold.showCommentsButton.setText(AppResources.StringResources.order_list_item_show_comments);
            }

            bottomHold.showCommentsButton.setOnClickListener(clicked -> showRemarkDialog(orderItem, clicked));
            // The operation view gets the new data with null as its second argument.
            operationView.bindData(data, null);
        }
        bindSendButton(orderItem);
        // A tap opens the in-app order detail only for siriusOrder items, passing the order id and
        // buyer id; any other order only shows an info toast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItem.siriusOrder) {
                    String orderId="" + orderItem.orderId;
                    Dragon.navigation(itemContext.context, "https://com.alibaba.icbu.app.aliexpress.seller/ae/order/detail")
                            .appendQueryParameter("orderId", orderId)
                            .appendQueryParameter("buyer seq", "" + orderItem.buyerAliid)
                            .start();
                } else {
                    ToastUtil.showShortToastById(itemContext.context, AppResources.StringResources.toast_view_orderdetail_on_pc, ToastUtil.ToastType.INFO);
                }
            }
        });
    }

    /**
     * A new dialog is made on each click, using the comments button's context and the same item
     * object the row shows.
     */
    private void showRemarkDialog(OrderListResult.OrderListItem item, View view) {
        RemarkDialog remarkDialog = new RemarkDialog(bottomHold.showCommentsButton.getContext(), item);
        remarkDialog.show();
    }

    /**
     * Holder for one product row, used both for the cached first product and for each extra
     * product inflated in bindView.
     */
    public class OrderProductItemViewHold extends RecyclerView.ViewHolder {

        public ImageView imageView = null;
        public TextView titleText = null;
        public TextView sku1Text = null;
        public TextView sku2Text = null;
        public TextView amountText = null;
        public TextView countText = null;

        public OrderProductItemViewHold(View itemView) {
            super(itemView);
        }
    }

    /**
     * Dialog that first shows the remark as read-only text and switches to an EditText when Edit
     * is pressed. A save sends the text to the server and, on success, writes it to the item and
     * to the enclosing row's bottomHold views.
     */
    public class RemarkDialog extends Dialog {

        private ImageView closeButton;
        private TextView commentText;
        private EditText commentEdit;
        private TextView editButton;
        private TextView saveButton;
        private TextView inputLength;

        /**
         * Copy of the item's remark taken when the dialog is built, used to fill both views and to
         * place the cursor.
         */
        private String remark;
        private OrderListResult.OrderListItem item;

        public RemarkDialog(Context context, OrderListResult.OrderListItem item) {
            super(context);
            this.remark = item.orderRemark;
            this.item = item;
        }

        private void dismissDialog(View view) {
            dismiss();
        }

        private void enableEditButton() {
            editButton.setEnabled(true);
        }

        /**
         * Edit is disabled for 1000 ms against repeated taps and hidden in the same step. The
         * comment text becomes INVISIBLE rather than GONE, so it keeps its space. The cursor goes
         * to the end of the remark, or to 0 when the remark is null.
         */
        private void onEditClick(View clicked) {
            editButton.setEnabled(false);
            editButton.postDelayed(() -> enableEditButton(), 1000);
            editButton.setVisibility(View.GONE);
            commentText.setVisibility(View.INVISIBLE);
            commentEdit.setVisibility(View.VISIBLE);
            commentEdit.setSelection(null == remark ? 0 : remark.length());
            commentEdit.requestFocus();
            commentEdit.setCursorVisible(true);
            saveButton.setVisibility(View.VISIBLE);
        }

        private void enableSaveButton() {
            saveButton.setEnabled(true);
        }

        /**
         * Save is disabled for 1000 ms to damp double taps; a reply slower than that can still
         * allow a second request. The request sends the order id as a Long under remarkId, the
         * text as content and the logged-in user id. An empty text is sent as it is.
         */
        private void onSaveClick(View clicked) {
            saveButton.setEnabled(false);
            saveButton.postDelayed(() -> enableSaveButton(), 1000);

            String commentStr = commentEdit.getText().toString();
            JSONObject params = new JSONObject();
            params.put("remarkId", Long.valueOf(item.orderId));
            params.put("content", commentStr);
            params.put("userId", LoginModule.getInstance().getUserId());
            NetUtil.requestMtop("mtop.aliexpress.seller.order.modifyremark", params.toString(), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String responseString, org.json.JSONObject dataJsonObject) {
                    // Only a successful reply updates the item and the row; on an error the dialog
                    // stays open with an error toast, so the user can try again.
                    item.orderRemark = commentStr;
                    bottomHold.commentsText.setText(commentStr);
                    if (TextUtils.isEmpty(commentStr)) {
                        bottomHold.commentsText.setVisibility(View.GONE);
                        bottomHold.showCommentsButton.setText(AppResources.StringResources.order_list_item_add_comments);
                    } else {
                        bottomHold.commentsText.setVisibility(View.VISIBLE);
                        bottomHold.showCommentsButton.setText(AppResources.StringResources.order_list_item_show_comments);
                    }
                    dismiss();
                    ToastUtil.showShortToastById(saveButton.getContext(), AppResources.StringResources.order_list_comment_dialog_save_succeeded, ToastUtil.ToastType.INFO);
                }

                @Override
                public void onResponseError(String errorType, String errorMessage, org.json.JSONObject dataJsonObject) {
                    ToastUtil.showShortToastById(saveButton.getContext(), AppResources.StringResources.order_list_comment_dialog_save_failed, ToastUtil.ToastType.ERROR);
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature must come before setContentView, because Android rejects window
            // features once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutResources.ae_order_comment_dialog_layout);

            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            // The window sits at the bottom at full width with a transparent background, so the
            // layout's own shape shows.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            closeButton = findViewById(AppResources.IdResources.close_btn);
            commentText = findViewById(AppResources.IdResources.comment_text);
            commentEdit = findViewById(AppResources.IdResources.comment_et);
            editButton = findViewById(AppResources.IdResources.edit_btn);
            saveButton = findViewById(AppResources.IdResources.save_btn);
            inputLength = findViewById(AppResources.IdResources.input_length);

            closeButton.setOnClickListener(view -> dismissDialog(view));
            commentText.setText(remark);
            commentEdit.setText(remark);
            // Keeps the editor able to take focus so requestFocus in onEditClick can show the
            // cursor.
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);

            // The watcher is added after the initial setText, so the counter first changes on the
            // user's first edit.
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the current length over 200; for example, 37 characters
                    // shows as "37/200".
                    String inputStr = s.toString();
                    inputLength.setText(inputStr.length() + "/200");
                }
            });

            editButton.setOnClickListener(view -> onEditClick(view));
            saveButton.setOnClickListener(view -> onSaveClick(view));
        }
    }
}
