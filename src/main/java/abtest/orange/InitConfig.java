/*
 * Empty configuration bean passed to bind; Holder keeps one instance created with it.
 */
package abtest.orange;

/**
 * 初始化配置JavaBean
 */
public class InitConfig {

    /**
     * 初始化Holder
     */
    public static final class Holder {
        public InitConfig instance = new InitConfig();

        public InitConfig getInstance() {
            return instance;
        }
    }
}
