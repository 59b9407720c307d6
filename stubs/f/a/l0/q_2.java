// Stand-in for the network library's string helper (obfuscated f.a.l0.q_2): f is blank, g is not.
package f.a.l0;

public final class q_2 {
    private q_2() {
    }

    public static boolean f(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean g(String s) {
        return !f(s);
    }
}
