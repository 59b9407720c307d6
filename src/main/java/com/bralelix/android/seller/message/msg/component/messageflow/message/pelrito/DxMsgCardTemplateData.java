/*
 * Holds the identity of a dynamic message card template (its dx version, name, version and
 * template URL) as a serializable value object. It also defines paired template name strings and
 * integer type codes for each card kind. Every method first asks InstrumentAPI whether the static
 * $surgeonFlag hook supports that method's key. If it does, the call and its arguments go to
 * surgeon$dispatch, and that result is returned instead of running the body.
 * convert2DxFormalVersion derives an integer major version from the version string.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * DynamicTemplate的数据模型
 */
public class DxMsgCardTemplateData implements Serializable {
    /**
     * Static hook consulted by every method; while InstrumentAPI.support reports a method's key as
     * supported, that method's own body is skipped. Being static, it is shared by all instances
     * and is not part of the serialized state.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fixed at 1 so instances serialized earlier still deserialize after compatible field changes;
     * changing it makes previously stored objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String dxVersion;
    private String name;
    private String version;
    private String templateUrl;

    /**
     * Stores all four fields exactly as given, with no null or format checks; version is only
     * interpreted later, by convert2DxFormalVersion.
     */
    public DxMsgCardTemplateData(String dxVersion, String name, String version, String templateUrl) {
        this.dxVersion = dxVersion;
        this.name = name;
        this.version = version;
        this.templateUrl = templateUrl;
    }

    //商品卡片
    public static final String DX_CARD_NAME_SINGLE_GOOD = "im_goods_single_card";
    /**
     * Each card kind pairs a template name string with an integer type code; the codes are not
     * grouped or ordered by kind, so each must be matched individually.
     */
    public static final int DX_CARD_TYPE_SINGLE_GOOD = 10003;

    //订单卡片
    public static final int DX_CARD_TYPE_ORDER = 10004;
    public static final String DX_CARD_NAME_ORDER = "im_order_card";

    //支付前购买确认卡片
    public static final int DX_CARD_TYPE_ORDER_CONFIRM = 10010;
    public static final String DX_CARD_NAME_ORDER_CONFIRM = "im_order_confirm_card";

    //多订单卡片
    public static final String DX_CARD_NAME_MULTI_ORDER = "im_order_multi_card";
    public static final int DX_CARD_TYPE_MULTI_ORDER = 200007;

    //多商品卡片
    public static final String DX_CARD_NAME_MULTI_GOODS = "im_goods_multi_card";
    public static final int DX_CARD_TYPE_MULTI_GOODS = 21001;

    //优惠券卡片
    public static final String DX_CARD_NAME_VOUCHER_MULTI = "im_voucher_multi_card";
    public static final int DX_CARD_TYPE_VOUCHER_MULTI = 200003;

    //催付卡片
    public static final String DX_CARD_NAME_URGE_PAY = "im_urgepay_card";
    public static final int DX_CARD_TYPE_URGE_PAY = 21002;


    //催买卡片（专项卡片）
    public static final String DX_CARD_NAME_CEM_URGE_BUY = "im_cem_urge_buy";
    public static final int DX_CARD_TYPE_CEM_URGE_BUY = 200008;

    //催付卡片（专项卡片）
    public static final String DX_CARD_NAME_CEM_URGE_PAY = "im_cem_urge_pay";
    public static final int DX_CARD_TYPE_CEM_URGE_PAY = 200009;

    //关注卡片
    public static final String DX_CARD_NAME_FOUCS = "im_foucs_card";
    public static final int DX_CARD_TYPE_FOUCS = 200004;

    //中奖卡片
    public static final String DX_CARD_NAME_LOTTERY_WINNNING = "im_lottery_winning";
    public static final int DX_CARD_TYPE_LOTTERY_WINNNING = 200005;

    //未中奖卡片
    public static final String DX_CARD_NAME_LOTTERY_NOT_WINNNING = "im_txt_link_card";
    public static final int DX_CARD_TYPE_LOTTERY_NOT_WINNNING = 200006;

    //定制化消息
    public static final String DX_CARD_NAME_EXTEND_ORDER_ITEM = "im_send_order_item";
    public static final String DX_CARD_NAME_EXTEND_PRODUCT_ITEM = "im_send_product_item";
    public static final String DX_CARD_NAME_EXTEND_VOUCHER_ITEM = "im_send_coupon_item";


    /**
     * 获得正式版本号，即 version 中第一个 "." 之前的数字；无法解析时返回 0。
     */
    public int convert2DxFormalVersion() {
        // When the hook handles the call, its result is cast to Integer and unboxed, so a null
        // dispatch result would throw on intValue.
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "463788709")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("463788709", new Object[]{this})).intValue();
        }
        // TextUtils.isEmpty covers both null and empty strings, so an unset version also gives 0.
        if (!TextUtils.isEmpty(version)) {
            try {
                // Example: "2.3.1" splits to ["2","3","1"] and returns 2, and "10" returns 10; "."
                // splits to an empty array because trailing empty strings are dropped, so the
                // length check falls through to 0.
                String[] splits = version.split("\\.");
                if (splits != null && splits.length > 0) {
                    return Integer.parseInt(splits[0]);
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getDxVersion() {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "-505708212")) {
            return (String) $surgeonFlag.surgeon$dispatch("-505708212", new Object[]{this});
        }
        return dxVersion;
    }

    public String getName() {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "-1744694567")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1744694567", new Object[]{this});
        }
        return name;
    }

    public String getTemplateUrl() {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "930379901")) {
            return (String) $surgeonFlag.surgeon$dispatch("930379901", new Object[]{this});
        }
        return templateUrl;
    }

    public String getVersion() {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "1513698752")) {
            return (String) $surgeonFlag.surgeon$dispatch("1513698752", new Object[]{this});
        }
        return version;
    }

    public void setDxVersion(String dxVersion) {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "-462290262")) {
            // Setters return right after dispatching, so the field keeps its old value whenever
            // the hook handles the call.
            $surgeonFlag.surgeon$dispatch("-462290262", new Object[]{this, dxVersion});
            return;
        }
        this.dxVersion = dxVersion;
    }

    public void setName(String name) {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "1456286501")) {
            $surgeonFlag.surgeon$dispatch("1456286501", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setTemplateUrl(String templateUrl) {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "772021913")) {
            $surgeonFlag.surgeon$dispatch("772021913", new Object[]{this, templateUrl});
            return;
        }
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "-1936232522")) {
            $surgeonFlag.surgeon$dispatch("-1936232522", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support(DxMsgCardTemplateData.$surgeonFlag, "259940170")) {
            return (String) $surgeonFlag.surgeon$dispatch("259940170", new Object[]{this});
        }
        // Fields are concatenated as they are, so a null field appears as the text null inside the
        // quotes.
        return "DxMsgCardTemplateData{dxVersion='" + this.dxVersion + "', name='" + this.name + "', version='" + this.version + "', templateUrl='" + this.templateUrl + "'}";
    }
}
