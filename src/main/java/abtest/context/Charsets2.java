/*
 * Shares one UTF-8 Charset, looked up by name once at interface initialization.
 */
package abtest.context;

import java.nio.charset.Charset;

public interface Charsets2 {
    Charset UTF_8 = Charset.forName("UTF-8");
}
