/*
 * Stand-in for the debug page's presenter under its obfuscated name (the maker's framework, not
 * served): the type of a field of com.sc.lazada.me.ui.DebugOnlyActivity; no member called.
 */
package b.o.o.d;

public class a_2 {
}
