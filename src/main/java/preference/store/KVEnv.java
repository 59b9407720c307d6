/*
 * Holds the process-wide UriConfig, so both DAOs build the same content URIs. init must run before
 * any get, or get throws.
 */
package preference.store;

public class KVEnv {

    public static UriConfig instance = null;

    public static UriConfig get() {
        if(instance==null){
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return instance;
    }

    /**
     * Only the first call counts; a later call with another authority is ignored.
     */
    public static void init(String authority) {
        if(instance!=null){
            return;
        }
        instance = new UriConfig();
        instance.init(authority);
    }

    public static boolean isInit(){
        return instance!=null;
    }
}
