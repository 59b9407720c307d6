/*
 * Plain holder of the latest timing values recorded under one task name.
 */
package app.log2;

public class TaskRecord {

    public int p;
    public long time;
    public String name;
    public int counter;
    public int k;
}
