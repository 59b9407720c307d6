package network;

/**
 * A gateway request as the scene listeners see it: its API name, and the parameters that a
 * listener may add before it is sent.
 */
public interface Scene<T> {

    String getName();

    void addParam(String key, String value);
}
