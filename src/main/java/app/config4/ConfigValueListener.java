/*
 * Callback that receives one freshly read config string, which may be null.
 */
package app.config4;

public interface ConfigValueListener {
    void onConfigUpdate(String value);
}
