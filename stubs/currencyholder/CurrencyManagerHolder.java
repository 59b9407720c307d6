// Stand-in for currencyholder.CurrencyManagerHolder, the currency library's holder of its
// manager, which no registry serves: the one manager answers the currency code that the app
// keeps in app.support.CurrencyHolder (USD until a provider is set).
package currencyholder;

import app.support.CurrencyHolder;
import com.bralelix.common.apibase.util.CurrencyUtil;

public class CurrencyManagerHolder {
    private static final CurrencyUtil.CurrencyInterface MANAGER = CurrencyHolder::getCurrencyCode;

    public static CurrencyUtil.CurrencyInterface getCurrencyManager() {
        return MANAGER;
    }
}
