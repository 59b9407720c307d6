// Stand-in for the network library's statistic of one request: its one-way time and the bytes
// that it received.
package anetwork.channel.statist;

public class StatisticData {
    public long oneWayTime_AEngine;
    public long totalSize;
}
