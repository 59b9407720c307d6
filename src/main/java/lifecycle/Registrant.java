/*
 * Declares two lifecycle hooks, register and initialize; nothing here sets their calling order.
 */
package lifecycle;

public interface Registrant {

    void register();

    void initialize();
}
