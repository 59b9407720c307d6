/*
 * Lazily builds the channel and user agent strings and caches each in an AtomicReference. The user
 * agent is made from the channel, the provider's app secret and AppVersion's version name.
 */
package app.info;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.atomic.AtomicReference;

import env.AppInfoProvider;
import env.RuntimeManager;

public final class UserAgent {
  private static transient ISurgeon $surgeonFlag;

  public static final AtomicReference<String> channel = new AtomicReference<>(null);
  public static String getChannel(){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1133719166")) {
      return (String) surgeon.surgeon$dispatch("-1133719166", new Object[0]);
    }
    if(channel.get()==null){
      AppInfoProvider p = RuntimeManager.getProvider(AppInfoProvider.class);
      // compareAndSet stores only if no other thread stored first, so concurrent first calls all
      // return the same value. The value is "play" when there is no provider or its app id is
      // null.
      channel.compareAndSet(null,p!=null&&p.getAppId()!=null?p.getAppId():"play");
    }
    return channel.get();
  }

  public static final AtomicReference<String> userAgent = new AtomicReference<>(null);
  public static String getUserAgent(){
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1502358855")) {
      return (String) surgeon.surgeon$dispatch("-1502358855", new Object[0]);
    }
    if(userAgent.get()==null){
      AppInfoProvider p = RuntimeManager.getProvider(AppInfoProvider.class);
      userAgent.compareAndSet(null,
          getChannel()+"@"+(p!=null?p.getAppSecret():"")+
              "_Android_"+ AppVersion.getVersionName());
    }
    return userAgent.get();
  }
}
