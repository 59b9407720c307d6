/*
 * Fluent navigation contract: collect params and flags, then start with or without a request code.
 */
package app.router;

public interface Navigator {
    Navigator putParam(String key, String value);

    Navigator setFlags(int flags);

    void start();

    void startForResult(int requestCode);

    interface ExtrasBuilder {
    }
}
