/*
 * Base class for network requests whose constructors add locale, state, city and optional zip-code
 * parameters. execute registers the subclass's fastjson deserializers, runs the request, records a
 * sampled parse time and logs empty results. executeSync adds debug parameters in debug builds. On
 * success it activates any A/B info from the response header on a background pool. On failure it
 * reports the error, converts the Gdm exception into the matching Ak or Ae exception, passes it to
 * BusinessErrorTracker and rethrows it.
 */
package app.belverel;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.abtest2.ABTestProvider;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmNeedLoginException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.aliexpress.gundam.ocean.mtop.ApiRouteConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.bralelix.common.util.BusinessErrorTracker;
import com.bralelix.framework.pojo.Env;
import com.bralelix.service.utils.Logger2;
import com.alibaba.aliexpress.painter.util.ImageRateUtil;

import app.net.request.ExtraParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import env.RuntimeManager;
import env.AppSettingsProvider;

import appcontext.AppContextHolder;
import appconfig.AppConfigHolder;
import monitor.ErrorRecord;
import monitor.ErrorReporter;

import app.threadpool.PriorityExecutor;
import app.threadpool.PriorityThreadPool;
import app.threadpool.PriorityThreadPools;

/**
 * T is the result type of execute and executeSync; subclasses customize behavior by overriding
 * getDeserializerProvider, getLogTag and isEmptyResult.
 */
public abstract class BaseBelveRel<T> extends GdmOceanNetScene<T> {
  /**
   * Indexes into the deprecated constructor's array: key at 0, name at 1, version at 2, method at
   * 3.
   */
  public final int slotA = 0;
  public final int slotB = 1;
  public final int slotC = 2;
  public final int slotD = 3;

  /**
   * Any value other than -1 is sent as parameter "g", but only when appendDebugParams runs, which
   * executeSync does only in debug builds.
   */
  public static int traceCode = -1;
  /**
   * When true, appendDebugParams sends "t" and "f" both set to "1".
   */
  public static boolean debugMode = false;

  /**
   * initParams runs after the super constructor, so the default location parameters are added to
   * every request built this way.
   */
  public BaseBelveRel(String apiName, String apiVersion, String key, String secret) {
    super(apiName, apiVersion, key, secret);
    initParams();
  }

  /**
   * An array shorter than four entries throws ArrayIndexOutOfBoundsException; a null array skips
   * the assignments but still adds the default parameters.
   */
  @Deprecated
  public BaseBelveRel(String[] params) {
    super(null);
    if (params != null) {
      apiKey = params[slotA];
      apiName = params[slotB];
      apiVersion = params[slotC];
      apiMethod = params[slotD];
    }
    initParams();
  }

  /**
   * Registers only types that have no deserializer in the global ParserConfig yet, so the first
   * registration for a type is kept and repeated executes do not replace it.
   */
  private void registerDeserializers() {
    if (getDeserializerProvider() != null) {
      DeserializerProvider deserializerProvider = getDeserializerProvider();
      List<Class<?>> types = deserializerProvider.getDeserializerClasses();
      for (Class<?> type : types) {
        if (ParserConfig.getGlobalInstance().get(type) == null) {
          ParserConfig.getGlobalInstance().putDeserializer(type, deserializerProvider.getDeserializer(type));
        }
      }
    }
  }

  /**
   * Returning null means no custom deserializers are registered.
   */
  public DeserializerProvider getDeserializerProvider() {
    return null;
  }

  /**
   * customUrl always wins when set; otherwise the URL is host plus a template with two %s
   * placeholders plus the path suffix. In debug builds a non-empty "mockUser" preference adds the
   * "mock" parameter even when customUrl is used, and selects the /mockapi/ path.
   */
  @Override public String getApiUrl() {
    String url;
    if (AppConfigHolder.getInstance().getConfig().isDebug()) {
      SharedPreferences preferences = AppContextHolder.getContext().getSharedPreferences(AppContextHolder.getContext().getPackageName(), 0);
      String mockUser = preferences.getString("mockUser", "");
      if (!TextUtils.isEmpty(mockUser)) {
        addParam("mock", mockUser);
        url = (customUrl != null) ? customUrl : getHost() + "/mockapi/param2/%s/aliexpress.mobile/%s/" + getPathSuffix();
      } else {
        url = (customUrl != null) ? customUrl : getHost() + "/openapi/param2/%s/aliexpress.mobile/%s/" + getPathSuffix();
      }
    } else {
      url = (customUrl != null) ? customUrl : getHost() + "/openapi/param2/%s/aliexpress.mobile/%s/" + getPathSuffix();
    }
    return url;
  }

