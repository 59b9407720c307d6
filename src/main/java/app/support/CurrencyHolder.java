/*
 * Holds a static, replaceable currency provider and returns its code, or "USD" while no provider
 * has been set.
 */
package app.support;

public class CurrencyHolder {
    public static CurrencyProvider provider;

    public interface CurrencyProvider{
        public String getAppCurrencyCode();
    }

    public static String getCurrencyCode() {
        return provider != null ? provider.getAppCurrencyCode() : "USD";
    }

    public static void setProvider(CurrencyProvider provider) {
        CurrencyHolder.provider = provider;
    }
}
