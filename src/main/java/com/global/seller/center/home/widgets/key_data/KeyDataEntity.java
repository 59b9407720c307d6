/*
 * One key metric: title, value text, increase flag and callback URL.
 */
package com.global.seller.center.home.widgets.key_data;

import java.io.Serializable;

public class KeyDataEntity implements Serializable {
    public String title;
    public String num;
    public boolean increaseFlag;
    public String callbackUrl;
}