  @Override public T execute() throws GdmRequestException {
    // Timing starts before deserializer registration, so the reported duration covers registration
    // and the whole super.execute call.
    long startTime = System.currentTimeMillis();
    registerDeserializers();
    T t = super.execute();
    if (t != null) {
      // Parse time is reported only for a non-null, non-String result and when getFlags() is 0.
      if (getFlags() == 0) {
        if (!(t instanceof String)) {
          long endTime = System.currentTimeMillis();
          reportJsonParseTime(t.getClass(), startTime, endTime);
        }
      }
    }
    // Runs even when the result is null; isEmptyResult decides whether anything is logged.
    logEmptyResponse(t);
    return t;
  }

  @Override public T executeSync() throws GdmBaseException {
    try {
      if (AppConfigHolder.getInstance().getConfig().isDebug()) {
        appendDebugParams();
      }
      T res = super.executeSync();
      reportAbInfo();
      return res;
    } catch (GdmBaseException e) {
      // Runs before the conversion, while the response header from the failed call is still
      // readable.
      reportError();

      GdmBaseException akException;

      if (e instanceof GdmRequestException) {
        GdmRequestException requestException = (GdmRequestException) e;
        akException = new AkInvokeException(requestException.code, requestException.getMessage(), requestException.apiName);
      } else if (e instanceof GdmServerStatusException) {
        GdmServerStatusException exception = (GdmServerStatusException) e;
        akException = new AkServerStatusException(exception.code, exception.getMessage(), exception.apiName);
        // A 401 server status marks the converted exception so callers know to refresh the token.
        if (exception.code == 401) {
          akException.setNeedRefreshToken(true);
        }
      } else if (e instanceof GdmOceanServerHeaderException) {
        GdmOceanServerHeaderException exception = (GdmOceanServerHeaderException) e;
        akException = new AeResultException(exception.code, exception.getMessage(), exception.serverErrorCode, null, exception.apiName, exception.body);
      } else if (e instanceof GdmNeedLoginException) {
        akException = new AeNeedLoginException(e.getMessage());
      } else {
        akException = new AkException(e.getMessage());
      }

      // The track URL is copied so the converted exception keeps the original's tracking link.
      akException.setTrackURL(e.getTrackURL());

      try {
        // Only an Error from the tracker is swallowed; an exception from it would be thrown in
        // place of akException.
        BusinessErrorTracker.handleRequestError(akException, this);
      } catch (Error err) {
        // NOP
      }

      throw akException;
    }
  }

  /**
   * Public and static state, so values set once apply to every later request in debug builds.
   */
  public final void appendDebugParams() {
    if (debugMode) {
      String value = "1";
      addParam("t", value);
      addParam("f", value);
    }
    if (traceCode != -1) {
      addParam("g", String.valueOf(traceCode));
    }
  }

