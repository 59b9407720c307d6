/*
 * Serializable holder for the tip shown with the SPU list: its text, plus bold, background-colour
 * and text-colour style, parsed from the response's "tips" value.
 */
package com.alibaba.aliexpress.seller.widgets.spulist;

import java.io.Serializable;

public class TipEntity implements Serializable {
    public String value;
    public Style style;

    public static class Style implements Serializable {
        public boolean isBold;
        public String bgColor;
        public String textColor;
    }

}
