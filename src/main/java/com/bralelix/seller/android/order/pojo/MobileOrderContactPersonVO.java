package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/**
 * An order's receiver as the detail shows it (masked), and in plain text once the seller asked for
 * it (kept here, so that it is fetched once).
 */
public class MobileOrderContactPersonVO implements Serializable {
    public String contactPerson;
    public String fullAddress;
    public String zip;
    public String mobilePhone;
    private PlainShippingInfoResult plainData;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getZip() {
        return zip;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean hasPlainData() {
        return plainData != null;
    }

    public void setPlainData(PlainShippingInfoResult plainData) {
        this.plainData = plainData;
    }

    public String getPlainContactPerson() {
        return plainData == null ? null : plainData.contactPerson;
    }

    public String getPlainFullAddress() {
        return plainData == null ? null : plainData.fullAddress;
    }

    public String getPlainZip() {
        return plainData == null ? null : plainData.zip;
    }

    public String getPlainMobilePhone() {
        return plainData == null ? null : plainData.mobilePhone;
    }
}
