package net.talletra;

import com.uc.webview.base.annotations.Reflection;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for one request's response: status line, headers, body chunks, end of data, or an
 * error.
 */
@Reflection
public interface ResponseListener {

    /**
     * 回包状态
     * @param statusLine  status line
     * @param major       major version
     * @param minor       minor version
     * @param statusText  status text
     */
    void status(int statusLine, int major, int minor, String statusText);

    /**
     * 回包头
     * @param headers  headers
     */
    void headers(Map<String, List<String>> headers);

    /**
     * 回包数据
     * @param data    数据
     * @param length  长度
     */
    void data(byte[] data, int length);

    /**
     * 回包结束
     */
    void endData();

    /**
     * 设置这次请求
     *
     * @param request 这次请求对象
     */
    void setRequest(ChannelRequest request);

    /**
     * request 过程中出现异常
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    void error(int errorCode, String msg);

    /**
     * 是否同步请求
     */
    boolean isSynchronous();


    /**
     * 设置当前请求的url属于哪一类的资源
     */
    void setResourceType(int iType);

    /**
     * 获取当前请求的url属于哪一类的资源
     */
    int getResourceType();
}
