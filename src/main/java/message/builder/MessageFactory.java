/*
 * Turns plain arguments into outgoing MessageDO messages, with one static method per card kind.
 * Each method creates the matching card builder, sets the Code and the caller's data map, copies
 * in the content fields and returns builder.build(). Most optional fields are copied only when
 * non-null, so a null argument skips that setter and leaves the builder's own value. The class
 * keeps no state, and every call makes a fresh builder.
 */
package message.builder;

import androidx.annotation.NonNull;

import com.bralelix.android.seller.message.msg.component.messageflow.message.follow.FollowContent;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.Map;

import app.card.CardBuilder;
import app.card.LocalMediaCardBuilder;
import app.card.OrderCardBuilder;
import app.card.PictureCardBuilder;
import app.card.ProductCardBuilder;
import app.card.SimpleCardBuilder;
import app.card.TextCardBuilder;
import app.card.VideoCardBuilder;
import app.card.VoucherCardBuilder;

/**
 * 消息工厂类
 */

public final class MessageFactory {


    /**
     * Picture card: text is required, and the image URL is set only when given, so passing null
     * skips setImgUrl.
     */
    public static MessageDO newBaseMessage(@NonNull String text,  String imageUrl,  Code code, Map<String, String> data) {

        PictureCardBuilder builder=new PictureCardBuilder();
        builder.setTxt(text).setCode(code);
        builder.setMessageData(data);
        if (imageUrl!=null){
            builder.setImgUrl(imageUrl);
        }
        return  builder.build();
    }


    /**
     * Follow card built with the generic SimpleCardBuilder: the ten string arguments are gathered
     * into a FollowContent and flattened into builder params instead of going through typed
     * setters.
     */
    public static MessageDO newFollowMessage( String sellerUserId,  String sellerId,  String shopId,  String title,  String desc,  String iconUrl,  String targetUserId,  String mallIconUrl,  String action,  String actionUrl, Code code, Map<String, String> data) {
        CardBuilder<SimpleCardBuilder> builder=new SimpleCardBuilder();
        builder.setCode(code);
        builder.setMessageData(data);
        FollowContent content=new FollowContent();
        content.actionUrl=actionUrl;
        content.action=action;
        content.sellerId=sellerId;
        content.shopId=shopId;
        content.title=title;
        content.desc=desc;
        content.targetUserId=targetUserId;
        content.mallIconUrl=mallIconUrl;
        content.iconUrl=iconUrl;
        content.sellerUserId=sellerUserId;
        // toMap(null) turns the filled FollowContent into the params map; unlike the other
        // methods, the fields above are assigned with no null checks.
        builder.addParams(content.toMap(null));
        return builder.build();
    }


    /**
     * Local media card from an on-device path with the given width and height; nothing is
     * null-checked, and the path is marked NonNull.
     */
    public static MessageDO newIndexedMessage(@NonNull String localIndexedPath, int width, int height, Code code, Map<String, String> data) {
        LocalMediaCardBuilder builder=new LocalMediaCardBuilder();
        builder.setLocalUrl(localIndexedPath).setWidth(width).setHeight(height).setCode(code);
        builder.setMessageData(data);
        return  builder.build();
    }


    /**
     * Order-style card: deeplink is stored as the action URL, and each of the six text fields is
     * set only when non-null.
     */
    public static MessageDO newDetailMessage(String title, String content, String status, String orderId, String iconUrl, String deeplink, Code code, Map<String, String> data) {
        OrderCardBuilder builder =new OrderCardBuilder();
        builder.setCode(code);
        builder.setMessageData(data);
        if (title!=null){
            builder.setTitle(title);
        }
        if (content!=null){
            builder.setContent(content);
        }
        if (status!=null){
            builder.setStatus(status);
        }
        if (orderId!=null){
            builder.setOrderId(orderId);
        }
        if (iconUrl!=null){
            builder.setIconUrl(iconUrl);
        }
        if (deeplink!=null){
            builder.setActionUrl(deeplink);
        }
        return  builder.build();
    }


