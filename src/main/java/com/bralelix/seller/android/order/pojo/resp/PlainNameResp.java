/*
 * Response type that fixes the type argument of DADAData to PlainNameData and adds no members.
 */
package com.bralelix.seller.android.order.pojo.resp;

import com.bralelix.seller.android.order.pojo.DADAData;
import com.bralelix.seller.android.order.pojo.PlainNameData;

public class PlainNameResp extends DADAData<PlainNameData> {
}
