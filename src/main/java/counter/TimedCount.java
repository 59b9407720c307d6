/*
 * Holds a mutable pair of a long time and an int count. Each can be read and replaced through its
 * getter and setter, with no checks.
 */
package counter;

public class TimedCount {
    private long time;
    private int count;

    public TimedCount(long time,int count) {
        this.time=time;
        this.count=count;
    }

    public long getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }
}
