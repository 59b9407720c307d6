/*
 * Follows one task through states 0 to 3 and then a terminal state above 3, keeping per-state
 * durations in stepTimes and a status text for the completed, cancelled and error states 4, 5 and
 * 6. updateState returns false only when asked to repeat the current nonzero state.
 */
package app.log2;

import app.async.PooledError;

public class TaskTracker {
    public PooledError handle;
    public String statusText;

    public int state;

    // per-state nano timestamps; replaced by the elapsed time once the state advances past them
    public long[] stepTimes;

    public String taskName;
    public String redisKey;
    public int p;

    public TaskTracker(String name, String key, int p) {
        this.state = 0;
        this.stepTimes = new long[4];
        this.taskName = name;
        this.redisKey = key;
        this.p = p;
    }

    public boolean updateState(int newState) {
        if (this.state != newState || this.state == 0) {
            long nanoTime = System.nanoTime();
            int slot;
            int steps;
            if (newState > 3) {
                slot = 4;
                if (newState == 4) {
                    this.statusText = "完成";
                } else if (newState == 5) {
                    this.statusText = "取消";
                } else if (newState == 6) {
                    this.statusText = "异常";
                    // finishRecord stores its error as the handle before this runs.
                    PooledError error = this.handle;
                    if (error != null && error.getCode() == 0) {
                        this.statusText = "重复提交";
                    }
                }
                // Terminal states close the timing at slot 4; from state 3 steps is 1, and from a
                // terminal state steps is 0 or less, so no time changes.
                steps = 4 - this.state;
            } else {
                this.stepTimes[newState] = nanoTime;
                steps = newState - this.state;
                slot = newState;
            }
            this.state = newState;
            if (newState > 0) {
                // Example: with state 1 set at t1, updateState(3) at t3 gives steps 2, zeroes slot
                // 2 and stores t3 - t1 in slot 1; moving backward gives negative steps and skips
                // the loop.
                for (int step = 1; step <= steps; step++) {
                    long[] times = this.stepTimes;
                    int index = slot - step;
                    times[index] = step == steps ? nanoTime - times[index] : 0L;
                }
            }
            return true;
        }
        return false;
    }

}
