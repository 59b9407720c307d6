/*
 * A mutable holder of six values, two switches and four time strings, that the work-time presenter
 * fills from the server and reads back into a save request; copyFrom and isDifferent each cover
 * all six values.
 */
package lib.module.account.me.im.worktime;

/** The chat's work time and weekend time, each switched on or off, as "HH:mm" times. */
public class WorktimeData {
    private boolean worktimeEnabled;
    /**
     * Each time starts as "00:00", which the presenter uses as its fallback when the server omits
     * a time.
     */
    private String startTime = "00:00";
    private String endTime = "00:00";
    private boolean weekendEnabled;
    private String weekendStartTime = "00:00";
    private String weekendEndTime = "00:00";

    public boolean isWorktimeEnabled() {
        return worktimeEnabled;
    }

    public void setWorktimeEnabled(boolean worktimeEnabled) {
        this.worktimeEnabled = worktimeEnabled;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stored as given, with no format check; a null here makes isDifferent throw when it calls
     * equals on it.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isWeekendEnabled() {
        return weekendEnabled;
    }

    public void setWeekendEnabled(boolean weekendEnabled) {
        this.weekendEnabled = weekendEnabled;
    }

    public String getWeekendStartTime() {
        return weekendStartTime;
    }

    public void setWeekendStartTime(String weekendStartTime) {
        this.weekendStartTime = weekendStartTime;
    }

    public String getWeekendEndTime() {
        return weekendEndTime;
    }

    public void setWeekendEndTime(String weekendEndTime) {
        this.weekendEndTime = weekendEndTime;
    }

    /**
     * Takes every value of other, which must not be null.
     */
    public void copyFrom(WorktimeData other) {
        worktimeEnabled = other.worktimeEnabled;
        startTime = other.startTime;
        endTime = other.endTime;
        weekendEnabled = other.weekendEnabled;
        weekendStartTime = other.weekendStartTime;
        weekendEndTime = other.weekendEndTime;
    }

    public boolean isDifferent(WorktimeData other) {
        // Times compare as exact strings, so "9:00" against "09:00" counts as a change.
        return worktimeEnabled != other.worktimeEnabled || !startTime.equals(other.startTime)
                || !endTime.equals(other.endTime) || weekendEnabled != other.weekendEnabled
                || !weekendStartTime.equals(other.weekendStartTime) || !weekendEndTime.equals(other.weekendEndTime);
    }
}
