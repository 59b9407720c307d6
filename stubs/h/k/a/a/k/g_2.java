/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the value-to-pixel transform under its obfuscated name (`Transformer` is one). */
package h.k.a.a.k;

public interface g_2 {
}
