/*
 * Parses a JSON description of a remote endpoint into public fields and derives host4 from its
 * URL, which also serves as the SNI host when none is given. resolveIp turns host4 into an address
 * through the system resolver and shares results across instances in a static cache. getLock
 * lazily creates one lock per instance. The callback, user data, enabled and timeoutMs3 are
 * assigned after parsing whether or not it succeeded.
 */
package app.netconfig;

import android.text.TextUtils;

import com.weltetor.alvinia.detect.DetectConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import alvinia.AlviNiaLog;

public class RemoteHostConfig extends DetectConfig {
    public int maxRetries=2;
    public int retryCount2 = 0;
    public int timeoutMs3;
    public String url;
    public String sniHost;
    public String host4;
    public String ip;
    public int port3;
    public String publicKey;
    public String protocol;

    public String rtt;
    public String referer;
    public String cdnType;
    public int ipSource;
    public String cookie;
    public String addonHeaders;
    public Lock lock;

    public RemoteHostConfig(String host,
                      String sniHost,
                      String url,
                      ProbeCallback probeConfig,
                      Object userData) {
        this.host=host;
        this.sniHost = sniHost;
        try {
            // The url parameter is JSON text, not a URL; its "url" member supplies this.url.
            JSONObject jsonObject = JSON.parseObject(url);
            this.url=jsonObject.getString("url");
            try {
            this.host4=URI.create(this.url).getHost();
            }catch (Throwable e){

            }
            if(TextUtils.isEmpty(this.sniHost)){
                this.sniHost=host4;
            }
            this.ip=jsonObject.getString("ip");
            try {
            // A missing or non-numeric "port" makes parseInt throw, so port3 falls back to 443.
            this.port3=Integer.parseInt(jsonObject.getString("port"));
            }catch (Throwable e){
                this.port3=443;
            }
            this.protocol=jsonObject.getString("protocol");
            this.publicKey=jsonObject.getString("publickey");
            this.rtt=jsonObject.getString("rtt");
            this.cdnType=jsonObject.getString("cdnType");
            this.addonHeaders=jsonObject.getString("addonHeaders");
        } catch (Throwable e) {
        }
        this.probeConfig = probeConfig;
        this.userData = userData;
        this.enabled = false;
        this.timeoutMs3 = 10000;
    }

    /**
     * Static and keyed by host name, so one lookup serves every instance with the same host4.
     */
    public static Map<String,String> ipCache=new ConcurrentHashMap<>();
    public synchronized  String resolveIp(){
        String host1 = this.host4;
        if(host1 == null){
            return null;
        }
        // A cache hit skips DNS; failed lookups are not stored, so they are retried on each call.
        if(ipCache.containsKey(host1)){
            return ipCache.get(host1);
        }

        InetAddress address=null;
        try {
            address=InetAddress.getByName(host1);
        }catch (Exception e){
            AlviNiaLog.error("TnetConfig","resolve ip by local dns failed: "+host1);
        }
        if(address!=null){
            String ip=address.getHostAddress();
            ipCache.put(host1,ip);
            return ip;
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls on one instance receive the same lock.
     */
    public synchronized Lock getLock() {
        if(lock==null){
            lock=new ReentrantLock();
        }
        return lock;
    }
}
