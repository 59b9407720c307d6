/* Stand-in for the network library's answer type (obfuscated g.a.m_2; the maker's network SDK): a: its description, c: its header fields. */
package g.a;

import java.util.List;
import java.util.Map;

public class m_2 {
    private final String desc;
    private final Map<String, List<String>> headers;

    public m_2(String desc, Map<String, List<String>> headers) {
        this.desc = desc;
        this.headers = headers;
    }

    public String a() {
        return desc;
    }

    public Map<String, List<String>> c() {
        return headers;
    }
}