  /**
   * 上报mtop服务端错误
   */
  public final void reportError() {
    // Only APIs with a configured route are reported; any failure, such as a missing response
    // header, is silently ignored.
    try {
      if (ApiRouteConfig.getInstance().hasRoute(getApiName(), getApiVersion())) {
        ErrorRecord record = new ErrorRecord();
        record.route = ApiRouteConfig.getInstance().getRoute(apiName, apiVersion);
        record.code = getResponseHeader().code;
        record.serverErrorCode = getResponseHeader().serverErrorCode;
        record.message = getResponseHeader().message;
        record.source = requestContext.meta.origin.source;
        ErrorReporter.INSTANCE.report(record);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Runs as a pool task; the null return is the task's result.
   */
  public static Object activateAbServer(final String abInfo, PriorityExecutor.TaskContext2 taskContext) {
    ABTestProvider.getInstance().activate(abInfo);
    Logger2.debug("ut-ab", "activateServer success: " + abInfo);
    return null;
  }

  /**
   * Request parameters come first, then the extra pairs, so an extra pair overwrites a parameter
   * with the same key. If an exception occurs, the JSON built so far is returned.
   */
  public final String getRequestParamsJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      for (Map.Entry<String, String> entry : requestContext.params.toMap().entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
      ExtraParams extraParams = getExtraParams();
      if (extraParams != null) {
        // Pairs form a flat key, value, key, value list; a trailing key without a value is
        // dropped, so ["a","1","b"] yields only a=1.
        Iterator<String> iterator = extraParams.getPairs().iterator();
        while (iterator.hasNext()) {
          String key = iterator.next();
          if (iterator.hasNext()) {
            String value = iterator.next();
            jsonObject.put(key, value);
          }
        }
      }
    } catch (Exception e) {
    }
    return jsonObject.toString();
  }

  /**
   * Activation is submitted at TAIL priority so it does not run on the request thread; failures
   * are only logged.
   */
  public final void reportAbInfo() {
    try {
      if (getResponseHeader() != null) {
        final String abInfo = getResponseHeader().ab;
        if (!TextUtils.isEmpty(abInfo)) {
          Logger2.debug("ut-ab", "abInfo|" + abInfo);
          PriorityThreadPools.getDefaultPool().submitWithPriority(taskContext -> {
            return activateAbServer(abInfo, taskContext);
          }, PriorityThreadPool.PriorityLevel.TAIL);
        }
      }
    } catch (Exception e) {
      Logger2.logThrowable("ut-ab", e);
    }
  }

  public final void logEmptyResponse(T t) {
    // With the default empty tag this becomes ".HttpEngine".
    String compositeLogTag = getLogTag() + "." +  "HttpEngine";
    try {
      if (isEmptyResult(t)) {
        Logger2.error(compositeLogTag, String.format("no business data returned, api: %s, request params: %s",
                apiName, getRequestParamsJson()));
      }
    } catch (Exception e) {
      Logger2.logThrowable(compositeLogTag, e);
    }
  }

  public String getLogTag() {
    return "";
  }

  /**
   * Returning false means no empty-response log is written unless a subclass overrides this.
   */
  public boolean isEmptyResult(T t) {
    return false;
  }

  @Override
  public void initParams() {
    // State and city are always added; the zip code is added only when it is non-empty. All of
    // these are added before super.initParams runs.
    final AppSettingsProvider prefs = RuntimeManager.getProvider(AppSettingsProvider.class);

    addParam("locale", Env.findLocale());
    addParam("_state", prefs.getState());
    addParam("_city", prefs.getCity());

    final String zipCode = prefs.getZipCode();
    if (!TextUtils.isEmpty(zipCode)) {
      addParam("_zipCode", zipCode);
    }

    super.initParams();
  }

  /**
   * Sampled, so only some calls report; for example, start 1000 and end 1042 record "time" as "42"
   * under the result's simple class name.
   */
  public final void reportJsonParseTime(Class className, long startTime, long endTime) {
    if (className != null) {
      String jsonAppointmentKey = "json";
      String jsonAppointmentValue = "json2pojo";
      if (ImageRateUtil.shouldSample(ImageRateUtil.Rate.IMAGE_RECODE_ERR_A)) {
        Map<String, String> dims = new HashMap<>();
        dims.put("className", className.getSimpleName());

        Map<String, String> measureValues = new HashMap<>();
        measureValues.put("time", String.valueOf(endTime - startTime));

        ErrorReporter.trackStat(jsonAppointmentKey, jsonAppointmentValue, dims, measureValues);
        Logger2.debug(jsonAppointmentValue, className.getSimpleName() + " take time:" + (endTime - startTime));
      }
    }
  }

}
