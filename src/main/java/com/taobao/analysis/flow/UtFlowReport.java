/*
 * Adds traffic over many calls and passes the running totals to SingleFlowReport as background
 * traffic under refer "ut". Both methods lock the instance, so an add never interleaves with a
 * commit and reset.
 */
package com.taobao.analysis.flow;

/**
 * ut流量分阶段提交
 */
public class UtFlowReport {

	private static final String TAG = "NWAnalysis.UtFlow";
	private static volatile UtFlowReport flowReport = null;

	public static UtFlowReport getInstance() {
		if (flowReport == null) {
			synchronized (UtFlowReport.class) {
				if (flowReport == null) {
					flowReport = new UtFlowReport();
				}
			}
		}
		return flowReport;
	}

	private UtFlowReport() {
	}

	public synchronized void commitUtFlow(long upstream, long downstream) {
		ut_upstream += upstream;
		ut_downstream += downstream;
	}

	public synchronized void tryCommitUtFlow() {
		// When both totals are zero, commitFlow returns without committing, so the reset below
		// changes nothing.
		SingleFlowReport.getInstance().commitFlow("ut", true, null, null, null, null, ut_upstream, ut_downstream);
		ut_upstream = 0;
		ut_downstream = 0;
	}

	/**
	 * Running totals shared by both methods and guarded by the instance lock.
	 */
	private long ut_upstream = 0, ut_downstream = 0;

}
