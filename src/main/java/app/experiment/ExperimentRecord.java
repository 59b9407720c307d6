/*
 * Mutable holder for one experiment's ID, name, value and tag, read and written through plain
 * getters and setters with no validation.
 */
package app.experiment;

public class ExperimentRecord {
    /**
     * Stays zero, and the string fields stay null, until a setter or a direct field write assigns
     * them.
     */
    public long experimentId;
    public String name;
    public String value;
    public String tag;

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the ID of the experiment.
     */
    public long getExperimentId() {
        return this.experimentId;
    }

    public String getTag(){
        return this.tag;
    }

    public void setValue(String value){
        this.value = value;
    }
    public void setName(String name){
        this.name = name;
    }

    public void setExperimentId(long id){
        experimentId = id;
    }
    public void setTag(String tag){
        this.tag = tag;
    }
}
