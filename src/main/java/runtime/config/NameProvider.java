/*
 * Supplies a name for an integer index; ServiceLocator holds the instance.
 */
package runtime.config;

public interface NameProvider {

    String getNameByIndex(int index);
}
