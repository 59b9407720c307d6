/*
 * Has a static warmUp method whose body is empty and does nothing.
 */
package web.core;

public class NoOpHelper {
    public static void warmUp() {
    }
}
