/*
 * Turns one request's traffic figures into a SingleFlowStatistic and commits it through the shared
 * AiCustomerViewModel instance. The private constructor registers SingleFlowStatistic there once,
 * so the registration comes before any commitFlow call can commit. commitFlow skips requests with
 * no traffic, splits the refer into refer and biz, shortens long cache keys and falls back to the
 * refer when no activity is given.
 */
package com.taobao.analysis.flow;

import android.text.TextUtils;

import c3.AiCustomerViewModel;

import com.taobao.analysis.stat.SingleFlowStatistic;
import com.taobao.analysis.util.NetAnalyUtils;

/**
 * 单个请求维度流量统计
 */
public class SingleFlowReport {

	private static final String TAG = "NWAnalysis.SingleFlow";

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SingleFlowReport flowReport = null;


	private SingleFlowReport() {
		AiCustomerViewModel.getInstance().register(SingleFlowStatistic.class);
	}

	public static SingleFlowReport getInstance() {
		if (flowReport == null) {
			synchronized (SingleFlowReport.class) {
				if (flowReport == null) {
					flowReport = new SingleFlowReport();
				}
			}
		}
		return flowReport;
	}

	/**
	 * 提交单个请求流量
	 *
	 * @param refer       referUrl
	 * @param isbackGroud 是否后台
	 * @param protocol    协议
	 * @param cacheKey    请求标识，过长时会被转换
	 * @param activity    所在页面
	 * @param url         请求url
	 * @param upstream    上行流量
	 * @param downstream  下行流量
	 */
	public void commitFlow(String refer, boolean isbackGroud, String protocol, String cacheKey, String activity,
			String url, long upstream, long downstream) {
		// A request with zero traffic both ways records nothing; negative values are not filtered
		// here.
		if (upstream == 0 && downstream == 0) {
			return;
		}
		String new_refer = null;
		String biz = null;
		// A null or empty refer becomes "other" and biz stays null.
		if (TextUtils.isEmpty(refer)) {
			new_refer = "other";
		} else {
			String[] temp = NetAnalyUtils.splitRefer(refer);
			new_refer = temp[0];
			// Only the first two split parts are used, so biz stays null when the split yields a
			// single part.
			if (temp.length >= 2) {
				biz = temp[1];
			}
		}
		String cacheUrl = null;
		if (!TextUtils.isEmpty(cacheKey)) {
			// Keys of 128 characters or more go through convertUrl, while a 127-character key is
			// kept as is; an empty key leaves cacheUrl null.
			if (cacheKey.length() >= 128) {
				cacheUrl = NetAnalyUtils.convertUrl(cacheKey);
			} else {
				cacheUrl = cacheKey;
			}
		}
		String act = null;
		if (TextUtils.isEmpty(activity)) {
			// With an empty refer and a null activity, act ends up as "other".
			act = new_refer;
		} else {
			act = activity;
		}
		if (NetAnalyUtils.isLogger) {
			new StringBuilder().append("commitSingleFlow refer: ").append(new_refer).append(" biz:").append(biz)
					               .append(" isback: ").append(isbackGroud).append(" protocol:").append(protocol)
					               .append(" reqid:").append(cacheUrl).append(" acti:").append(act).append(" url:")
					               .append(url).append(" up:").append(upstream).append(" down:").append(downstream);
		}
		SingleFlowStatistic statistic = new SingleFlowStatistic(new_refer, biz, isbackGroud, protocol, cacheUrl, act,
				url, upstream, downstream);
		AiCustomerViewModel.getInstance().commitStat(statistic);
	}
}
