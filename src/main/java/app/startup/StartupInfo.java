package app.startup;

/** This launch's figures that a request's statistic carries: when and how the app started. */
public class StartupInfo {
    public long launchTime;
    public long lastLaunchTime;
    public int startType;
    public int deviceLevel;
    public boolean fromExternal;
    public String speedBucket;
}
