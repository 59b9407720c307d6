/*
 * Stand-in for the maker's Weex host's HTTP adapter (not rebuilt; under the name that the
 * platform's adapter extends): the Weex runtime's default sending, with the request's network time
 * in milliseconds added to the answer as "actualNetworkTime".
 */
package hybrid.weex.core.adapter.http;

import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackUtil extends DefaultWXHttpAdapter {
    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        final long start = System.currentTimeMillis();
        super.sendRequest(request, new OnHttpListener() {
            @Override
            public void onHttpStart() {
                listener.onHttpStart();
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                listener.onHeadersReceived(statusCode, headers);
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
                listener.onHttpResponseProgress(loadedLength);
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
                listener.onHttpUploadProgress(uploadProgress);
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                if (response.extendParams == null) {
                    response.extendParams = new HashMap<>();
                }
                response.extendParams.put("actualNetworkTime", System.currentTimeMillis() - start);
                listener.onHttpFinish(response);
            }
        });
    }
}