    /**
     * Product card: productId goes to setItemId and deeplink to setActionUrl; each of the eight
     * optional fields is skipped on null.
     */
    public static MessageDO newNoticeMessage(String title, String price, String oldPrice, String discount, String iconUrl, String productId, String skuId, String deeplink, Code code, Map<String, String> data) {
        ProductCardBuilder builder=new ProductCardBuilder();
        builder.setCode(code);
        builder.setMessageData(data);
        if (title!=null){
            builder.setTitle(title);
        }
        if (price!=null){
            builder.setPrice(price);
        }
        if (oldPrice!=null){
            builder.setOldPrice(oldPrice);
        }
        if (discount!=null){
            builder.setDiscount(discount);
        }
        if (iconUrl!=null){
            builder.setIconUrl(iconUrl);
        }
        if (productId!=null){
            builder.setItemId(productId);
        }
        if (skuId!=null){
            builder.setSkuId(skuId);
        }
        if (deeplink!=null){
            builder.setActionUrl(deeplink);
        }
        return builder.build();
    }


    /**
     * Plain text card; text must be non-null.
     */
    public static MessageDO newSimpleMessage(@NonNull String text, Code code, Map<String, String> data) {
        TextCardBuilder builder=new TextCardBuilder();
        builder.setTxt(text).setCode(code);
        builder.setMessageData(data);
        return  builder.build();
    }


    /**
     * Text card that carries both the text and its translation through setTxtWithTranslation;
     * trans is not annotated NonNull.
     */
    public static MessageDO newPairMessage(@NonNull String text,  String trans, Code code, Map<String, String> data) {
        TextCardBuilder builder=new TextCardBuilder();
        builder.setTxtWithTranslation(text,trans).setCode(code);
        builder.setMessageData(data);
        return  builder.build();
    }


    /**
     * Video card from a local video file and a local preview image, with width, height and
     * duration passed straight to the builder.
     */
    public static MessageDO newProgressMessage(@NonNull String localPath, @NonNull String previewImagePath, int width, int height, int duration, Code code, Map<String, String> data) {
        VideoCardBuilder builder=new VideoCardBuilder();
        builder.setLocalVideoPath(localPath)
                .setLocalPreviewImagePath(previewImagePath)
                .setWidth(width).setHeight(height)
                .setVideoDuration(duration)
                .setCode(code);
        builder.setMessageData(data);
        return  builder.build();
    }


    /**
     * Voucher card. Several arguments land under different builder names: denomination becomes the
     * discount, denominationUnit the discount unit, badge the icon URL and voucherType the card
     * type.
     */
    public static MessageDO newPromotionMessage(String sellerId,  String voucherId,  String title,
                                                String description,  String period,  String badge,
                                                String denomination,  String denominationUnit,  String voucherType,
                                                Code code, Map<String, String> data) {
        VoucherCardBuilder builder=new VoucherCardBuilder();
        builder.setCode(code);
        builder.setMessageData(data);
        // Each of the nine optional fields is skipped when null, so the builder keeps its own
        // value.
        if (voucherId!=null){
            builder.setVoucherId(voucherId);
        }
        if (sellerId!=null){
            builder.setSellerId(sellerId);
        }
        if (title!=null){
            builder.setTitle(title);
        }
        if (description!=null){
            builder.setDesc(description);
        }
        if (period!=null){
            builder.setPeriod(period);
        }
        if (denomination!=null){
            builder.setDiscount(denomination);
        }
        if (denominationUnit!=null){
            builder.setDiscountUnit(denominationUnit);
        }
        if (badge!=null){
            builder.setIconUrl(badge);
        }
        if (voucherType!=null){
            builder.setCardType(voucherType);
        }
        return builder.build();
    }
}
