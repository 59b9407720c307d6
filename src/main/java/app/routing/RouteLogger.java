package app.routing;

/**
 * 路由日志接口
 * 用于输出路由相关的日志信息
 */
public interface RouteLogger {
    /**
     * 输出路由日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    void log(String tag, String message);

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    void debug(String tag, String message);

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    void error(String tag, String message);

    /**
     * 输出信息日志
     * @param tag 日志标签
     * @param message 日志内容
     */
    void info(String tag, String message);
}
