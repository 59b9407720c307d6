package app.hash;

/**
 * Maps a key string to a derived string; callers must pass a non-null key.
 */
public interface KeyHasher {
    String hash(String key);
}
