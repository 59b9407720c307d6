/*
 * Divides using BigDecimals built from each value's decimal string, truncating the quotient toward
 * zero at the given number of places.
 */
package app.util4;

import java.math.BigDecimal;

public class DecimalUtils {

    public static double divideDouble(double a, double b, int decimal) {
        BigDecimal biA = new BigDecimal(Double.toString(a));
        BigDecimal biB = new BigDecimal(Double.toString(b));
        // Example: (10, 3, 2) gives 3.33, and (-10, 3, 2) gives -3.33 because ROUND_DOWN truncates
        // toward zero. A divisor of 0 throws ArithmeticException.
        return biA.divide(biB, decimal, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static float divideFloat(float a, float b, int decimal) {
        BigDecimal biA = new BigDecimal(Float.toString(a));
        BigDecimal biB = new BigDecimal(Float.toString(b));
        return biA.divide(biB, decimal, BigDecimal.ROUND_DOWN).floatValue();
    }

}
