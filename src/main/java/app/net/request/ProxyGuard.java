package app.net.request;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.util.List;

/**
 * The log line of a request that an engine sends: its method, url, API and parameters.
 */
public class ProxyGuard {

    public static String buildRequestLog(Method method, RequestConfig requestConfig, List<NameValuePair> params) {
        StringBuilder log = new StringBuilder();
        log.append(method).append(' ').append(requestConfig.url);
        if (requestConfig.apiName != null) {
            log.append(" api=").append(requestConfig.apiName);
        }
        if (params != null) {
            for (NameValuePair param : params) {
                log.append(' ').append(param.getName()).append('=').append(param.getValue());
            }
        }
        return log.toString();
    }
}
