/*
 * Fills display attributes of sessions and messages from the JSON data of their attached accounts,
 * after the rest of the task chain has produced the node list. execute wraps next in a
 * SafeTaskObserver and hands it to executeContext.next. The observer's onData edits each node's
 * model in place and then passes the same list on through super.onData, while completion and
 * errors go straight through. Session nodes of types 101 and 103 get nickName as "title" and
 * headUrl as "headUrl" in their session data; message nodes get headUrl as "avatarUrl" in their
 * ext map.
 */
package com.taobao.message.platform.task.mapping;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of tasks; all the work happens in the
 * observer created on each execute call.
 */
public class AccountAttrMappingHandler implements TaskHandler<ListData, List<ContentNode>> {


      @Override
      public void execute(Task<ListData> task, TaskObserver<List<ContentNode>> next, ExecuteContext executeContext, CallContext callContext) {
          // The mapping is done in the observer rather than before calling next, so it acts on the
          // results coming back, not on the request held in task.
          executeContext.next(new SafeTaskObserver<List<ContentNode>>(next) {
              @Override
              public void onCompleted() {
                  super.onCompleted();
              }

              @Override
              public void onError(String errorCode, String errorMessage, Object postData) {
                  super.onError(errorCode, errorMessage, postData);
              }

              @Override
              public void onData(List<ContentNode> data, DataInfo dataInfo) {
                  /**
                   * account map 到属性 map中
                   */
                  if (data != null && !data.isEmpty()) {
                      for (ContentNode contentNode : data) {
                          // A session node with null entity data fails this test and falls through
                          // to the else-if, where isMessageNode decides whether it is touched.
                          if (contentNode.isSessionNode()&&contentNode.getEntityData()!=null) {
                              SessionModel sessionModel = (SessionModel) contentNode.getEntityData();
                              // Only session types 101 and 103 are mapped; sessions of any other
                              // type keep their session data as it is.
                              if(sessionModel.getType() != 103 &&sessionModel.getType() != 101){
                                  continue;
                              }
                              Account account = sessionModel.getAccount();
                              // Nothing is written when there is no account or its data string is
                              // null or empty.
                              if (account == null || TextUtils.isEmpty(account.getData())) {
                                  continue;
                              }
                              Map<String,String>sessionData =  sessionModel.getSessionData();

                              // The map is created and attached before parsing, so a session that
                              // gets this far ends up with a non-null session data map even if
                              // parsing then fails.
                              if(sessionData ==null){
                                  sessionData = new HashMap<>();
                                  sessionModel.setSessionData(sessionData);
                              }
                              try {
                                  // A parse failure, or a null result that would make getString
                                  // throw, is caught and only printed, so one bad account does not
                                  // stop the loop or the passing on of data.
                                  JSONObject jsonObject = JSON.parseObject(account.getData());
                                  String title = jsonObject.getString("nickName");
                                  // Empty values are skipped, so an existing title or headUrl is
                                  // kept rather than cleared; non-empty values overwrite it.
                                  if (!TextUtils.isEmpty(title)) {
                                      sessionData.put("title", title);
                                  }
                                  String headUrl = jsonObject.getString("headUrl");
                                  if (!TextUtils.isEmpty(headUrl)) {
                                      sessionData.put("headUrl", headUrl);
                                  }

                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          } else if (contentNode.isMessageNode()) {
                              MessageModel messageModel = (MessageModel) contentNode.getEntityData();
                              Account account = messageModel.getAccount();
                              if (account == null || TextUtils.isEmpty(account.getData())) {
                                  continue;
                              }

                              Map<String,String>ext = messageModel.getExt();
                              if(ext ==null){
                                  ext = new HashMap<>();
                                  messageModel.setExt(ext);
                              }

                              try {
                                  JSONObject jsonObject = JSON.parseObject(account.getData());
                                  // Message nodes only take the avatar: headUrl is stored under
                                  // the different key avatarUrl, and nickName is ignored here.
                                  String headUrl = jsonObject.getString("headUrl");
                                  if (!TextUtils.isEmpty(headUrl)) {
                                      ext.put("avatarUrl", headUrl);
                                  }

                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                  }
                  // Also reached for null and empty lists, passing on the same list object that
                  // was edited in place above.
                  super.onData(data, dataInfo);
              }
          });
      }

}
