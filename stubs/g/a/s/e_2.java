// Stand-in for the network library's request (obfuscated g.a.s.e_2): a GET of a url.
package g.a.s;

public class e_2 {
    public final String url;

    public e_2(String url) {
        this.url = url;
    }
}
