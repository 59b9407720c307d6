// Stand-in for the gateway SDK's per-request settings (outside code).
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonType;
    public ApiTypeEnum apiType;
    public Map<String, String> requestHeaders = new HashMap<>();
    public Map<String, String> queryParameterMap = new LinkedHashMap<>();
    public boolean useCache;
    public boolean useWua;
    public String userInfo;
    public String customDomain;
    public String reqBizExt;
    public int retryTimes;
    public int connTimeout = 15000;
    public int socketTimeout = 15000;
    public int bizId;
    public String openAppKey;
    public String accessToken;
    public String miniAppKey;
    public String requestSourceAppKey;
    public Object reqContext;
    public boolean isInnerOpen;
}
