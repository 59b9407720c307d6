/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the view port under its obfuscated name (`ViewPortHandler` is one). */
package h.k.a.a.k;

public interface j_2 {
}
