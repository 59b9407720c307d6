/*
 * A mutable record of one task's run. It holds the task's name and id, numeric status and result
 * codes, a timestamp for each stage of scheduling, request, parsing and callback, and network
 * metrics such as host, sizes and retries. All fields are public and set directly. toString writes
 * every field in a fixed order and turns status and resultCode into names.
 */
package com.bralelix.service.task.task;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * 任务统计类
 */
public class TaskStats implements Serializable, Cloneable {

 /**
  * Static, so it is never part of the serialized form.
  */
 private static transient ISurgeon $surgeonFlag;
 public String name;
 public int id;
 /**
  * Values outside 0-4 print as an empty name in toString, e.g. status 7 gives ",status=".
  */
 public int status;     //0:PENDING, 1:RUNNING, 2:SUCCEED, 3:FAILED, 4:CANCELED
 /**
  * Any non-zero value, even one with no name such as 5, makes toString include resultMsg.
  */
 public int resultCode; //0:SUCCESS, 1:FAIL, 2:CANCEL
 /**
  * Printed only when resultCode is not 0; a null message prints as "null".
  */
 public String resultMsg;    //错误信息
 /**
  * Each long timestamp or metric stays 0 until assigned, so an unreached stage shows as 0 in
  * toString.
  */
 public long createTime;
 public long scheduleExecuteTime;   //调度器开始执行时间
 public long submitTime;            //提交时间
 public long executeTime;           //执行时间
 public long belverelRequestTime;   //发起netscene请求时间
 public long gdmnetRequestTime;     //gdmnet发起请求的时间
 public long doMtopRequestTime;     //doMtopRequest被调起的时间点
 public long mtopRequestTime;       //mtop发起请求的时间
 public long mtopRequestEndTime;    //mtop请求返回的时间
 public long mtopJsonParseTime;     //mtop数据解析开始解析的时间
 public long mtopJsonParseEndTime;  //mtop数据解析结束的时间
 public long doMtopRequestEndTime;  //doMtopRequest调用结束时间
 public long parseResponseTime;     //parseResponse的开始时间
 public long parseResponseEndTime;  //parseResponse的结束时间
 public long gdmnetRequestEndTime;  //gdmnet完成请求的时间
 public long belverelRequestEndTime;//完成netscene请求时间
 public long scheduleFinishTime;    //调度器完成时间
 public long taskDoneCallbackTime;  //task回调回去的时间
 public long taskDoneCallbackEndTime;  //taskDone回调方法执行结束的时间
 public long executeEndTime;            //执行结束时间
 public long callbackTime;              //回调给Task时间戳
 public long callbackEndTime;           //callback执行完成的时间戳
 public boolean isMainThreadCallback;   //是否在主线程中回调给task
 public boolean isSyncRequestMtop;      //mtop请求实际上是同步的还是异步的
 public boolean isSessionExpired;       //是否session过期

 public long mtopTotalTime;         //mtop的请求耗时
 public long mtopNetTotalTime;      //mtop的网络请求耗时
 public long mtopWaitExecuteTime;   //mtop被调用到执行的等待时间
 public long mtopComputeWuaTime; //mtop中计算WUA的时间
 public long mtopComputeMiniWuaTime; //mtop中计算MiniWUA的时间
 public long firstDataTime;         //返回Rsp第一个字节的耗时
 public long serverRT;              //server耗时
 public long recDataTime;           //返回Rsp数据接收完成信息耗时


 /**
  * Initialised to empty strings so toString prints nothing rather than "null" unless a caller
  * assigns null.
  */
 public String host = "";           //host
 public String ip_port = "";        //ip+port
 public boolean isSSL = false;      //是否走的SSL通道
 public String connectionType = ""; //网络类型
 public long oneWayTime_ANet;    //ANet的请求耗时
 public long sendWaitTime;       //上行等待时间
 public long processTime;        //ANet收到请求到返回的耗时
 public long sendSize;           //上行包大小
 public long recvSize;           //下行包大小
 public long dataSpeed;          //下载速度
 /**
  * Stays 0 unless the request code records retries.
  */
 public int retryTimes;          //重试次数

 /**
  * Equivalent to assigning name directly, since the field is public.
  */
 public void setName(String name){
    if (InstrumentAPI.support($surgeonFlag,"-1122453099")) {
       $surgeonFlag.surgeon$dispatch("-1122453099",new Object[]{this,name});
       return;
    }
  this.name = name;
 }


