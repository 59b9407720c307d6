/*
 * Converts prices between cents, floats and US-formatted text, wrapping any parse failure in
 * AeBusinessException.
 */
package com.bralelix.common.apibase.util;

import com.bralelix.common.apibase.exception.AeBusinessException;
import com.bralelix.service.utils.NumberFormatUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtil {
    public static String cent2Currency(long price_cent) {
        // Exact BigDecimal division rounded half-up to two places; 12345 cents gives 123.45.
        double price = div(price_cent, 100, 2);
        return NumberFormatUtil.formatDouble(price, 2);
    }

    private static double div(long v1, long v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String xform2Currency(float price) {
        return NumberFormatUtil.formatFloat(price, 2);
    }

    public static float xform2Float(String priceHtml) throws AeBusinessException {
        // US locale with grouping reads "1,234.56" as 1234.56; parsing stops at the first
        // unreadable character, so trailing text is ignored.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setGroupingUsed(true);
        try {
            Number number = format.parse(priceHtml);
            return number.floatValue();
        } catch (Exception e) {
            throw new AeBusinessException("Currency priceHtml cannot parsed to number.", e);
        }
    }

    public static String xform2Currency(String priceHtml) throws AeBusinessException {
        float price = xform2Float(priceHtml);

        return xform2Currency(price);
    }
}
