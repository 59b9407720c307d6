/*
 * Holds one shared UpdateSdk through the holder idiom: the nested class, and with it the instance,
 * is initialized on the first getInstance call. The setConfig method replaces the config it
 * carries.
 */
package update;

public class UpdateSdk {
    /**
     * Stays null until setConfig is called.
     */
    public UpdateConfig config;

    private UpdateSdk() {}

    public static UpdateSdk getInstance(){
        return Holder.get();
    }

    public void setConfig(UpdateConfig config) {
        this.config = config;
    }

    private static class Holder {
        private static final UpdateSdk instance = new UpdateSdk();

        public static UpdateSdk get(){
            return instance;
        }

    }
}
