/*
 * Wraps a string as a map key that compares by string content, with its hash computed once at
 * construction.
 */
package push.client;

import android.text.TextUtils;

import java.util.Arrays;

public class CacheKey
{
    public final int hash;
    public final String key;

    public CacheKey(String key)
    {
        this.key = key;
        this.hash = hashOf(key);
    }

    public static CacheKey of(String key)
    {
        return new CacheKey(key);
    }

    public static int hashOf(Object... creatorArgs)
    {
        // For a single string argument this is 31 plus the string's hash, and for a null key it is
        // 31 plus 0.
        return Arrays.hashCode(creatorArgs);
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        // An exact class check, so an instance of a subclass never equals a CacheKey.
        if (object == null ||
                CacheKey.class != object.getClass())
        {
            return false;
        }

        CacheKey cacheKey = (CacheKey) object;
        // TextUtils.equals treats two null keys as equal, which matches their shared hash of 31.
        return TextUtils.equals(key, cacheKey.key);
    }

    @Override
    public final int hashCode()
    {
        return this.hash;
    }
}
