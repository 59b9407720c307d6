/*
 * Holds a streamed response's raw bytes, status codes, ret fields and headers in public fields,
 * with getters and two checks that judge the ret code through a_2.
 */
package com.taobao.tao.stream;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.a_2;
import mtopsdk.mtop.util.MtopStat;

public class MtopStreamResponse{
	public int netErrorCode;//错误码
	public int responseCode;
	public String retCode;
	public String retMsg;
	public byte[] bytedata;
	public MtopStat mtopStat;
	public Map<String, List<String>> headerFields;
	public String api;
	public String currentId;
	public String v;
	public String[] ret;

	public byte[] getBytedata() {
		return bytedata;
	}

	/**
	 * 获取网络错误码
	 * 
	 * @return 网络错误码
	 */
	public int getNetErrorCode() {
		return netErrorCode;
	}

	public int getResponseCode() {
			return responseCode;
	}

	/**
	 * 该API是否执行成功
	 * 
	 * @return true:API执行成功;false:API执行失败
	 */
	public boolean isApiSuccess() {
		// Both conditions must hold, so a response whose ret code passes a_2.l but whose bytedata
		// is null still counts as failure.
		return a_2.l(getRetCode()) && getBytedata()!=null;
	}

	/**
	 * 该API是否因为session失效导致执行失败
	 * 
	 * @return true or false
	 */
	public boolean isSessionInvalid() {
		// Depends only on the ret code; bytedata is not checked here.
		return a_2.k(getRetCode());
	}

	/**
	 * 获取API执行的retCode值
	 * 
	 * @return API返回的retCode
	 */
	public String getRetCode(){
		return retCode;
	}
}
