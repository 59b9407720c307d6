/*
 * Holds the time span and call count of one burst of calls to one API.
 */
package belverel;

public class FrequencyRecord implements Cloneable {
    public double duration;
    public String apiName;
    public double count;
    public String apiVersion;
    public String extra;
}
