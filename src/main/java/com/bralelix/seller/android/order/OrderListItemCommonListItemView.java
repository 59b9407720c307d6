/*
 * Renders one order row in a seller's order list and wires its taps. createView inflates the row
 * once and caches its views in the header, product and footer holders. bind refills those views
 * from an OrderListItem each time the row is reused, so it sets text and visibility explicitly on
 * each path. The first sub-order goes into a fixed product view, and the rest are inflated into a
 * collapsible extension layout whose expanded state is stored on the item. The seller remark is
 * edited in the nested CommentDialog, which sends a RemarkRequest and, on success, updates both
 * the item and this row's footer.
 */
package com.bralelix.seller.android.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.commonlist.AbsCommonListItemView;
import com.bralelix.seller.android.order.pojo.OrderGroup2OrderStatusMapping;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.bralelix.seller.android.order.utils.ToastUtil;
import com.bralelix.service.nav.Nav;
import com.bralelix.service.task.task.BusinessResult;

import common.platform.framework.base.support.bridge.event.PageStatusTracker;
import lib.framework.app.core.support.log.Logger;
import common.seller.order.module.core.DateUtils;
import common.seller.order.module.core.request.RemarkRequest;
import common.seller.order.module.core.util.IconUtils;
import common.seller.order.module.core.util.OrderDialogHelper;
import common.seller.order.module.core.util.UrlUtils;
import app.task2.ResultCallback;

import java.util.List;

/**
 * 订单列表项目
 */
public class OrderListItemCommonListItemView extends AbsCommonListItemView<OrderListResult.OrderListItem> {

    /**
     * Used as the log tag when the send-button handler catches an exception, and exposed through
     * getLogTag.
     */
    public String logTag = "OrderListItem";

    /**
     * Found once in createView and read by every later bind, so bind must not run on an instance
     * whose createView has not run.
     */
    public LinearLayout bodyLayout;
    public LinearLayout bodyExtLayout;
    public TextView showMoreButton;
    public FooterHolder footerHolder;
    public ProductHolder productHolder;
    public HeaderHolder headerHolder;

    public View headerView;
    public View firstProductView;
    public View bottomView;

    public View sendLayout;
    public ImageView countryIcon;
    public ImageView levelIcon;
    public TextView buyerNameView;
    public View contactLayout;

    @Override
    public View createView(ViewContext ctx, ViewGroup parent) {
       // Passing parent with attachToRoot false gives the row the parent's layout params without
       // adding it, because the list attaches it itself.
       View view = LayoutInflater.from(ctx.activity).inflate(R.layout.ac_order_list_item, parent, false);
       headerView = view.findViewById(R.id.order_list_item_head);
       bodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);
       firstProductView = view.findViewById(R.id.body_product0);
       bodyExtLayout = (LinearLayout) view.findViewById(R.id.body_layout_ext);
       showMoreButton = (TextView) view.findViewById(R.id.tv_show_more_product);
       bottomView = view.findViewById(R.id.order_list_item_bottom);
       sendLayout = view.findViewById(R.id.order_send_layout);

       // The holders are plain view caches; their fields are assigned here right after
       // construction, not by the holder constructors.
       headerHolder = new HeaderHolder(headerView);
       headerHolder.orderIdView = (TextView) headerView.findViewById(R.id.order_list_item_order_id_value);
        headerHolder.copyOrderIdButton = headerView.findViewById(R.id.iv_copy_orderid);
       headerHolder.gmtCreateView = (TextView) headerView.findViewById(R.id.order_list_item_order_gmt_create);

       productHolder = new ProductHolder(firstProductView);
       productHolder.productImage = (RemoteImageView) firstProductView.findViewById(R.id.order_list_item_product_imageview1);
       productHolder.titleView = (TextView) firstProductView.findViewById(R.id.order_list_item_product_tittle);
       productHolder.sku1View = (TextView) firstProductView.findViewById(R.id.order_list_item_product_sku1);
       productHolder.sku2View = (TextView) firstProductView.findViewById(R.id.order_list_item_product_sku2);
       productHolder.amountView = (TextView) firstProductView.findViewById(R.id.order_list_item_suborder_amount);
       productHolder.countView = (TextView) firstProductView.findViewById(R.id.order_list_item_product_count);

