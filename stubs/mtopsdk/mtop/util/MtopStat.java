// Stand-in for the gateway SDK's statistics of a streamed call (outside code).
package mtopsdk.mtop.util;

public class MtopStat extends MtopStatistics {
}
