/*
 * Sets up the messaging SDK and its network plumbing at startup. init() registers login and logout
 * hooks and injects the providers the SDK takes its language, logging, storage and tracking from.
 * It then registers connections, starts the SDK for the current account, and adds event listeners,
 * UI customisations and notification handling, with progress 2 and 3 set around the work. Push
 * data arriving over the Accs adapter goes to SyncReceiver, which hands it to the sync facade and
 * checks it in the background. Key-5 UI events go out through sendRequest as a JSON-wrapped mtop
 * call.
 */
package com.global.seller.center.business.message.app;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import internal.im.msg.sdk.ImUiConfig;
import internal.im.msg.sdk.custom.CustomerRegistry;
import internal.im.msg.sdk.language.BaseMultiLanguageProvider;
import internal.im.msg.sdk.notification.ImNotificationManager;
import internal.im.msg.sdk.open.ImOpenSdk;
import internal.im.msg.sdk.open.ImSdkInit;
import internal.seller.center.base.business.message.OpenKVStoreProviderImpl;
import internal.seller.center.base.business.message.R;
import internal.seller.center.base.business.message.TrackConstants;
import internal.seller.center.base.business.message.accs.AccsConnectionAdapterImpl;
import internal.seller.center.base.business.message.accs.AccsSyncInit;
import internal.seller.center.base.business.message.config.param.ConfigParamProviderImpl;
import internal.seller.center.base.business.message.notification.NotificationHelper;
import internal.seller.center.base.business.message.sdk.MessageDataManager;
import internal.seller.center.base.business.message.sdk.account.AccountUtils;
import internal.seller.center.base.business.message.sdk.provider.ConfigurableInfoProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.EnvParamsProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.LoginProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.MessageUTTrackProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.MonitorProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.MsgUIParamsProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.TimeProviderImpl;
import internal.seller.center.base.business.message.sdk.provider.UTTrackProviderImpl;
import internal.seller.center.base.business.message.ui.titlebar.TitleBarCustomerImpl;
import internal.seller.center.base.launcher.task.progress.ConfigManager2;
import internal.seller.center.base.middleware.env.EnvPreferences;
import internal.seller.center.base.middleware.env.config.AppConfigManager;
import internal.seller.center.base.middleware.env.locale.LocaleContextUtils;
import internal.seller.center.base.middleware.env.runtime.AppRuntimeUtils;
import internal.seller.center.base.middleware.im.login.LoginStateManager;
import internal.seller.center.base.middleware.im.monitor.ImMonitor;
import internal.seller.center.base.middleware.log.LogUtil;
import internal.seller.center.base.middleware.setting.language.CountryConfig;
import internal.seller.center.base.middleware.track.SessionUtil;
import internal.seller.center.base.middleware.util.locale.LanguageUtil;
import internal.seller.center.base.middleware.util.misc.AppLogger;
import internal.seller.center.base.middleware.util.misc.NotificationUtils;
import internal.service.core.api.locator.ServiceManager;