       footerHolder = new FooterHolder(bottomView);
       footerHolder.statusView =  (TextView) bottomView.findViewById(R.id.order_list_item_order_status);
       footerHolder.amountView = (TextView) bottomView.findViewById(R.id.order_list_item_amount_value);
       footerHolder.commentsView = (TextView) bottomView.findViewById(R.id.order_list_item_comments);
       footerHolder.showCommentsButton = (TextView) bottomView.findViewById(R.id.show_comments_btn);
       // OrderOperationView is built once per row over the footer view and receives the context's
       // tag; bind later feeds it fresh OperationData.
       footerHolder.operationView = new OrderOperationView(ctx.activity, bottomView, ctx.tag);
        levelIcon = (ImageView) view.findViewById(R.id.iv_level);
        countryIcon = (ImageView) view.findViewById(R.id.iv_country);
        buyerNameView = (TextView) view.findViewById(R.id.tv_buyername);
        contactLayout = view.findViewById(R.id.layout_contact);

       return view;
    }

    /**
     * 处理一个商品对象
     * @param item
     * @param holder
     */
    public final void bindProductItem(OrderListResult.OrderListSubItem item, ProductHolder holder){
        // When smallPhotoFullPath is null, loadImage is not called and the image view is left as
        // it was.
        holder.titleView.setText(item.productName);
        if(item.smallPhotoFullPath != null) {
            holder.productImage.loadImage(item.smallPhotoFullPath);
        }

        holder.amountView.setText(CurrencyConstants.getLocalPriceView(item.currencyCode, item.productBuyerLocalPrice));
        holder.countView.setText("X " + item.productCount);

        // Both SKU lines are cleared first so that a reused holder keeps no old text when the item
        // has fewer than two SKU entries.
        holder.sku1View.setText("");
        holder.sku2View.setText("");

        List<OrderListResult.ProductSku> skuList = item.productSku;
        // Only the first two SKU entries are shown, each as "pName:pValue". For example, entries
        // Color/Red, Size/M and Material/Cotton give "Color:Red" and "Size:M"; the third entry is
        // skipped.
        if(skuList != null && skuList.size() > 0) {
            for(int idx = 0; idx < item.productSku.size(); idx++) {
                OrderListResult.ProductSku sku = item.productSku.get(idx);
                if(idx == 0) {
                    holder.sku1View.setText(sku.pName + ":" + sku.pValue);
                } else if(idx == 1) {
                    holder.sku2View.setText(sku.pName + ":" + sku.pValue);
                }
            }
        }
    }

    /**
     * 绑定 Send 按钮数据
     */
    public final void bindSendButton( final OrderListResult.OrderListItem orderItem ) {
        //主动绑定按钮显示状态
        sendLayout.setVisibility(  orderItem.showChooseBtn ? View.VISIBLE : View.GONE );

        // The listener captures this orderItem, and each bind replaces it, so a tap always sends
        // the order currently shown in the row.
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Both "id" and "orderNo" carry the numeric orderId converted to a string.
                    JSONObject json = new JSONObject();
                    json.put("id",  orderItem.orderId + ""  );
                    json.put("orderNo", orderItem.orderId + "");
                    orderItem.gmtTradeCreate.indexOf("-");
                    orderItem.gmtTradeCreate.lastIndexOf(":");
                    json.put("orderDateStr", CurrencyConstants.getLocalPriceView(orderItem.currencyCode, orderItem.orderAmount));
                    // The image URL comes only from the first sub-order and is added only when
                    // that path is non-null.
                    if ( orderItem.subList != null && orderItem.subList.size() > 0 ) {
                        if ( null != orderItem.subList.get(0).smallPhotoFullPath ) {
                            json.put("imgUrl", orderItem.subList.get(0).smallPhotoFullPath + "");
                        }
                    }
                    // When actionUrl is empty, a default order-detail URL built from orderId is
                    // written back into the item itself, so later taps or binds see it as
                    // non-empty.
                    if (TextUtils.isEmpty(orderItem.actionUrl)){
                        orderItem.actionUrl = "https://trade.example/order_detail.htm?orderId=" + orderItem.orderId;
                    }
                    json.put("actionUrl", UrlUtils.wrapActionUrl(orderItem.actionUrl));
                    json.put("status", orderItem.orderStatus);

                    // The payload is a one-element JSON array, serialised to a string for the page
                    // status tracker.
                    JSONArray data = new JSONArray();
                    data.add(json);
                    PageStatusTracker.getInstance().track(3, data.toJSONString());

                    // This cast requires the row to sit in an Activity context. A failed cast is
                    // caught below like any other exception, and the activity is then not
                    // finished.
                    Activity activity = (Activity)v.getContext();
                    activity.finish();
                } catch (Exception e){
                    // Any exception while building the payload is logged here and the screen stays
                    // open. Examples are a null gmtTradeCreate or a cast failure.
                    Logger.logError(logTag, e);
                }
            }
        });
    }

    /**
     * Looks up the flag from buyerCountry. It falls back to the unknown-country drawable when the
     * item or its buyer info is null.
     */
    public final int getCountryIconRes(OrderListResult.OrderListItem orderItem) {
        if (orderItem != null && orderItem.orderBuyerInfoDO != null) {
            return IconUtils.getCountryIcon(orderItem.orderBuyerInfoDO.buyerCountry);
        }
        return R.drawable.national_unknow;
    }

    /**
     * Resolves the buyer-level badge from buyerLevel when buyer info is present.
     */
    public final int getLevelIconRes(OrderListResult.OrderListItem orderItem) {
        if (orderItem != null && orderItem.orderBuyerInfoDO != null) {
            return IconUtils.getLevelIcon(orderItem.orderBuyerInfoDO.buyerLevel);
        }
        return R.drawable.national_unknow;
    }

    /**
     * Returns "" instead of null so that setText clears a nick left from a previously bound order.
     */
    public final String getBuyerNick(OrderListResult.OrderListItem orderItem) {
        if (orderItem != null && orderItem.orderBuyerInfoDO != null && orderItem.orderBuyerInfoDO.buyerNick != null) {
            return orderItem.orderBuyerInfoDO.buyerNick;
        }
        return "";
    }

    @Override
    public void bind(ViewContext ctx, final OrderListResult.OrderListItem item) {
        headerHolder.orderIdView.setText("" + item.orderId);
        headerHolder.copyOrderIdButton.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, so the copied id and the toast always match the
        // order now in the row.
        headerHolder.copyOrderIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) v.getContext();
                OrderDialogHelper.copyText(activity, item.orderId+"");
                ToastUtil.showShortToast(activity, activity.getString(R.string.ae_copy_orderid_ok), ToastUtil.ToastType.INFO);
            }
        });

        // The raw gmtTradeCreate value is turned into display text by DateUtils.format.
        headerHolder.gmtCreateView.setText(DateUtils.format(item.gmtTradeCreate));

        levelIcon.setImageResource(getLevelIconRes(item));
        countryIcon.setImageResource(getCountryIconRes(item));
        buyerNameView.setText(getBuyerNick(item));

        // The chat URI targets the buyer's buyerAliid with source "order" and is opened through
        // Nav from the list's activity.
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://m.seller.example/chat_page").buildUpon()
                            .appendQueryParameter("targettype", "11")
                            .appendQueryParameter("targetid", "" + item.buyerAliid)
                            .appendQueryParameter("from", "order")
                            .build();
                    Nav.from(ctx.activity)
                            .toUri(uri);
                }catch (Throwable t){}
            }
        });

        // With at least one sub-order, the first fills the fixed product view and each further one
        // gets its own inflated view.
        if( item.subList != null && item.subList.size() > 0) {
            bodyLayout.setVisibility(View.VISIBLE);
            bindProductItem(item.subList.get(0), productHolder);
            // The extension layout is hidden and emptied before new views are added, so views from
            // a previously bound order don't pile up. For example, an order with 3 sub-orders
            // leaves exactly 2 extra views.
            bodyExtLayout.setVisibility(View.GONE);
            bodyExtLayout.removeAllViews();
            for(int i = 1; i < item.subList.size(); i++) {
                // Inflated without a parent and attached by addView below.
                View view = View.inflate(ctx.activity, R.layout.ac_order_list_item_body, null);
                // This local holder shadows the productHolder field, which keeps pointing at the
                // first product's views.
                ProductHolder productHolder = new ProductHolder(view);
                productHolder.productImage = (RemoteImageView) view.findViewById(R.id.order_list_item_product_imageview1);
                productHolder.titleView = (TextView) view.findViewById(R.id.order_list_item_product_tittle);
                productHolder.sku1View = (TextView) view.findViewById(R.id.order_list_item_product_sku1);
                productHolder.sku2View = (TextView) view.findViewById(R.id.order_list_item_product_sku2);
                productHolder.amountView = (TextView) view.findViewById(R.id.order_list_item_suborder_amount);
                productHolder.countView = (TextView) view.findViewById(R.id.order_list_item_product_count);
                bodyExtLayout.addView(view);
                bindProductItem(item.subList.get(i), productHolder);
            }

            // The toggle appears only when there is more than one sub-order, because only then
            // does the extension layout hold anything.
            showMoreButton.setVisibility(item.subList.size() > 1 ? View.VISIBLE : View.GONE);
            // expendedProducts lives on the data item, so a row scrolled away and rebound shows
            // the same expanded or collapsed state.
            if(item.expendedProducts) {
                showMoreButton.setText(R.string.order_list_show_more_product_hide);
                bodyExtLayout.setVisibility(View.VISIBLE);
            } else {
                showMoreButton.setText(R.string.order_list_show_more_product);
                bodyExtLayout.setVisibility(View.GONE);
            }
            showMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle follows the layout's current visibility and writes the new state
                    // back to the item so the next bind restores it.
                    if(bodyExtLayout.getVisibility() == View.GONE) {
                        item.expendedProducts = true;
                        bodyExtLayout.setVisibility(View.VISIBLE);
                        showMoreButton.setText(R.string.order_list_show_more_product_hide);
                    }
                    else {
                        item.expendedProducts = false;
                        bodyExtLayout.setVisibility(View.GONE);
                        showMoreButton.setText(R.string.order_list_show_more_product);
                    }
                }
            });
        } else {
            // With a null or empty subList, the whole product body is hidden.
            bodyLayout.setVisibility(View.GONE);
        }

        // Collects the order fields that OrderOperationView needs to build the footer actions,
        // with ids converted to strings.
        final OrderOperationView.OperationData operationData = new OrderOperationView.OperationData();
        operationData.buyerName = "" + item.buyerAliid;
        operationData.orderId = "" + item.orderId;
        operationData.status = item.status;
        operationData.refundAmount = item.orderAmount;
        operationData.refundCurrency = item.currencyCode;
        operationData.priceModifiable = item.showChangePrice;
        operationData.refundable = item.siriusOrder;
        operationData.quantity = item.remainingExtendConfirmTime;
        // For orders waiting on seller feedback, the entire footer is hidden, including amount,
        // remark and operations.
        if (operationData.hasStatus(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            footerHolder.amountView.setText(CurrencyConstants.getLocalPriceView(item.currencyCode, item.orderAmount));
            footerHolder.statusView.setText(item.orderStatus);
            footerHolder.commentsView.setText(item.orderRemark);
            // An empty or null remark hides the remark text and labels the button "add". Otherwise
            // the text shows and the button reads "show". CommentDialog's save callback applies
            // the same rule.
            if (TextUtils.isEmpty(item.orderRemark)) {
                footerHolder.commentsView.setVisibility(View.GONE);
                footerHolder.showCommentsButton.setText(R.string.order_list_item_add_comments);
            } else {
                footerHolder.commentsView.setVisibility(View.VISIBLE);
                footerHolder.showCommentsButton.setText(R.string.order_list_item_show_comments);
            }
            // The lambda captures this bind's item, so the dialog edits the order currently shown.
            footerHolder.showCommentsButton.setOnClickListener(v -> showCommentDialog(item, v));

            // The operations are rebound on each bind with the fresh data; the second argument is
            // passed as null.
            footerHolder.operationView.bindOperation(operationData, null);
        }

        //绑定 Send 按钮
        bindSendButton( item );

        // The click on the inherited emptyView opens order detail only when siriusOrder is true.
        // The orderId and buyerAliid are passed as string extras under "orderId" and "buyer seq".
        // Otherwise a toast is shown.
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.siriusOrder) {
                    Intent intent = new Intent(ctx.activity, OrderDetailActivity.class);
                    intent.putExtra("orderId", "" + item.orderId);
                    intent.putExtra("buyer seq", "" + item.buyerAliid);
                    ctx.activity.startActivity(intent);
                } else {
                    ToastUtil.showToastFromRes(ctx.activity, R.string.toast_view_orderdetail_on_pc, ToastUtil.ToastType.INFO);
                }
            }
        });
    }

    /**
     * A new dialog is made on each tap and seeded with the item's current remark. It uses the
     * comments button's context.
     */
    private void showCommentDialog(OrderListResult.OrderListItem orderItem, View ignoredV) {
        CommentDialog commentDialog = new CommentDialog(footerHolder.showCommentsButton.getContext(), orderItem);
        commentDialog.show();
    }



    /**
     * These holders only subclass RecyclerView.ViewHolder to wrap a view and are filled field by
     * field by the code that creates them.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public TextView orderIdView = null;
        public TextView gmtCreateView = null;

        public View copyOrderIdButton;
    }

    /**
     * Used both for the fixed first product and for each extra product view that bind inflates.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
        public ProductHolder(View itemView) {
            super(itemView);
        }

        public RemoteImageView productImage = null;
        public TextView titleView = null;
        public TextView sku1View = null;
        public TextView sku2View = null;
        public TextView amountView = null;
        public TextView countView = null;
    }

    /**
     * The remark fields are also updated by CommentDialog after a successful save.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }

        public TextView amountView = null;
        public TextView statusView = null;
        public TextView commentsView;
        public TextView showCommentsButton;

        public OrderOperationView operationView;
    }

    /**
     * A full-width dialog anchored at the bottom: read mode shows the remark, Edit switches to an
     * EditText, and Save sends it. As an inner class it reaches this row's footerHolder to refresh
     * the row after saving.
     */
    public class CommentDialog extends Dialog {
        public OrderListResult.OrderListItem orderItem;
        public ImageView closeButton;
        public TextView commentText;
        public EditText commentEdit;
        public TextView editButton;
        public TextView saveButton;
        public TextView inputLengthView;

        /**
         * Captured once in the constructor. It seeds both views and the cursor position.
         */
        public String originalRemark;

        private void onCloseClick(View ignoredV) {
            dismiss();
        }

        private void enableEditButton() { editButton.setEnabled(true); }

        /**
         * Edit is disabled for one second to absorb repeated taps. It is then hidden and the
         * read-only text is swapped for the editor and the Save button.
         */
        private void onEditClick(View ignoredV) {
            editButton.setEnabled(false);
            editButton.postDelayed(this::enableEditButton, 1000); // 1s enable

            editButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the text's layout space, so the dialog does not
            // change size when the editor appears.
            commentText.setVisibility(View.INVISIBLE);
            commentEdit.setVisibility(View.VISIBLE);
            // Puts the cursor after the existing remark; a null remark gives position 0.
            commentEdit.setSelection(originalRemark == null ? 0 : originalRemark.length());
            commentEdit.requestFocus();
            commentEdit.setCursorVisible(true);

            saveButton.setVisibility(View.VISIBLE);
        }

        private void enableSaveButton() { saveButton.setEnabled(true); }

        /**
         * Save is disabled for one second whatever the request outcome, which limits how often a
         * request can be sent.
         */
        private void onSaveClick(View ignoredV) {
            saveButton.setEnabled(false);
            saveButton.postDelayed(this::enableSaveButton, 1000); // 1s enable

            final String comment = commentEdit.getText().toString();

            JSONObject param = new JSONObject();
            param.put("remarkId", orderItem.orderId);
            param.put("content", comment);
            // The request carries the orderId as a string, the edited text and an empty third
            // argument.
            RemarkRequest msgRequest = new RemarkRequest("" + orderItem.orderId, comment, "");
            msgRequest.execute(new ResultCallback(){
                @Override
                public void onResult(BusinessResult result) {
                    // On success the item, the footer text and the add/show label are all updated,
                    // using the rule that bind uses, before the dialog closes. A later rebind then
                    // shows the same remark.
                    if (result.isSuccessful()) {
                        getOrderItem(CommentDialog.this).orderRemark = comment;
                        footerHolder.commentsView.setText(comment);
                        if (TextUtils.isEmpty(comment)) {
                            footerHolder.commentsView.setVisibility(View.GONE);
                            footerHolder.showCommentsButton.setText(R.string.order_list_item_add_comments);
                        } else {
                            footerHolder.commentsView.setVisibility(View.VISIBLE);
                            footerHolder.showCommentsButton.setText(R.string.order_list_item_show_comments);
                        }
                        CommentDialog.this.dismiss();
                        ToastUtil.showToastFromRes(getSaveButton(CommentDialog.this).getContext(), R.string.order_list_comment_dialog_save_succeeded, ToastUtil.ToastType.INFO);
                    } else {
                        // On failure the dialog stays open with the edited text, so the seller can
                        // tap Save again once it is re-enabled.
                        ToastUtil.showToastFromRes(getSaveButton(CommentDialog.this).getContext(), R.string.order_list_comment_dialog_save_failed, ToastUtil.ToastType.ERROR);
                    }
                }
            });
        }

        /**
         * orderRemark is read here, so orderItem must not be null.
         */
        public CommentDialog(Context context, OrderListResult.OrderListItem orderItem) {
            super(context);
            this.originalRemark = orderItem.orderRemark;
            this.orderItem = orderItem;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature must come before the content is set, or Android throws. That is
            // why it runs ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ae_order_comment_dialog_layout);

            Window window = getWindow();
            // The window is pinned to the bottom edge at full width with a transparent background,
            // so only the inflated layout's own shape is drawn.
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            closeButton = (ImageView) findViewById(R.id.close_btn);
            commentText = (TextView) findViewById(R.id.comment_text);
            commentEdit = (EditText) findViewById(R.id.comment_et);
            editButton = (TextView) findViewById(R.id.edit_btn);
            saveButton = (TextView) findViewById(R.id.save_btn);
            inputLengthView = (TextView) findViewById(R.id.input_length);

            closeButton.setOnClickListener(this::onCloseClick);
            // Both the read-only text and the editor start from the same original remark.
            commentText.setText(originalRemark);
            commentEdit.setText(originalRemark);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            // After each edit the counter shows the current length out of 200. For example, 37
            // characters give "37/200".
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    getInputLengthView(CommentDialog.this).setText("" + text.length() + "/200");
                }
            });

            editButton.setOnClickListener(this::onEditClick);

            saveButton.setOnClickListener(this::onSaveClick);
        }
    }

    /**
     * Static accessors give outside code, and the dialog's callbacks, access to the row's and
     * dialog's fields.
     */
    public static LinearLayout getBodyExtLayout(OrderListItemCommonListItemView view){
        return view.bodyExtLayout;
    }
    public static TextView getShowMoreView(OrderListItemCommonListItemView view){
        return view.showMoreButton;
    }
    public static String getLogTag(OrderListItemCommonListItemView view){
        return view.logTag;
    }
    public static FooterHolder getFooterHolder(OrderListItemCommonListItemView view){
        return view.footerHolder;
    }
    public static TextView getInputLengthView(CommentDialog dialog){
        return dialog.inputLengthView;
    }
    public static OrderListResult.OrderListItem getOrderItem(CommentDialog dialog){
        return dialog.orderItem;
    }
    public static TextView getSaveButton(CommentDialog dialog){
        return dialog.saveButton;
    }
}
