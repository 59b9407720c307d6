/*
 * Reports the fixed SDK name "mini" through a static getter.
 */
package app.analytics;

/**
 * SDK名称标记
 */
public class SdkType {

    public static String getName() {
        return "mini";
    }
}
