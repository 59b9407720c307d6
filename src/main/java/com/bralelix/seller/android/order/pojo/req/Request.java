/*
 * Contract for request objects that hand over their parameters as a string-to-string map.
 */
package com.bralelix.seller.android.order.pojo.req;

import java.util.Map;

public interface Request {
    Map<String, String> getParams();
}
