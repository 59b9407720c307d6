/*
 * Plain holder of public fields describing a stream event's network, HTTP and server outcome plus
 * stats and headers; it has no methods.
 */
package com.taobao.tao.stream;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.MtopStat;

public class MtopBaseStreamEvent {
	public int netErrorCode;//错误码
	public int receivedDataCounts;//一共接收的数据量（bytes）
	public int responseCode;//服务端返回的HTTP status code
	public String retCode;//服务端返回ret码
	public String retMsg;
	public String mappingCode;//映射码
	public MtopStat mtopStat;
	public Map<String, List<String>> headerFields;
	
}
