/*
 * Response type that fixes the type argument of DADAData to PlainShippingInfoResult and adds no
 * members of its own.
 */
package com.bralelix.seller.android.order.pojo.resp;

import com.bralelix.seller.android.order.pojo.DADAData;
import com.bralelix.seller.android.order.pojo.PlainShippingInfoResult;

public class PlainShippingInfoResp extends DADAData<PlainShippingInfoResult> {
}
