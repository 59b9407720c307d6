/*
 * Serializable text style; apart from the bold flag, each setting is kept as a raw string.
 */
package com.alibaba.aliexpress.seller.widgets.skudetail;

import java.io.Serializable;

public class DescStyle implements Serializable {

    public boolean fontBold;
    public String text_color;
    public String text_size;
    public String multi_line;
}
