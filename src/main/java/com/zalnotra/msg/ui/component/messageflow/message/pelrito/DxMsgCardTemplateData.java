/*
 * Holds the identity of one message-card template (an engine version string, a template name, a
 * version string and a template URL) as a serializable value with plain getters, setters and a
 * toString for logging. Static string and integer constants name the known card templates and card
 * types. convert2DxFormalVersion reduces the version string to its leading integer so that
 * versions can be compared as numbers.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.text.TextUtils;

import java.io.Serializable;

public class DxMsgCardTemplateData implements Serializable {

    /**
     * Declared explicitly so the serialized form's identity does not come from the computed
     * default, which changes whenever the class's members change.
     */
    private static final long serialVersionUID = 1L;

    private String dxVersion;

    /**
     *  模版名字
     */
    public static final String DX_CARD_NAME_LOTTERY_WINNNING = "im_lottery_winning";
    public static final String DX_CARD_NAME_LOTTERY_NOT_WINNNING = "im_txt_link_card";
    public static final String DX_CARD_NAME_ORDER = "im_order_card";
    public static final String DX_CARD_NAME_MULTI_ORDER = "im_order_multi_card";
    public static final String DX_CARD_NAME_MULTI_GOODS = "im_goods_multi_card";
    public static final String DX_CARD_NAME_URGE_PAY = "im_urgepay_card";
    public static final String DX_CARD_NAME_CEM_URGE_PAY = "im_cem_urge_pay";
    public static final String DX_CARD_NAME_CEM_URGE_BUY = "im_cem_urge_buy";
    public static final String DX_CARD_NAME_ORDER_CONFIRM = "im_order_confirm_card";
    public static final String DX_CARD_NAME_SINGLE_GOOD = "im_goods_single_card";
    public static final String DX_CARD_NAME_FOUCS = "im_foucs_card";
    public static final String DX_CARD_NAME_VOUCHER_MULTI = "im_voucher_multi_card";

    /**
     * The im_send_ names have no matching integer type constant below.
     */
    public static final String DX_CARD_NAME_EXTEND_PRODUCT_ITEM = "im_send_product_item";
    public static final String DX_CARD_NAME_EXTEND_ORDER_ITEM = "im_send_order_item";
    public static final String DX_CARD_NAME_EXTEND_VOUCHER_ITEM = "im_send_coupon_item";



    /**
     * Pair types with names by constant suffix, not by position, because the two lists are ordered
     * differently. PelriToView.fillDataSet switches on the same literal values, e.g. 10004 for the
     * order card.
     */
    public static final int DX_CARD_TYPE_LOTTERY_WINNNING = 200005;
    public static final int DX_CARD_TYPE_ORDER = 10004;
    public static final int DX_CARD_TYPE_MULTI_ORDER = 200007;
    public static final int DX_CARD_TYPE_MULTI_GOODS = 21001;
    public static final int DX_CARD_TYPE_URGE_PAY = 21002;
    public static final int DX_CARD_TYPE_CEM_URGE_PAY = 200009;
    public static final int DX_CARD_TYPE_CEM_URGE_BUY = 200008;
    public static final int DX_CARD_TYPE_ORDER_CONFIRM = 10010;
    public static final int DX_CARD_TYPE_LOTTERY_NOT_WINNNING = 200006;
    public static final int DX_CARD_TYPE_SINGLE_GOOD = 10003;
    public static final int DX_CARD_TYPE_FOUCS = 200004;
    public static final int DX_CARD_TYPE_VOUCHER_MULTI = 200003;


    /**
     *  卡片模版名称
     */
    private String name;
    /**
     *  模版版本
     */
    private String version;
    /**
     * Stored as given; nothing in this class checks or parses it.
     */
    private String templateUrl;

    public DxMsgCardTemplateData(String dxVersion, String name, String version, String templateUrl) {
        this.dxVersion = dxVersion;
        this.name = name;
        this.version = version;
        this.templateUrl = templateUrl;
    }

    //取版本号的主版本，如 "4.0.0" 得到 4，无法解析时为 0
    public int convert2DxFormalVersion(){
        int formalVersion = 0;

        if(!TextUtils.isEmpty(version)) {
            try {
                // split takes a regular expression, so the dot is escaped. A negative lead such as
                // "-2.1" yields -2, while "v4.1" or ".5" makes parseInt throw and the result stays
                // 0.
                String[] versionSplit = version.split("\\.");
                // The length check matters for input made only of dots: "..." splits into an empty
                // array, because trailing empty strings are dropped, and 0 is returned.
                if(versionSplit.length > 0) {
                    formalVersion = Integer.parseInt(versionSplit[0]);
                }
            } catch (Exception ignore) {

            }
        }

        return formalVersion;
    }

    public String getDxVersion() {
        return dxVersion;
    }

    public String getName() {
        return name;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setDxVersion(String dxVersion) {
        this.dxVersion = dxVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DxMsgCardTemplateData{" +
                "dxVersion='" + dxVersion + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", templateUrl='" + templateUrl + '\'' +
                '}';
    }
}
