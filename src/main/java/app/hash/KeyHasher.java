package app.hash;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Maps a key string to a derived string; callers must pass a non-null key.
 */
public interface KeyHasher extends FileNameGenerator {
    String hash(String key);

    /** The image loader's disk cache names each file by its url's hash. */
    @Override
    default String generate(String imageUri) {
        return hash(imageUri);
    }
}
