/*
 * Constant request specs, each a four-string array ending in the HTTP method "POST". All four
 * share the same order of entries, so any code that reads them by index depends on that order.
 */
package app.mtop.api;

public class ApiSpecs {

    /**
     * Basic Info API name constants
     */
    public static final String[] divisionSpec = new String[]{
            "mtop.aliexpress.address.shipto.division.get", "mtop.aliexpress.address.shipto.division.get",
            "1.0", "POST"
    };
    public static final String[] addressInfoSpec = new String[]{
            "getAddressInfo", "address.addressinfo", "100", "POST"
    };
    public static final String[] locationSpec = new String[]{
            "location", "mtop.aliexpress.app.ip.country", "1.2", "POST"
    };
    public static final String[] currencyListSpec = new String[]{
            "getCurrencyList", "currency.list", "104", "POST"
    };
}