import com.global.seller.center.business.message.app.init.LazadaMasterAccountProvider;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.agoo.AgooHelper;
import com.global.seller.center.middleware.agoo.dispatcher.IntentServiceDataListener;
import com.global.seller.center.middleware.agoo.login.LoginCallback;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.notification.IMessageNotificationDataProvider;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.AccsConnectionAdapter;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.platform.DependencyProvider;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.init.IMAccsDataListener;
import com.taobao.message.platform.init.MessageSDKInit;
import com.taobao.message.ripple.channel.MessagePushReceiver;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSDKNew
{
  /**
   * Fire-and-forget: the response is only logged and nothing is returned to the caller.
   */
  public static void sendRequest(String apiName, String requestActionCode, String targetAccountId) {
    callMtopApi(apiName, requestActionCode, targetAccountId);
  }
  
  /**
   * Builds a two-level request. The outer map names the API and fixes version 1.0, and requestData
   * holds a JSON string with the language, action code, the env provider's access key and token,
   * and the target account. Success, error and system error are only logged under the API name.
   */
  private static void callMtopApi(final String apiName, String actionCode, String targetAccountId) {
    Map<String, String> parameter = new HashMap<>();
    parameter.put("apiName", apiName);
    parameter.put("apiVersion", "1.0");
    JSONObject params = new JSONObject();
    try {
      params.put("lang", I18NUtil.getCurrentLanguage().getCode());
      params.put("actionCode", actionCode);
      params.put("accessKey", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey());
      params.put("accessToken", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken());
      params.put("targetAccountId", targetAccountId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    parameter.put("requestData", params.toString());
    NetUtil.request(apiName, parameter, new IRemoteBaseListener() {
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        LogUtil.error(apiName, mtopResponse.toString());
      }
      
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        LogUtil.info(apiName, mtopResponse.toString());
      }
      
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        LogUtil.error(apiName, mtopResponse.toString());
      }
    });
  }
  
  
  /**
   * Reads the current account id and the application straight away; a login that happens later is
   * handled by the onPostLogin hook.
   */
  public static void init() {
    LogUtil.info("SyncJob", "initData start");
    // Each hook restarts the SDK with whatever account id AccountUtils reports at that moment and
    // passes the same list to the notification manager. After login it also refreshes the master
    // account and message data; before logout it cancels the heartbeat sync task.
    LoginStateManager.getInstance().addLoginCallback(new LoginCallback() {
      @Override
      public void onPostLogin(String s) {
        LazadaMasterAccountProvider.refresh();
        List<String> accountIds = new ArrayList();
        accountIds.add(AccountUtils.getAccountId());
        MessageInitializer.start(accountIds);
        ImNotificationManager.getInstance().setAccountIds(accountIds);
        MessageDataManager.getInstance().refresh();
      }
      
      @Override
      public void onPreLogout(String s) {
        List<String> accountIds = new ArrayList();
        accountIds.add(AccountUtils.getAccountId());
        MessageInitializer.start(accountIds);
        ImNotificationManager.getInstance().setAccountIds(accountIds);
        MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().cancelSyncTask();
      }
    });
    
    // Built once and returned by every getEnvParamsProvider call, whereas the other getters below
    // build a new provider on each call.
    final EnvParamsProviderImpl envProvider = new EnvParamsProviderImpl(AppRuntimeUtils.getApplication());
    
    MessageInitializer.injectDependency(new DependencyProvider() {
      public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return new ConfigurableInfoProviderImpl();
      }
      
      public EnvParamsProvider getEnvParamsProvider() {
        return envProvider;
      }
      
      public KVStoreProvider getKVStoreProvider() {
        return new SharedPreferencesUtil();
      }
      
      public LogProvider getLogAdapter() {
        return new LogProvider() {
          public void log(int priority, String tag, String msg) {
            // Maps the SDK's numeric priority onto log levels, all under the IM module: 4 to
            // error, 3 to warn, 1 to debug, and any other value to info.
            if (priority == 4) {
              LogUtil.error(LZDLogBase.Module.IM, tag, msg);
            } else if (priority == 3) {
              LogUtil.warn(LZDLogBase.Module.IM, tag, msg);
            } else if (priority == 1) {
              LogUtil.debug(LZDLogBase.Module.IM, tag, msg);
            } else {
              LogUtil.info(LZDLogBase.Module.IM, tag, msg);
            }
          }
        };
      }
      
      public LoginProvider getLoginAdapter() {
        return new LoginProviderImpl();
      }
      
      public MessageUTTrackProvider getMessageUTTrackProvider() {
        return new MessageUTTrackProviderImpl();
      }
      
      public MonitorProvider getMonitorProvider() {
        return new MonitorProviderImpl();
      }
      
      public MsgUIParamsProvider getMsgUIParamsProvider() {
        return new MsgUIParamsProviderImpl();
      }
      
      public MultiLanguageProvider getMultiLanguageProvider() {
        return new BaseMultiLanguageProvider() {
          // Compares the configured language code with EN, ID, TH, VI and TW in that order and
          // returns the first match. For example, a code equal to TH's returns TH. A code that
          // matches none of them, or a null code, falls back to EN.
          public Language getCurrentLanguage() {
            String apiLanguage = CountryConfig.getLanguageCode();
            Language language = Language.EN;
            if (language.getCode().equals(apiLanguage)) {
              return language;
            } else {
              language = Language.ID;
              if (language.getCode().equals(apiLanguage)) {
                return language;
              } else {
                language = Language.TH;
                if (language.getCode().equals(apiLanguage)) {
                  return language;
                } else {
                  language = Language.VI;
                  if (language.getCode().equals(apiLanguage)) {
                    return language;
                  } else {
                    language = Language.TW;
                    return language.getCode().equals(apiLanguage) ? language : Language.EN;
                  }
                }
              }
            }
          }
        };
      }
      
      public KVStoreProvider getPriviVelStoreProvider() {
        return new OpenKVStoreProviderImpl();
      }
      
      public TimeProvider getTimeProvider() {
        return new TimeProviderImpl();
      }
      
      public UTTrackProvider getUTTrackProvider() {
        return new UTTrackProviderImpl();
      }
    }, null);
    
    // The UI locale is set once here; later changes are handled by the broadcast receiver below,
    // which rewraps the application context.
    ImUiConfig.getInstance().setLocale(LanguageUtil.getCurrentLocale());
    
    ConfigManager.getInstance().setConfigParamProvider(new ConfigParamProviderImpl());
    
    // Progress 2 marks the start of IM setup; 3 is set once init has finished.
    ConfigManager2.getInstance().setProgress(2);
    
    // Listens for the global action and acts only on the LocaleChange subtype. It wraps the app
    // context with the current locale and hands it to the env provider as the application. Any
    // exception, including a failed cast to Application, is swallowed.
    LocalBroadcastManager.getInstance(AppRuntimeUtils.getApplication()).registerReceiver(new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        String subType = intent.getStringExtra("com.taobao.qianniu.qap.broadcast.key");
        if ("LocaleChange".equals(subType)) {
          try {
            Locale locale = LanguageUtil.getCurrentLocale();
            ConfigManager.getInstance().getEnvParamsProvider().setApplication((Application) LocaleContextUtils.wrap(AppRuntimeUtils.getContext(), locale));
          } catch (Exception e) {
          }
        }
        
      }
    }, new IntentFilter("com.taobao.qianniu.qap.broadcast.action_global"));
    
    // The SDK is started with a list holding only the current account id.
    List<String> accountIds = new ArrayList();
    accountIds.add(AccountUtils.getAccountId());
    
    // Connections are registered, and Accs sync and the monitor are set up, before MessageSDKInit
    // and ImSdkInit start.
    registerConnections();
    
    initDependencies();
    
    MessageSDKInit.init(accountIds);
    
    ImSdkInit.init(accountIds);
    
    configureImSettings();
    
    // Tracks every event by its ext value, or as no_event when the event is null, and always
    // reports the event as handled. A null event context falls back to the application context.
    ImOpenSdk.registerEventListener(new EventListener() {
      public boolean onEvent(Event<?> event) {
        if (null == event) {
          SessionUtil.trackEvent(TrackConstants.PAGE_NAME, "no_event", null);
          return true;
        } else {
          SessionUtil.trackEvent(TrackConstants.PAGE_NAME, String.valueOf(event.ext), null);
          Context context = event.context;
          if (null == context) {
            context = AppRuntimeUtils.getApplication().getApplicationContext();
          }
          
          // key 1 opens the page in arg0; key 5 sends an mtop request (api name, action code, target account)
          int key = event.key;
          if (key == 1) {
            QAPInstance.getInstance().openUrl(AppRuntimeUtils.getContext(), (String)event.arg0);
            
          } else {
            if (key == 5) {
              // If any of the three args is not a String, the event is dropped without a request.
              if (event.arg0 instanceof String && event.arg1 instanceof String && event.arg2 instanceof String) {
                MessageSDKNew.sendRequest((String)event.arg0, (String)event.arg1, (String)event.arg2);
              }
            }
          }
          
          return true;
        }
      }
    });
    
    // Passed to ImOpenSdk as extra parameters: a seller flag stored as the string "true" and a
    // fixed app id.
    HashMap<String, Object> info = new HashMap<>();
    
    info.put("isSeller", String.valueOf(true));
    info.put("__appId", "ae_seller");
    
    ImOpenSdk.setExtraParams(info);
    
    initUiCallbacks(AppRuntimeUtils.getApplication());
    
    // Refreshes data for the account already logged in at startup; later logins refresh through
    // onPostLogin.
    MessageDataManager.getInstance().refresh();
    
    ConfigManager2.getInstance().setProgress(3);
    
    LogUtil.info("SyncJob", "TASK_IM_INIT_FINISH");
  }
  
  
  /**
   * Registers two connections with the manager: type 1 is the mtop-based connection and type 2 is
   * the Accs adapter. By the time it is registered, the adapter carries a SyncReceiver for each
   * configured service id plus a push receiver under agoo-receiver. The Accs dispatcher gets a
   * connect and disconnect monitor, and the Agoo dispatcher turns each incoming push intent into a
   * sync for the current account.
   */
  private static void registerConnections() {
    ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
    
    AccsConnectionAdapter accsConnectionAdapter = new AccsConnectionAdapterImpl();
    
    String[] serviceList = AppConfigManager.getInstance().getConfig().getAccsServiceId();
    // A null service list only skips the per-service receivers; the push receiver below is still
    // added.
    if (null != serviceList) {
      String[] serviceIds = serviceList;
      int count = serviceList.length;
      
      for(int i = 0; i < count; ++i) {
        String serviceId = serviceIds[i];
        accsConnectionAdapter.registerReceiver(serviceId, new SyncReceiver());
      }
    }
    
    AgooHelper.getAccsDispatcher().addListener(new IMAccsDataListener() {
      // Start time of the latest connection, kept per listener instance; each disconnect reports
      // the duration measured from it.
      public long connectTime;
      
      public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        LogUtil.debug(LZDLogBase.Module.IM, "Accs", connectInfo.toString());
        // A ConnectInfo with connected false is handled the same way as onDisconnected.
        if (connectInfo.connected) {
          MessageInitializer.checkMessageDataInit(AccountUtils.getAccountId());
          ImMonitor.onAccsConnected();
          this.connectTime = System.currentTimeMillis();
        } else {
          ImMonitor.onAccsDisconnected();
          ImMonitor.reportConnectDuration(this.connectTime);
        }
        
      }
      
      public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        ImMonitor.onAccsDisconnected();
        ImMonitor.reportConnectDuration(this.connectTime);
      }
    });
    accsConnectionAdapter.registerReceiver("agoo-receiver", new MessagePushReceiver());
    // Registered only after every receiver has been attached to the adapter.
    ConnectionAdapterManager.instance().registerConnection(2, accsConnectionAdapter);
    
    AgooHelper.getAgooDispatcher().addListener(new IntentServiceDataListener() {
      public void onMessage(Context context, Intent intent) {
        AppLogger.debug("MessageSDK", "onMessage:" + intent);
        // The intent itself is only logged; its arrival just triggers a sync with identifier 5 for
        // the current account.
        MessageSyncFacade.getInstance().syncByIdentifier(AccountUtils.getAccountId(), 5);
      }
      
      public void onError(Context context, String s) {
      }
      
      public void onRegistered(Context context, String s) {
      }
      
      public void onUnregistered(Context context, String s) {
      }
    });
  }
  
  
  /**
   * Turns raw payloads for a service id into a string and passes it to the sync facade with a
   * context built from the message. The same string is then parsed again in the background only to
   * report success or failure to the monitor.
   */
  public static class SyncReceiver implements IConnectionReceiver
  {
    /**
     * Private constructor, so instances are created only by the enclosing class.
     */
    private SyncReceiver() {
    }
    
    /**
     * A missing dataId or userId becomes the string "null" through String.valueOf. accsTraceId is
     * read from key 30 of the original extension header only when extraInfo is a
     * TaoBaseService.ExtraInfo whose header map is non-null.
     */
    private SyncContext buildSyncContext(String serviceId, Map<String, Object> originMessage) {
      SyncContext context = new SyncContext();
      context.serviceId = serviceId;
      context.triggerType = ReachClientEvent.TriggerType.SERVER_SYNC_PUSH;
      context.dataId = String.valueOf(originMessage.get("dataId"));
      context.userId = String.valueOf(originMessage.get("userId"));
      Object extraInfoObj = originMessage.get("extraInfo");
      if (extraInfoObj instanceof TaoBaseService.ExtraInfo) {
        Map<Integer, String> map = ((TaoBaseService.ExtraInfo)extraInfoObj).oriExtHeader;
        if (map != null) {
          context.accsTraceId = map.get(30);
        }
      }
      
      return context;
    }
    
    private void parseSyncBody(final String syncData) {
      Coordinator.doBackGroundTask(new BaseMsgRunnable() {
        public void execute() {
          try {
            // A payload that fails to convert, or that has no sync body, is reported as an error
            // with the raw data; otherwise success is reported.
            BaseSyncModel syncModel = (CommandSyncModel) SyncModelConverter.convert(syncData, CommandSyncModel.class);
            if (syncModel == null || syncModel.getSyncBody() == null) {
              ImMonitor.reportSyncError("Error_syncModel_Empty", syncData);
              return;
            }
            
            ImMonitor.reportSyncSuccess();
          } catch (Exception e) {
            ImMonitor.reportSyncError("Parse_Error", syncData);
          }
        }
      });
    }
    
    public void onReceive(String serviceId, Map<String, Object> serviceMessage) {
      // A null message is ignored. The data entry is cast to a byte array and decoded with the
      // platform default charset.
      if (serviceMessage != null) {
        byte[] data = (byte[]) serviceMessage.get("data");
        String syncData = new String(data);
        SyncContext context = this.buildSyncContext(serviceId, serviceMessage);
        
        // The sync call comes first; the background parse that follows only feeds the monitor and
        // does not change what is synced.
        MessageSyncFacade.getInstance().sync(syncData, context);
        this.parseSyncBody(syncData);
      }
    }
  }
  
  
  /**
   * Fixed IM UI settings: seller mode on, business type and tag set, and both sync and push
   * enabled.
   */
  private static void configureImSettings() {
    ImUiConfig.getInstance().setSellerMode(true);
    ImUiConfig.getInstance().setBizType("lazada");
    ImUiConfig.getInstance().setBizTag("lazada-im");
    ImUiConfig.getInstance().setSyncEnabled(true);
    ImUiConfig.getInstance().setPushEnabled(true);
  }
  
  
  private static void initUiCallbacks(final Application app) {
    // A second listener on the same event source. It treats each event it receives as a card
    // click, passing arg0 to the message service when that service is available, and always
    // reports the event as handled.
    ImOpenSdk.registerEventListener(new EventListener() {
      public boolean onEvent(Event<?> event) {
        IMessageService messageService = ServiceManager.getInstance().getService(IMessageService.class);
        if (null != messageService) {
          messageService.onMessageCardClick(event.arg0);
        }
        
        return true;
      }
    });
    
    CustomerRegistry.getInstance().register(ITitleBarCustomer.class, new TitleBarCustomerImpl());
    
    
    // Bubble and background styling come from this module's resources, with separate drawables for
    // received and sent text bubbles.
    CustomerRegistry.getInstance().register(IIMCustomUIConfig.class, new IIMCustomUIConfig() {
      public int getmImDetailBackgroundColor(Context context) {
        return context.getResources().getColor(R.color.im_detail_message_flow_background);
      }
      
      public Drawable getmImReciverTextBubbleDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.lzd_im_chatfrom_bg);
      }
      
      public Drawable getmImSenderTextBubbleDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.lzd_im_chatfrom_bg_text);
      }
    });
    
    
    ImNotificationManager.getInstance().setDataProvider(new IMessageNotificationDataProvider() {
      public void assembleSmallAndLargeIcon(NotificationCompat.Builder builder) {
        NotificationUtils.setSmallAndLargeIcon(builder, app);
      }
      
      public void assembleSound(Notification notification) {
        // The sound preference defaults to true when unset, so flag bits 1 and 2 are added to the
        // notification defaults unless k_need_sound was saved as false. NotificationHelper.apply
        // runs in either case.
        boolean needSound = EnvPreferences.getSharedPreferences().getBoolean("k_need_sound", true);
        if (needSound) {
          notification.defaults |= 1;
          notification.defaults |= 2;
        }
        
        NotificationHelper.apply(AppRuntimeUtils.getContext(), notification, 1);
      }
    });
  }
  
  
  /**
   * Called from init before the SDK starts; sets up Accs sync handling and the IM monitor that the
   * connection listeners report to.
   */
  public static void initDependencies() {
    AccsSyncInit.init();
    ImMonitor.init();
  }
}
