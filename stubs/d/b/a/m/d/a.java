/*
 * Stand-in for the package cache SDK's resource answer (obfuscated name; the maker's SDK, which no
 * registry serves): whether the url was served from a cached package, and its stream.
 */
package d.b.a.m.d;

import java.io.InputStream;

public class a {
    public boolean isSuccess;
    public InputStream inputStream;
}
