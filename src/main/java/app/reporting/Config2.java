/*
 * Holds a global flag that Reporter.copyParams reads on each publish.
 */
package app.reporting;

public class Config2 {

    //是否在publish event时copy一份params，交给宿主
    public static boolean publishEventCloneEnabled = false;

}
