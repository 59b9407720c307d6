package abtest.orange;

/**
 * 同步映射管理类
 */
public interface ABSyncService {
    /**
     * 初始化
     */
    void initialize(InitConfig config);

    /**
     * Implementations must use this exact spelling to override it; any other spelling declares a
     * separate method.
     */
    void destory();

    /**
     * 同步白名单配置。
     * 
     * @param forceUpdate 是否强制同步
     */
    void syncWhitelist(boolean forceUpdate);

    /**
     * 检查实验数据更新。
     * 
     * @param forceUpdate 是否强制更新
     */
    void syncExperiments(boolean forceUpdate);

    /**
     * 是否是人群包用户。
     * 
     * @param value 人群编号
     * 
     * @return 存在人群编号返回true，否则返回false。
     */
    boolean isCrowd(String value);

    /**
     * 取消人群包同步。
     */
    void cancelSyncCrowd();
}
