package currency;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.common.apibase.util.CurrencyUtil;

import currencyholder.CurrencyManagerHolder;

public class CurrencyInitializer
{
  private static transient ISurgeon $surgeonFlag;
  
  /**
   * Does nothing when init is false; only true fetches the holder's manager and installs it
   * through CurrencyUtil.
   */
  public static void initCurrencyManager(boolean init)
  {
    ISurgeon surgeon = $surgeonFlag;
    // Hand the call to an installed hotfix patch, if there is one
    if (InstrumentAPI.support(surgeon, "845881285"))
    {
      surgeon.surgeon$dispatch("845881285", new Object[] { init });
      return;
    }
    if (init) {
      try
      {
        CurrencyUtil.setAppCurrencyManager(CurrencyManagerHolder.getCurrencyManager());
      }
      // Errors while installing the currency manager are ignored
      catch (Error error) {}
    }
  }
}
