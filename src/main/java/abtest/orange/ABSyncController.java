package abtest.orange;

/**
 * 同步映射管理类
 */
public interface ABSyncController {
    /**
     * 初始化
     */
    boolean initialize(InitConfig config);

    /**
     * 销毁
     */
    void destory();

    /**
     * 同步白名单配置
     * 
     * @param forceUpdate 是否强制同步
     */
    void syncWhitelist(boolean forceUpdate);

    /**
     * 检查实验数据更新
     * 
     * @param forceUpdate 是否强制更新
     */
    void syncExperiments(boolean forceUpdate);

    /**
     * 是否是人群包用户
     */
    boolean isCrowd(String value);

    /**
     * 取消人群包同步
     */
    void cancelSyncCrowd();

    /**
     * 是否可用
     */
    boolean isEnabled();
}
