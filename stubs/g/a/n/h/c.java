// Stand-in for the network library's client interface (obfuscated g.a.n.h.c): b sends a request
// and waits for it; the second argument is the caller's context object, which may be null.
package g.a.n.h;

public interface c {
    int b(g.a.s.e_2 request, Object context);
}
