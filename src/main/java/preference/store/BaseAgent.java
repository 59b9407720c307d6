/*
 * Adds an initialize step to Storage; PrivateAgent uses it to start its database load.
 */
package preference.store;

public abstract class BaseAgent implements Storage {

	public abstract void initialize();

	
}
