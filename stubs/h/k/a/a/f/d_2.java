/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the highlight under its obfuscated name (`Highlight` is one). */
package h.k.a.a.f;

public interface d_2 {
}
