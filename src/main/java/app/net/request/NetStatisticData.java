/*
 * Plain holder of per-request network metrics that HttpEngine and TnetEngine fill in. toString
 * prints only part of the fields for logging.
 */
package app.net.request;

import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

public class NetStatisticData {

    public String api;
    public String errorCode;
    public long apiTime=0L;//用户->用户。应用发起请求开始->应用获取响应结束
    public long totalCostTime=0L;
    public String connectChain;//网络连接链
    public boolean fromCache;//是否读取数据缓存
    public boolean hasSentRequest;//是否已向服务端发送请求
    public int tcpSegment =0;//接收TCP的次数
    public long firstDataTime =0;//接收第一个数据包时间
    public long reqSize ;//发送大小
    /**
     * From HttpEngine this is the body's contentLength, which is -1 when unknown. From TnetEngine
     * it is the received size reported by the session statistics.
     */
    public long recvSize ;//接收大小
    public long connectTime=0L;//连接成功的时间
    public String ip;
    public String host;
    public String downgradeReason;
    public String protocol;
    public String traceId;
    public String netType;
    public String url;
    public long responseTime;
    public long requestTime;
    public long totalTime;
    /**
     * Set by whichever engine filled the object: HttpEngine or TNetEngine.
     */
    public GdmEngineMode engineMode;

    /**
     * ip, host, url, traceId, netType, engineMode, errorCode, firstDataTime and the request,
     * response and total times are left out.
     */
    @Override
    public String toString() {
        return "NetStatisticData{" +
            "api='" + api + '\'' +
            ", downgradeReason='" + downgradeReason + '\'' +
            ", protocal='" + protocol + '\'' +
            ", apiTime=" + apiTime +
            ", totalCostTime=" + totalCostTime +
            ", connectChain='" + connectChain + '\'' +
            ", isFromCache='" + fromCache + '\'' +
            ", hasSentRequest='" + hasSentRequest + '\'' +
            ", tcpSegment=" + tcpSegment +
            ", reqSize=" + reqSize +
            ", recvSize=" + recvSize +
            ", connectTime=" + connectTime +
            '}';
    }
}
