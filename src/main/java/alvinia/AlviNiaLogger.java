package alvinia;

/**
 * 网络探测输出日志接口
 */
public interface AlviNiaLogger {
    /**
     * 警告日志
     */
    void warn(String tag, String msg);

    /**
     * 调试日志
     */
    void debug(String tag, String msg);

    /**
     * 错误日志
     */
    void error(String tag, String msg);

    /**
     * 消息日志
     */
    void info(String tag, String msg);

}
