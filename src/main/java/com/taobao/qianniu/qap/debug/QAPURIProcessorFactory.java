/*
 * Decides whether a URL is a QAP job and, when asked, builds the processor for it. Both public
 * methods run the same check: create() keeps the processor, while isQAPJob() reads only the flag
 * and builds nothing. The check drops any jdyscene parameter and decodes the URL. It then tests
 * prefix and query-key rules in a fixed order, so the first rule that matches wins.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.WXEnvironment;

import java.util.Set;

/**
 * 根据URL得到一个QAP的处理器
 *
 */

public class QAPURIProcessorFactory {

    /**
     * QAPURIProcessor 把解析QAP命令的逻辑和具体处理命令的逻辑，拆分到两个类中，
     * 解析QAP命令 ：check
     * 处理命令 : QAPURIProcessor
     * 通过此方法根据url得到处理器
     */

    @Nullable
    private Object[] checkAndCreateQAPProcessor(String spaceId, Activity activity, String targetUrl, boolean create){
        // These defaults are what callers get when no rule matches.
        AbsQAPURIProcessor  qapurlProcessor = null;
        boolean     isQAP = false;

        // Query-free base URL; a "?" at index 0 leaves the whole string as the base.
        int position = targetUrl.indexOf("?");
        String strUrl = targetUrl;
        if (position > 0){
            strUrl = targetUrl.substring(0,position);
        }

        Uri uri = Uri.parse(targetUrl);
        Uri targetUri = Uri.parse(strUrl);
        //重新规整一下链接，过滤掉jdyscene参数，
        // 此参数不能用来创建对应URIProcessor
        Set<String> paramsKeys = uri.getQueryParameterNames();
        // Every other parameter is appended back onto the base with its first value, so
        // "a?x=1&jdyscene=s&y=2" becomes "a?x=1&y=2".
        for(String paramKey : paramsKeys){
            if(TextUtils.equals("jdyscene", paramKey)){
                continue;
            }
            String value = uri.getQueryParameter(paramKey);
            targetUri = targetUri.buildUpon().appendQueryParameter(paramKey,value).build();
        }
        String decodedUrl = targetUri.toString();
        // Decoding undoes the percent-encoding added by appendQueryParameter, so the prefix checks
        // below see plain text.
        decodedUrl = Uri.decode(decodedUrl);

        // A break inside this single-pass loop leaves it before isQAP is set to true.
        do {
            // The debug branch passes the decoded URL, while the IDE branch passes the raw target
            // URL.
            if (decodedUrl.startsWith("qap://debug?debugInfo=")) {
                //来自PC端的链接，启动QAP测试应用直接Debug
                qapurlProcessor = create ? new QAPConnectToPCURIProcessor(spaceId, activity, decodedUrl) : null;
            } else if (decodedUrl.startsWith("qap://ide")) {
                //来自QAP标准IDE的登录
                qapurlProcessor = create ? new QAPIDELoginProcessor(spaceId, activity, targetUrl) : null;
            } else if(uri.getBooleanQueryParameter("_qap_package", false)) {
                //QAP包的调试处理
                qapurlProcessor = create ? new QAPStartDebugURIProcessor(spaceId,activity,uri.getScheme() + "://"+uri.getAuthority()+"/qap.json").setPackageURL(decodedUrl) : null;
            } else if(!paramsKeys.contains("_wx_tpl") && !paramsKeys.contains("wh_weex") && !uri.getPath().endsWith(".wx")){
                // Only the presence of the key counts, not its value.
                if (paramsKeys.contains("_is_qap_")) {
                    //自身模块化的处理
                    qapurlProcessor = create ? new QAPStartURIProcessor(spaceId, activity, targetUrl) : null;
                } else if (paramsKeys.contains("_wx_devtool")) {
                    //连接weex devtool调试服务
                    qapurlProcessor = create ? new QAPConnectDebugServerURIProcessor(spaceId, uri.getQueryParameter("_wx_devtool"), uri.getQueryParameter("pluginId")) : null;
                } else if (WXEnvironment.isApkDebugable() && targetUrl.contains(".htm")){
                    qapurlProcessor = create ? new QAPStartURIProcessor(spaceId,activity,targetUrl) : null;
                } else {
                    // No rule matched, so isQAP stays false and the processor stays null.
                    break;
                }

            }else{
                //普通的weex页面
                qapurlProcessor = create ? new QAPStartSingleBundleURI(spaceId, activity, targetUrl) : null;
            }
            isQAP = true;
        } while (false);
        // Pair of flag and processor; when create is false, the second slot is always null.
        return new Object[]{isQAP,qapurlProcessor};
    }

    public QAPURIProcessor create(String spaceId, Activity activity, String targetUrl) {
        Object objectArray [] = checkAndCreateQAPProcessor(spaceId,activity,targetUrl,true);
        return  (QAPURIProcessor)((objectArray!= null && objectArray.length == 2) ? objectArray[1] : null);
    }

    public boolean isQAPJob(String spaceId, Activity activity, String targetUrl) {
        Object objectArray [] = checkAndCreateQAPProcessor(spaceId,activity,targetUrl,false);
        return (boolean) (objectArray != null && objectArray.length == 2 ? objectArray[0] : false);
    }
}
