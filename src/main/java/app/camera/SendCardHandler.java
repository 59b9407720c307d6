/*
 * Turns products, orders, vouchers and brand slogans into card messages for the chat list. The
 * routed actions "products" and "vouchers" only open chooser pages by URI. Separately, event-bus
 * LocalMessage events carry JSON arrays that onEvent splits by code: 2 for products, 3 for orders,
 * 8 for vouchers or slogans. Each add*Card method builds MessageDO objects through MessageFactory,
 * sets a localized summary and passes them to the shared callback. The constructor registers with
 * the event bus, so every instance needs a matching unregisterEventBus call.
 */
package app.camera;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.eventbus.EventListener;
import eventbus.EventBusManager;

import app.account.UserSession;
import app.res.ResourceIdsSecondary;
import app.util3.DateFormats;
import app.util3.StringUtils;
import app.utils.LogUtils;
import app.utils.NumberUtils;
import app.dialog5.ToastUtils;
import message.builder.MessageFactory;
import message.builder.MessageListCallback;
import message.dispatch.ActionRouter;
import message.dispatch.ActionHandler2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendCardHandler implements ActionHandler2, EventListener{

    public Context context;

    /**
     * Receives every list of built messages; all add*Card methods, and so onEvent, deliver through
     * it.
     */
    public MessageListCallback callback;

    /**
     * Id forwarded in the extras of the voucher chooser; when blank the chooser opens without it
     * and without asking for a result.
     */
    public String userId;

    public SendCardHandler(Context context, MessageListCallback callback, String userId) {
        this.context = context;
        LogUtils.logInfo("SendItemHandler", "card- register eventbus...");
        // Registration starts here, so the handler can get onEvent calls as soon as it is built,
        // until unregisterEventBus undoes it.
        EventBusManager.getInstance().register(this);
        this.callback = callback;
        this.userId  = userId;
    }

    public void unregisterEventBus() {
        EventBusManager.getInstance().unregister(SendCardHandler.this);
        AppLog.logVerbose("SendItemHandler", "card- unregister eventbus...");
    }

    @Override
    public boolean handle(ActionRouter.ActionEvent actionEvent) {
        // Action names compare case-insensitively; any action other than these two returns false,
        // reporting the event as not handled.
        if (StringUtils.isEqualIgnoreCase(actionEvent.action(), "products")) {
            Nav.from(context).toUri("aeseller://m.aliexpress.seller.com/ae/product/choose");
            return true;
        }
        else if(StringUtils.isEqualIgnoreCase(actionEvent.action(), "vouchers")){
            if (StringUtils.isNotBlank(userId)) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                // With a user id the chooser is opened for a result under request code 10086 with
                // the id in its extras; without one it opens plainly.
                Nav.from(context).forResult(10086).withExtras(bundle).toUri("aeseller://m.aliexpress.seller.com/ae/voucher/choose");
            }
            else {
                Nav.from(context).toUri("aeseller://m.aliexpress.seller.com/ae/voucher/choose");
            }

            return true;
        }

        return false;
    }

    /**
     * Returns null for blank, unparseable or negative input, since a parse failure defaults to -1.
     * Otherwise it gives two fixed decimals with the symbol prefixed when present, e.g. ("5", "$")
     * gives "$5.00" and ("12.5", null) gives "12.50".
     */
    public final String formatPrice(String number, String currencySymbol) {
        if (StringUtils.isBlank(number)) {
            return null;
        }
        double val = NumberUtils.parseDoubleOrDefault(number, -1);
        if (val < 0) {
            return null;
        }

        DecimalFormat format = new DecimalFormat("0.00");
        String numberFormatted = format.format(val);
        if (StringUtils.isBlank(currencySymbol)) {
            return numberFormatted;
        }
        return currencySymbol + numberFormatted;
    }

    /**
     * Builds one follow card from the model plus the session's company and user ids. Any exception
     * while reading or building is printed and swallowed, so the callback is then not called at
     * all.
     */
    public void addFollowCard(String token, JSONObject model) {
        if(model == null) {return;}
        try {
            String title = model.getString("title");
            String desc = model.getString("desc");
            String iconUrl = model.getString("iconUrl");
            String sellerId = UserSession.getCompanyId();
            String shopName  = model.getString("mallIconUrl");
            String shopId  = model.getString("shopId");
            String userId  = UserSession.getUserId();
            // Capacity 1, since exactly one message is delivered.
            List<MessageDO> messageList = new ArrayList<>(1);
            MessageDO messageDO = MessageFactory.newFollowMessage(userId,
                    sellerId,
                    shopId,
                    title,
                    desc,
                    iconUrl,
                    token,
                    shopName,
                    "followCard_follow",
                    "mtop.global.im.app.buyer.action",
                    null, null);
            messageDO.summary = context.getString(ResourceIdsSecondary.util_im_card_follow_summary);
            messageList.add(messageDO);
            callback.onMessagesLoaded(messageList);
        }catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Unlike addFollowCard, nothing here is caught, so exceptions from the factory, the resources
     * or the callback reach the caller.
     */
    public final void addOrderCard(String orderId, String orderName, String imgUrl, String orderDesc, String status, String backUrl) {
        MessageDO messageDO = MessageFactory.newDetailMessage(orderName, orderDesc,
                status, orderId, imgUrl, backUrl, null, null);
        List<MessageDO> messageList = new ArrayList<>();
        messageDO.summary = context.getString(ResourceIdsSecondary.util_im_card_order_summary);
        messageList.add(messageDO);
        callback.onMessagesLoaded(messageList);
    }

    /**
     * onEvent passes price and originPrice already formatted, and desc holds the discount text
     * such as "-25%", or null.
     */
    public final void addProductCard(String showId, String productName, String imgUrl, String price, String originPrice, String desc, String backUrl) {
        MessageDO messageDO = MessageFactory.newNoticeMessage(productName, price, originPrice, desc, imgUrl, showId, null, backUrl, null, null);
        List<MessageDO> messageList = new ArrayList<>();
        messageDO.summary = context.getString(ResourceIdsSecondary.util_im_card_product_summary);
        messageList.add(messageDO);
        callback.onMessagesLoaded(messageList);
    }

    /**
     * A blank voucherId shows an error toast and adds nothing. Otherwise the factory's
     * templateData JSON is parsed again, the four app and PC seller/buyer URLs from the model are
     * added, and it is serialized back. Any exception is printed and swallowed.
     */
    public final void addVoucherCard(JSONObject model) {
        if(model == null) {return;}
        try {
            String voucherId = model.getString("voucherId");
            String title = model.getString("title");
            String desc = model.getString("desc");
            String useRule = model.getString("period");
            String backUrl = model.getString("iconUrl");
            String percent = model.getString("discount");
            String percentDesc = model.getString("discountUnit");
            String cardType = model.getString("cardType");
            String sellerId = model.getString("sellerId");

            if(!StringUtils.isBlank(voucherId)){
                List<MessageDO> messageList = new ArrayList<>(1);
                MessageDO templateDO = MessageFactory.newPromotionMessage(
                        sellerId,
                        voucherId,
                        title,
                        desc,
                        useRule,
                        backUrl,
                        percent,
                        percentDesc,
                        cardType,
                        null,
                        null);

                JSONObject jsonObj = JSON.parseObject(templateDO.templateData);
                // If templateData does not parse to an object, the card is still sent, without the
                // extra URLs.
                if(jsonObj !=null){
                    jsonObj.put("appSellerUrl",model.getString("appSellerUrl"));
                    jsonObj.put("appBuyerUrl",model.getString("appBuyerUrl"));
                    jsonObj.put("pcSellerUrl",model.getString("pcSellerUrl"));
                    jsonObj.put("pcBuyerUrl",model.getString("pcBuyerUrl"));
                    templateDO.templateData =  jsonObj.toJSONString();
                }

                templateDO.summary = this.context.getString(ResourceIdsSecondary.util_im_card_voucher_summary);
                messageList.add(templateDO);
                callback.onMessagesLoaded(messageList);
            }

            else {
                ToastUtils.showToastText(context, context.getString(ResourceIdsSecondary.util_im_error_tip_voucher_empty));
                return;

            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A logo is required. Two plain messages go out in one list, in order: the summary, prefixed
     * with "Name. " when a brand name exists, then the logo value as its own message.
     */
    public final void addSloganCard(String brandName, String brandLogo) {
        if(StringUtils.isBlank(brandLogo)) {return;}
        String brandSummary = context.getString(ResourceIdsSecondary.util_im_slogan_summary);
        if(StringUtils.isNotBlank(brandName)) {
            brandSummary = brandName + ". " + brandSummary;
        }
        List<MessageDO> systemMessages = new ArrayList<>(2);
        systemMessages.add(MessageFactory.newSimpleMessage(brandSummary, null, null));
        systemMessages.add(MessageFactory.newSimpleMessage(brandLogo, null, null));
        callback.onMessagesLoaded(systemMessages);
    }

    @Override
    public void onEvent(LocalMessage localEvent) {
            LogUtils.logInfo("SendItemHandler", "card- onEvent: " + localEvent);
            // Each array element becomes one product card delivered on its own, through
            // addProductCard.
            if (localEvent != null && localEvent.getCode() == 2) {//2:露出的商品
                String message = localEvent.getMessage();
                if (StringUtils.isBlank(message)) {
                    return;
                }
                JSONArray array = JSON.parseArray(message);
                if(array == null) {return;}
                for (int i = 0; i < array.size(); i ++) {
                    JSONObject object= array.getJSONObject(i);
                    String salePrice = object.getString("salePrice");
                    String salePriceFormat = object.getString("salePriceFormatString");
                    String originPrice = object.getString("price");
                    String originPriceFormat = object.getString("priceFormatString");

                    String salePriceValue;
                    String priceValue;

                    String discountStr = null;
                    // With a sale price, the sale price is the main value and the regular price
                    // the second one. Without it, the regular price is the main value and the
                    // second value is null.
                    if(!StringUtils.isBlank(salePrice)) {
                        priceValue = originPrice;
                        salePriceValue = salePrice;

                        double regPrice = NumberUtils.parseFloatOrZero(originPrice);
                        // Discount text is made only when the regular price parses above zero and
                        // the sale price is lower, so a zero or unparseable regular price never
                        // reaches the division.
                        if (regPrice > 0) {
                            double realPrice = NumberUtils.parseFloatOrZero(salePrice);
                            if (realPrice < regPrice) {
                                // percentage off, rounded to two decimals
                                double discount = 100 - Math.round(realPrice * 10000 / regPrice) / 100.0f;
                                // The leading minus in the pattern is a literal prefix. E.g. sale
                                // 15, regular 20: round(15*10000/20)=7500, /100 gives 75.0,
                                // discount 25.0, formatted "-25", stored as "-25%"; 12.5 would
                                // give "-12.5%".
                                DecimalFormat f = new DecimalFormat("-#.##");
                                String discountPart = f.format(discount);
                                discountStr = discountPart + "%";
                            }
                        }
                    }
                    else {
                        priceValue = null;
                        salePriceValue = originPrice;
                    }
                    String currencySymbol = object.getString("currency");

                    //替换带格式的字段,currency后不处理
                    if(TextUtils.isEmpty(salePriceFormat)){
                        salePriceFormat = formatPrice(salePriceValue,currencySymbol);
                    }
                    // A formatted value for a blank raw price comes back null, so a product with
                    // no sale price gets a null second price unless priceFormatString was sent.
                    salePrice = salePriceFormat;
                    if(TextUtils.isEmpty(originPriceFormat)){
                        originPriceFormat = formatPrice(priceValue,currencySymbol);
                    }
                    originPrice = originPriceFormat;

                    // Fields missing from the element are passed as null.
                    addProductCard(object.getString("id"), object.getString("title"), object.getString("imgUrl"),
                            salePrice, originPrice, discountStr,
                            object.getString("actionUrl"));
                }

            } else if (localEvent != null && localEvent.getCode() == 3) {//3:订单
                String message = localEvent.getMessage();
                if (StringUtils.isBlank(message)) {
                    return;
                }
                JSONArray array = JSON.parseArray(message);
                if(array == null) {return;}

                // A blank order id shows a toast and returns. That abandons this element and every
                // later one, while cards for earlier elements have already been delivered.
                for (int i = 0; i < array.size(); i ++) {
                    JSONObject object= array.getJSONObject(i);
                    String orderId = object.getString("id");
                    if (StringUtils.isBlank(orderId)) {
                        ToastUtils.showToastText(context, context.getString(ResourceIdsSecondary.util_im_error_tip_order_empty));
                        return;
                    }
                    String orderNumDesc = null;
                    // The label is the localized order-number text, then " #" and the number, e.g.
                    // "<label> #123"; it stays null without an orderNo.
                    if(StringUtils.isNotBlank(object.getString("orderNo"))) {
                        orderNumDesc = context.getResources().getString(ResourceIdsSecondary.util_im_order_num) + " #" + object.getString("orderNo");
                    }

                    String orderTImeDesc = null;
                    // A preformatted orderDateStr wins. Otherwise a positive orderDate is taken as
                    // epoch milliseconds and formatted as dd/MM/yyyy HH:mm:ss. If reading it
                    // throws JSONException, the raw value is used as text.
                    try {
                        if(StringUtils.isNotBlank(object.getString("orderDateStr"))) {
                            orderTImeDesc = object.getString("orderDateStr");
                        }
                        else if (object.getLongValue("orderDate") > 0) {
                            orderTImeDesc = DateFormats.getLocaleFormat("dd/MM/yyyy HH:mm:ss").format(new Date(object.getLong("orderDate")));
                        }
                    }catch(JSONException e) {
                        e.printStackTrace();
                        orderTImeDesc = object.getString("orderDate");
                    }
                    // url ends as the actionUrl or an empty string, never null.
                    String url = "";
                    if(StringUtils.isNotBlank(object.getString("actionUrl"))){
                        url = object.getString("actionUrl");
                        if(TextUtils.isEmpty(url)){
                            url = "";
                        }
                    }
                    addOrderCard(orderId, orderNumDesc, object.getString("imgUrl"), orderTImeDesc,
                            object.getString("status"), url);
                }
            } else if (localEvent != null && localEvent.getCode() == 8) {   //code 8: 大额券与slogan
                String message = localEvent.getMessage();
                if (StringUtils.isBlank(message)) {
                    return;
                }
                JSONArray array = JSON.parseArray(message);
                if(array == null) {return;}

                // Elements with a non-blank "code" become slogan cards, with code as the logo and
                // slogan as the name; all others go to addVoucherCard.
                for (int i = 0; i < array.size(); i ++) {
                    JSONObject object= array.getJSONObject(i);
                    String brandLogo = object.getString("code");
                    if (StringUtils.isNotBlank(brandLogo)) {
                        String brandName = object.getString("slogan");
                        addSloganCard(brandName, brandLogo);
                    } else {
                        addVoucherCard(object);
                    }
                }
            }
    }

    @Override
    public String getCardType() {
        return "send_card";
    }
}
