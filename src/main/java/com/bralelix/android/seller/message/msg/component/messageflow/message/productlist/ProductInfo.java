/*
 * Plain bean for one product in a product list, holding its id, icon URL, title, price text and
 * two link URLs in private fields behind getters and setters. ProductListContent.fromMap builds
 * lists of these by parsing a JSON array string with fastjson. Every accessor first asks
 * InstrumentAPI whether the $surgeonFlag hook handles its key; if so the call goes to the hook and
 * the normal body is skipped.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.productlist;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    /**
     * Static and transient, so one hook is shared by all instances and is not written by Java
     * serialization.
     */
    private static transient ISurgeon $surgeonFlag;

    private String prodId;
    private String prodIconUrl;
    /**
     * Price is kept as text, so no number formatting or currency handling happens in this class.
     */
    private String prodTitle;
    private String prodPriceStr;
    private String prodUrlForPC;
    /**
     * prodUrlForPC and prodUrlForAPP are stored independently; nothing here falls back from one to
     * the other.
     */
    private String prodUrlForAPP;

    public String getProdId() {
        // The hook receives this as its only argument, and its result is cast to String and
        // returned in place of the field.
        if (InstrumentAPI.support($surgeonFlag, "1047909900")) {
            return (String) $surgeonFlag.surgeon$dispatch("1047909900", new Object[]{this});
        }
        return prodId;
    }

    public String getProdIconUrl() {
        if (InstrumentAPI.support($surgeonFlag, "-1208102373")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1208102373", new Object[]{this});
        }
        return prodIconUrl;
    }

    public String getProdTitle() {
        if (InstrumentAPI.support($surgeonFlag, "704084925")) {
            return (String) $surgeonFlag.surgeon$dispatch("704084925", new Object[]{this});
        }
        return prodTitle;
    }

    public String getProdPriceStr() {
        if (InstrumentAPI.support($surgeonFlag, "-2111385575")) {
            return (String) $surgeonFlag.surgeon$dispatch("-2111385575", new Object[]{this});
        }
        return prodPriceStr;
    }

    public String getProdUrlForPC() {
        if (InstrumentAPI.support($surgeonFlag, "-612563010")) {
            return (String) $surgeonFlag.surgeon$dispatch("-612563010", new Object[]{this});
        }
        return prodUrlForPC;
    }

    public String getProdUrlForAPP() {
        if (InstrumentAPI.support($surgeonFlag, "1838092748")) {
            return (String) $surgeonFlag.surgeon$dispatch("1838092748", new Object[]{this});
        }
        return prodUrlForAPP;
    }
    
    
    public void setProdId(String prodId) {
        // The hook gets this and the new value; the return after dispatch means the field is not
        // assigned here, so any change is left to the hook.
        if (InstrumentAPI.support($surgeonFlag, "1025343826")) {
            $surgeonFlag.surgeon$dispatch("1025343826", new Object[]{this, prodId});
            return;
        }
        this.prodId = prodId;
    }

    public void setProdIconUrl(String prodIconUrl) {
        if (InstrumentAPI.support($surgeonFlag, "-1096419141")) {
            $surgeonFlag.surgeon$dispatch("-1096419141", new Object[]{this, prodIconUrl});
            return;
        }
        this.prodIconUrl = prodIconUrl;
    }

    public void setProdTitle(String prodTitle) {
        if (InstrumentAPI.support($surgeonFlag, "-1613408679")) {
            $surgeonFlag.surgeon$dispatch("-1613408679", new Object[]{this, prodTitle});
            return;
        }
        this.prodTitle = prodTitle;
    }

    public void setProdPriceStr(String prodPriceStr) {
        if (InstrumentAPI.support($surgeonFlag, "-630562331")) {
            $surgeonFlag.surgeon$dispatch("-630562331", new Object[]{this, prodPriceStr});
            return;
        }
        this.prodPriceStr = prodPriceStr;
    }

    public void setProdUrlForPC(String prodUrlForPC) {
        if (InstrumentAPI.support($surgeonFlag, "-1411703072")) {
            $surgeonFlag.surgeon$dispatch("-1411703072", new Object[]{this, prodUrlForPC});
            return;
        }
        this.prodUrlForPC = prodUrlForPC;
    }

    public void setProdUrlForAPP(String prodUrlForAPP) {
        if (InstrumentAPI.support($surgeonFlag, "-722363350")) {
            $surgeonFlag.surgeon$dispatch("-722363350", new Object[]{this, prodUrlForAPP});
            return;
        }
        this.prodUrlForAPP = prodUrlForAPP;
    }
}