 @Override
 public String toString(){
  if (InstrumentAPI.support($surgeonFlag,"1976167866")) {
   return (String) $surgeonFlag.surgeon$dispatch("1976167866",new Object[]{this});
  }
  // Fields are joined with commas and no spaces, e.g. name "load", id 5, status 2, resultCode 0
  // begins "TaskStats [name=load,id=5,status=SUCCEED,resultCode=SUCCESS,createTime=".
  StringBuilder sb = new StringBuilder();
  sb.append("TaskStats [");
  sb.append("name=").append(name);
  sb.append(",id=").append(id);
  // The same variable holds both names, so it must be cleared before the second switch.
  String staInfo = "";
  switch (status) {
   case 0:
    staInfo = "PENDING";
    break;
   case 1:
    staInfo = "RUNNING";
    break;
   case 2:
    staInfo = "SUCCEED";
    break;
   case 3:
    staInfo = "FAILED";
    break;
   case 4:
    staInfo = "CANCELED";
    break;
  }
  sb.append(",status=").append(staInfo);     //0:PENDING, 1:RUNNING, 2:SUCCEED, 3:FAILED, 4:CANCELED
  // Without this reset, an unnamed resultCode such as 9 with status 2 would print SUCCEED as its
  // result.
  staInfo = "";
  switch (resultCode) {
   case 0:
    staInfo = "SUCCESS";
    break;
   case 1:
    staInfo = "FAIL";
    break;
   case 2:
    staInfo = "CANCEL";
    break;
  }
  sb.append(",resultCode=").append(staInfo); //0:SUCCESS, 1:FAIL, 2:CANCEL
  // Keeps successful runs free of a message.
  if(resultCode != 0){    //失败或取消情况下才包含异常信息
   sb.append(",resultMsg=").append(resultMsg);
  }
  // Fields follow in declaration order; a new field appears here only if a matching append is
  // added.
  sb.append(",createTime=").append(createTime);
  sb.append(",scheduleExecuteTime=").append(scheduleExecuteTime);   //调度器开始执行时间
  sb.append(",submitTime=").append(submitTime);          //提交时间
  sb.append(",executeTime=").append(executeTime);           //执行时间
  sb.append(",belverelRequestTime=").append(belverelRequestTime);   //发起netscene请求时间
  sb.append(",gdmnetRequestTime=").append(gdmnetRequestTime);     //gdmnet发起请求的时间
  sb.append(",doMtopRequestTime=").append(doMtopRequestTime);     //doMtopRequest被调起的时间点
  sb.append(",mtopRequestTime=").append(mtopRequestTime);       //mtop发起请求的时间
  sb.append(",mtopRequestEndTime=").append(mtopRequestEndTime);    //mtop请求返回的时间
  sb.append(",mtopJsonParseTime=").append(mtopJsonParseTime);     //mtop数据解析开始解析的时间
  sb.append(",mtopJsonParseEndTime=").append(mtopJsonParseEndTime);  //mtop数据解析结束的时间
  sb.append(",doMtopRequestEndTime=").append(doMtopRequestEndTime);  //doMtopRequest调用结束时间
  sb.append(",parseResponseTime=").append(parseResponseTime);     //parseResponse的开始时间
  sb.append(",parseResponseEndTime=").append(parseResponseEndTime);  //parseResponse的结束时间
  sb.append(",gdmnetRequestEndTime=").append(gdmnetRequestEndTime);  //gdmnet完成请求的时间
  sb.append(",belverelRequestEndTime=").append(belverelRequestEndTime);//完成netscene请求时间
  sb.append(",scheduleFinishTime=").append(scheduleFinishTime);    //调度器完成时间
  sb.append(",taskDoneCallbackTime=").append(taskDoneCallbackTime);  //task回调回去的时间
  sb.append(",taskDoneCallbackEndTime=").append(taskDoneCallbackEndTime);  //taskDone回调方法执行结束的时间
  sb.append(",executeEndTime=").append(executeEndTime);            //执行结束时间
  sb.append(",callbackTime=").append(callbackTime);              //回调给Task时间戳
  sb.append(",callbackEndTime=").append(callbackEndTime);              //callback执行完成的时间戳
  sb.append(",isMainThreadCallback=").append(isMainThreadCallback);         //是否在主线程中回调给task
  sb.append(",isSyncRequestMtop=").append(isSyncRequestMtop);         //mtop请求实际上是同步的还是异步的
  sb.append(",isSessionExpired=").append(isSessionExpired);         //是否session过期
  sb.append(",mtopTotalTime=").append(mtopTotalTime);         //mtop的请求耗时
  sb.append(",mtopNetTotalTime=").append(mtopNetTotalTime);      //mtop的网络请求耗时
  sb.append(",mtopWaitExecuteTime=").append(mtopWaitExecuteTime); //mtop被调用到开始执行的时间
  sb.append(",mtopComputeWuaTime=").append(mtopComputeWuaTime); //mtop中计算WUA的时间
  sb.append(",mtopComputeMiniWuaTime=").append(mtopComputeMiniWuaTime); //mtop中计算MiniWUA的时间
  sb.append(",firstDataTime=").append(firstDataTime);            //返回Rsp第一个字节的耗时
  sb.append(",serverRT=").append(serverRT);                   //server耗时
  sb.append(",recDataTime=").append(recDataTime);              //返回Rsp数据接收完成信息耗时
  // Strings are appended unescaped, so a value containing a comma or "=" blends into the
  // neighbouring fields.
  sb.append(",host=").append(host);          //host
  sb.append(",ip_port=").append(ip_port);       //ip+port
  sb.append(",isSSL=").append(isSSL);             //是否走的SSL通道
  sb.append(",connectionType=").append(connectionType);//网络类型
  sb.append(",oneWayTime_ANet=").append(oneWayTime_ANet);  //ANet的请求耗时
  sb.append(",sendWaitTime=").append(sendWaitTime);       //上行等待时间
  sb.append(",processTime=").append(processTime);        //ANet收到请求到返回的耗时
  sb.append(",sendSize=").append(sendSize);           //上行包大小
  sb.append(",recvSize=").append(recvSize);           //下行包大小
  sb.append(",dataSpeed=").append(dataSpeed);          //下载速度
  sb.append(",retryTimes=").append(retryTimes);          //重试次数
  // The closing bracket is appended only after all fields, so the output always ends with "]".
  sb.append("]");
  return sb.toString();
 }
}
