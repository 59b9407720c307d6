/*
 * Turns pushes from the IM server into calls on an IIChannelListener and sends acknowledgements
 * back through InetIO. doAction is the entry point: it switches on the command id, unpacks the
 * body with the matching protocol class, and turns message payloads into MessageItem lists through
 * getMessageFromMsgItemList or unpackTribeMessages. For several kinds it acks only when the
 * listener reports the push as handled. Offline batches take a longer path through
 * handleOfflineMsg and unpackOfflineMsg, which decode JSON, group messages by sender and kind, and
 * confirm the batch with ackOfflineMsg. The wxContext and imageService fields are shared by all
 * these paths.
 */
package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.ConnectionState;
import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.constant.MessageCollectionType;
import com.alibaba.mobileim.channel.constant.MessageStatus;
import com.alibaba.mobileim.channel.constant.PluginMsgType;
import com.alibaba.mobileim.channel.constant.TribeMsgType;
import com.alibaba.mobileim.channel.constant.TribeOperation;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendList;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfFwdMsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfOperationtip;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqFwdMsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.LogonSessionInfo;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgAck;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.MsgStatus;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyContactOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPluginAck;
import com.alibaba.mobileim.channel.itf.mimsc.ReadTimes;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsMessage;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsNtfCreateroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsNtfMessage;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsNtfUsersts;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspGetroominfo;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomInfo;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.itf.tribe.PushInviteTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeImageMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeNormalMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeSysMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeAckPacker;
import com.alibaba.mobileim.channel.itf.voip.VoipPrecall;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.message.card.CardActions;
import com.alibaba.mobileim.channel.message.card.CardMessageItem;
import com.alibaba.mobileim.channel.message.card.CardMessagePacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardPacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileContactSource;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.pub.IPublicPlatMsg;
import com.alibaba.mobileim.channel.message.pub.PublicPlatMsg;
import com.alibaba.mobileim.channel.message.pub.PublicPlatMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64Util;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ProcessUtils;
import com.taobao.statistic.TBS;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送
 *
 */
public class InetPush {
    private static final String TAG = InetPush.class.getSimpleName();
    private static final String TRIBE_ID_PREFIX = "chntribe";
    /**
     * Supplies the own account id for an appId, the server time and the login state. It is
     * dereferenced without a null check in unpackMessage, unpackTribeMessages, the VoIP and plugin
     * branches and forceDisconnect, so setWXConetxt must run before any of those are reached.
     */
    private WXContextDefault wxContext;
    /**
     * Sizes image previews and is handed to the public-platform and tribe image packers. When it
     * is null, generateImagePreViewUrl leaves the item untouched instead of failing.
     */
    private IImageMsgPacker imageService;

    /**
     * Confirms a forwarded message to the server with a SIP_CMD_ACK request that names the same
     * message id, sender and target, carrying an empty message body. doAction calls it only after
     * onVoipTransport returned true for an ImNtfFwdMsg push.
     */
    private void ackFwdMessage(long msgId, String sender, String to,int appId, int bizId) {
        ImReqFwdMsg imReqFwdMsg = new ImReqFwdMsg();
        imReqFwdMsg.setFormId(sender);
        imReqFwdMsg.setMsgId(msgId);
        imReqFwdMsg.setToId(to);
        imReqFwdMsg.setType(ImReqFwdMsg.SIP_CMD_ACK);
        imReqFwdMsg.setMessage("");
        InetIO.getInstance().asyncCall(ImReqFwdMsg.CMD_ID, imReqFwdMsg.packData(), 10, appId,bizId, 1, null);

    }

    /**
     * Confirms an offline batch so the server can move past it. With lastTime 12345 and dataType 3
     * the request data is {"lastMsgTime":"12345","count":"0","bizIds":"3"}. operId is "ackGet" or
     * "ackGet2", chosen in unpackOfflineMsg. The request goes out on 16777245, the same command id
     * on which doAction receives offline responses.
     */
    private void ackOfflineMsg(long lastTime,int appId,int dataType,String operId){
        LogUtil.info(TAG, "ackOfflineMsg lastTime:"+ lastTime);
        JSONObject object = new JSONObject();
        String reqData = "";
        try {
            object.put("lastMsgTime", String.valueOf(lastTime));
            object.put("count", "0");
            object.put("bizIds", String.valueOf(dataType));
            reqData = object.toString();
        } catch (JSONException e1) {
            reqData ="";
            e1.printStackTrace();
        }
        ImReqOfflinemsg imreqOfflineMsgAck = new ImReqOfflinemsg();
        imreqOfflineMsgAck.setReqData(reqData);
        imreqOfflineMsgAck.setOperation(operId);
        InetIO.getInstance().asyncCall(16777245, imreqOfflineMsgAck.packData(),10,appId,dataType, 1,null);
        LogUtil.info(TAG, "reqOfflineMsg");
    }


    /**
     * Builds a three-layer ack for a point-to-point push. A MsgStatus marked received is packed
     * into a MsgAck of type 0 carrying ackResult (0 handled, 1 not handled). That is packed into
     * an ImReqSendimmessage with msgType 18, addressed back to the original sender and reusing the
     * pushed message id. The result is sent on command 16777249.
     */
    private void ackP2PMessage(long msgId, String sender, int appId, int bizId, byte ackResult) {
        MsgStatus msgStatus = new MsgStatus();
        msgStatus.setStatus(MessageStatus.received.getValue());
        byte[] pushMsgStatus = msgStatus.packData();
        MsgAck msgAck = new MsgAck();
        msgAck.setType((byte)0);
        msgAck.setMessage(pushMsgStatus);
        msgAck.setAckResult(ackResult);
        byte[] pushMsgAck = packAckMsg(msgAck);
        ImReqSendimmessage imReqSendimmessage = new ImReqSendimmessage(appId);
        imReqSendimmessage.setMsgId(msgId);
        imReqSendimmessage.setTargetId(sender);
        imReqSendimmessage.setType((byte) 0);
        imReqSendimmessage.setMsgType((byte) 18);
        imReqSendimmessage.setMessage(pushMsgAck);
        InetIO.getInstance().asyncCall(16777249, imReqSendimmessage.packData(), 10, appId, bizId, 1, null);
        LogUtil.info(TAG, "reqConfirmMessage invalid");
    }

    /**
     * Uses the same envelope as ackP2PMessage, but the inner MsgAck type is the plugin type's
     * value and its body is a NotifyPluginAck naming the plugin, item and own uid. The plugin id
     * is narrowed from long to int, so only its low 32 bits travel in the ack.
     */
    private void ackPluginMessage(PluginMsgType type, long msgId, long plugid, String itemid, String sender, String uid, int appId, int bizId, byte ackResult){
        NotifyPluginAck notifyPluginAck = new NotifyPluginAck();
        notifyPluginAck.setItemid(itemid);
        notifyPluginAck.setPluginid((int)plugid);
        notifyPluginAck.setUid(uid);
        byte[] data = notifyPluginAck.packData();
        MsgAck msgAck = new MsgAck();
        msgAck.setType((byte)type.getValue());
        msgAck.setMessage(data);
        msgAck.setAckResult(ackResult);
        byte[] pushMsgAck = packAckMsg(msgAck);
        ImReqSendimmessage imReqSendimmessage = new ImReqSendimmessage(appId);
        imReqSendimmessage.setMsgId(msgId);
        imReqSendimmessage.setTargetId(sender);
        imReqSendimmessage.setType((byte) 0);
        imReqSendimmessage.setMsgType((byte) 18);
        imReqSendimmessage.setMessage(pushMsgAck);
        InetIO.getInstance().asyncCall(16777249, imReqSendimmessage.packData(), 10, appId, bizId, 1, null);
        LogUtil.info(TAG, "ackPluginMessage invalid");
    }

    /**
     * Builds the same SIP_CMD_ACK as ackFwdMessage, but addresses it from and to the parties named
     * in the VoipPrecall, and sets the message body to null rather than empty. It is sent only
     * after onVoipPrecall returned true for an online precall.
     */
    private void ackPrecallMessage(long msgId, String from, String to,int appId, int bizId) {
        ImReqFwdMsg imReqFwdMsg = new ImReqFwdMsg();
        imReqFwdMsg.setFormId(from);
        imReqFwdMsg.setMsgId(msgId);
        imReqFwdMsg.setToId(to);
        imReqFwdMsg.setType(ImReqFwdMsg.SIP_CMD_ACK);
        imReqFwdMsg.setMessage(null);
        InetIO.getInstance().asyncCall(ImReqFwdMsg.CMD_ID, imReqFwdMsg.packData(), 10, appId,bizId, 1, null);

    }

    /**
     * Wraps a TribeAckPacker, which names the acked operation and its ackId, inside an ImReqTribe
     * whose own operation is tribeAck, and sends it on command 16777473. notifyTribeMsg calls it
     * for invites and tribe messages that the listener accepted.
     */
    private void ackTribeMessage(TribeOperation operation, String ackId,int appId, int bizId) {
        TribeAckPacker packer = new TribeAckPacker();
        packer.setAck2operation(operation.name());
        packer.setAckId(ackId);
        ImReqTribe imReqTribe = new ImReqTribe();
        imReqTribe.setOperation(TribeOperation.tribeAck.name());
        imReqTribe.setReqData(packer.packData());
        InetIO.getInstance().asyncCall(16777473, imReqTribe.packData(),
                10, appId,bizId, 1, null);
        LogUtil.info(TAG, "reqAckTribeMsg");
    }

    /**
     * Asks imageService for preview dimensions based on the original size parsed from the url. It
     * stores those dimensions on the item and appends them to the item text, so text "abc" with a
     * 120x90 preview becomes "abc&thumb_width=120&thumb_height=90". A RemoteException leaves
     * width, height and text unchanged.
     */
    private void generateImagePreViewUrl(MessageItem item, String url){
        LogUtil.debug(TAG, "generateImagePreViewUrl " + imageService);
        if(imageService != null){
            Rect imageSize = generateImageSize(url);
            try {
                Rect rect = imageService.getPreImageSize(imageSize);
                item.setWidth(rect.width());
                item.setHeight(rect.height());
                item.setText(item.getText()+"&thumb_width="+rect.width()+"&thumb_height="+rect.height());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the original image size from the url's query string into a Rect whose right and bottom
     * hold width and height. For "x?width=300&height=200" the result measures 300 by 200. Without
     * exactly one "?" the default (0,0,-1,-1) comes back, which measures -1 by -1.
     */
    private Rect generateImageSize(String url){
        Rect rect = new Rect(0, 0, -1, -1);
        if(!TextUtils.isEmpty(url)){
            String[] split = url.split("\\?");
            if(split!=null && split.length==2){
                String tempString = split[1];
                if(tempString!=null){
                    String[] splitParams = tempString.split("&");
                    if(splitParams!=null && splitParams.length>0){
                        for(String str:splitParams){
                            if(str!=null){
                                String[] params = str.split("=");
                                // Pairs that do not split into exactly two parts are ignored. That
                                // includes "width=", because String.split drops the trailing empty
                                // string. Non-digit values are rejected by isDigitsOnly, so such a
                                // dimension keeps its default -1.
                                if(params!=null && params.length==2){
                                    if(params[0].equals("width")){
                                        if(TextUtils.isDigitsOnly(params[1])){
                                            rect.right = Integer.parseInt(params[1]);
                                        }
                                    }else if(params[0].equals("height")){
                                        if(TextUtils.isDigitsOnly(params[1])){
                                            rect.bottom = Integer.parseInt(params[1]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rect;
    }

    /**
     * Turns the MsgItems of one pushed MessageBody into MessageItems, choosing the subclass by
     * subType: 20 gives a card, 13 a public-platform message, 52 a profile card, anything else a
     * plain item. Each produced item gets an id counted up from msgId2. The sender goes into
     * title, the nickname into content, the subType into status, the url into text, the play time
     * into count, the file size into id, and the data both into description and, as raw bytes,
     * into data. toOffLine drops subType 49 items.
     */
    private List getMessageFromMsgItemList(long msgId2,long sendTime, String sender, String nickName, List list, boolean toOffLine) {
        List itemList = new ArrayList();
        if (list != null) {
            boolean needTrim = false;
            Iterator iterator = list.iterator();
            final long msgId = msgId2;
            // First pass: if any non-null item has a non-zero subType, needTrim is set, and
            // whitespace-only items are dropped in the second pass. A body of only subType 0 items
            // keeps even blank text.
            while(iterator.hasNext()){
                MsgItem item = (MsgItem)iterator.next();
                if(item != null && item.getSubType() != 0){
                    needTrim = true;
                    break;
                }
            }
            iterator = list.iterator();
            // Ids are consumed before the switch, so an item later skipped by continue (a bad case
            // 7 JSON or an offline case 49) still uses up a number. With msgId2 100 and three
            // items where the second is skipped, the kept items get 100 and 102.
            long msgId3 = msgId;
            while (iterator.hasNext()) {
                MsgItem msgItem = (MsgItem)iterator.next();
                if (msgItem != null) {
                    // Only items with data whose receiver flag has its lowest bit set are
                    // converted; the rest are dropped without using an id.
                    if ((msgItem.getData() != null) && (msgItem.getReceiverFlag() & 1) == 1) {
                        String content = new String(msgItem.getData());
                        if (needTrim && isEmptyContent(content)) {
                            LogUtil.debug(TAG, "content trim");
                        } else {
                            MessageItem messageItem;
                            byte subType = msgItem.getSubType();
                            if (subType == 20) {
                                messageItem = new CardMessageItem(msgId3);
                                msgId3++;
                            } else if (subType == 13) {
                                messageItem = (MessageItem)new PublicPlatMsg(msgId3);
                                msgId3++;
                            }else if(subType == 52) {
                                messageItem = (MessageItem)new ProfileMessageItem(msgId3);
                                msgId3++;
                            }else {
                                messageItem = new MessageItem(msgId3);
                                msgId3++;
                            }
                            messageItem.setTimestamp(sendTime);
                            messageItem.setTitle(sender);
                            messageItem.setContent(nickName);
                            // Status carries the subType, which is why callers such as doAction
                            // test getStatus() against 49 and unpackOfflineMsg passes it to
                            // ChannelStrategy.isBiz_WW_P2P.
                            messageItem.setStatus(msgItem.getSubType());
                            messageItem.setText(msgItem.getUrl());
                            messageItem.setCount(msgItem.getPlayTime());
                            messageItem.setId(msgItem.getFileSize());
                            messageItem.setDescription(content);
                            messageItem.setData(msgItem.getData());
                            switch (subType) {
                                case 1:
                                    messageItem.setDescription(content);
                                    generateImagePreViewUrl(messageItem, content);
                                    break;
                                case 7:
                                    // Subtype 7 content is JSON with "md5" and a URL-encoded
                                    // "origfile". The decoded url replaces the description and
                                    // drives the preview, and the md5 goes into extra.
                                    try {
                                        JSONObject json = new JSONObject(content);
                                        String md5Str = json.getString("md5");
                                        String originUrl = URLDecoder.decode(json.getString("origfile"));
                                        if(md5Str!=null && originUrl!=null){
                                            messageItem.setDescription(originUrl);
                                            generateImagePreViewUrl(messageItem, originUrl);
                                            messageItem.setExtra(md5Str);
                                        }
                                    } catch (JSONException e) {
                                        LogUtil.error(TAG, "ww image json",e);
                                        e.printStackTrace();
                                        // A malformed subtype 7 payload skips this item entirely
                                        // rather than adding it with raw content.
                                        continue;
                                    }
                                    break;
                                case 8:
                                    ProcessUtils.unpackContent(content, messageItem);
                                    break;
                                case 13:
                                    PublicPlatMsgPacker rspData = new PublicPlatMsgPacker((IPublicPlatMsg)messageItem, imageService);
                                    // For subtypes 13, 20 and 52 the packer fills the typed item.
                                    // A return of 0 clears the raw data, so any item that still
                                    // carries data after this switch failed to unpack.
                                    if (rspData.unpackData(content) == 0) {
                                        messageItem.setData((byte[])null);
                                    }
                                    break;
                                case 20:
                                    byte[] data = msgItem.getData();
                                    if (new CardMessagePacker((CardActions)messageItem).unpackData(data) == 0) {
                                        messageItem.setData((byte[])null);
                                    }
                                    break;
                                case 49:
                                    // Subtype 49 items are kept for live pushes, where doAction
                                    // routes them to onVoipTransport, and dropped from offline
                                    // batches.
                                    if(toOffLine){
                                        continue;
                                    }
                                    break;
                                case 52:
                                    if (new ProfileCardPacker((ProfileContactSource) messageItem).unpackData(content) == 0) {
                                        messageItem.setData((byte[])null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            itemList.add(messageItem);
                        }
                    }
                }
            }
            return itemList;
        }
        return itemList;
    }

    /**
     * Converts one server ReadTimes into a ReadTimeItem, or returns null for null input. A
     * "chntribe" contact loses that prefix and gets the read flag, and the read flag is what later
     * selects tribe unpacking. A prefixed id is shortened, and anything else is kept as is. Read
     * time, message count and timestamp are copied into readTime, length and position.
     */
    private ReadTimeItem getReadTimeItem(ReadTimes readTime,int appId) {
        if (readTime == null) {
            return null;
        }
        ReadTimeItem readTimeItem = new ReadTimeItem();
        String contact = readTime.getContact();
        if (!TextUtils.isEmpty(contact)) {
            if (contact.startsWith("chntribe")) {
                readTimeItem.setLabel(contact.replaceFirst("chntribe",""));
                readTimeItem.setRead(true);
            } else if (AccountUtils.isPrefixedId(contact)) {
                readTimeItem.setLabel(AccountUtils.toShortId(contact));
            } else {
                readTimeItem.setLabel(contact);
            }
        }
        readTimeItem.setReadTime(readTime.getLastmsgTime());
        readTimeItem.setLength(readTime.getMsgCount());
        readTimeItem.setPosition(readTime.getTimestamp());
        // The last message is attached only for tribes that have one, or for labels that are
        // point-to-point or public accounts. Other contacts get an item with no message. The
        // point-to-point branch unpacks using the original contact, not the shortened label.
        if (readTimeItem.isRead() && readTime.getLastMessage() != null) {
            readTimeItem.setMessageItem(unpackTribeReadTimeMessage(readTime,appId));
        } else if(AccountUtils.isP2PAccount(readTimeItem.getLabel()) || AccountUtils.isPublicAccount(readTimeItem.getLabel())){//点对点和公共服务
            readTimeItem.setMessageItem(unpackReadTimeMessage(readTime,appId));
        }
        return readTimeItem;
    }

    /**
     * Maps every ReadTimes to an item through getReadTimeItem, dropping null entries. A null input
     * list yields an empty list rather than null.
     */
    private List getReadTimeItemList(List contacts,int appId) {
        List readTimeItemList = new ArrayList();
        if (contacts != null) {
            Iterator iterator = contacts.iterator();
            while (iterator.hasNext()) {
                ReadTimes readTime = (ReadTimes)iterator.next();
                ReadTimeItem readTimeItem = getReadTimeItem(readTime,appId);
                if (readTimeItem != null) {
                    readTimeItemList.add(readTimeItem);
                }
            }
            return readTimeItemList;
        }
        return readTimeItemList;
    }

    /**
     * Forwards one session's platform, device type and status to onOtherPlatformLoginStateChange.
     * A null info or listener is ignored, and a RemoteException is only printed.
     */
    private void handleLogonSessionInfo(IIChannelListener listener,LogonSessionInfo info){
        if (info != null && listener != null) {
            try {
                listener.onOtherPlatformLoginStateChange(info.getAppId(), info.getDevtype(), info.getStatus());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks an offline-message response and hands its JSON to unpackOfflineMsg. It returns that
     * method's result, which is true only when something was reported handled. It returns false on
     * a null body, an unpack failure, a non-zero retcode, an operation other than "get" or "get2",
     * empty response data, or a JSON or remote error. doAction reacts to false by pushing empty
     * maps.
     */
    private boolean handleOfflineMsg(IIChannelListener listener,byte[] body, int appId, int bizId, String requestId, boolean isNeedRemind){
        if (body == null) {
            return false;
        }
        ImRspOfflinemsg imreqOfflineMsg = new ImRspOfflinemsg();
        if( imreqOfflineMsg.unpackData(body)!=0){
            LogUtil.error(TAG, "ImReqOfflinemsg unpack fail",new RuntimeException());
            return false;
        }else{
            if(imreqOfflineMsg.getRetcode() == 0 && !TextUtils.isEmpty(imreqOfflineMsg.getOperations())){
                if (("get".equals(imreqOfflineMsg.getOperations()) || "get2".equals(imreqOfflineMsg.getOperations()))
                        && !TextUtils.isEmpty(imreqOfflineMsg.getRspData())) {
                    String rspData = imreqOfflineMsg.getRspData();
                    JSONObject json;
                    try {
                        json = new JSONObject(rspData);
                        // leftCount and lastTime are required. If either key is missing, the
                        // JSONException makes the whole batch count as unhandled.
                        int leftCount = json.getInt("leftCount");
                        long lastTime = json.getLong("lastTime");
                        boolean unpackOfflineMsg = unpackOfflineMsg(listener, json, lastTime, appId, bizId, requestId, isNeedRemind);
                        // onOfflineMessageMore runs after the batch has been delivered and acked,
                        // telling the listener how many messages remain and from which time to
                        // continue.
                        if (leftCount > 0 && listener != null) {
                            listener.onOfflineMessageMore(leftCount, lastTime);
                        }
                        return unpackOfflineMsg;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                LogUtil.error(TAG, "imRspOfflinmsg retcode fail"+imreqOfflineMsg.getRetcode()+"opreation"+imreqOfflineMsg.getOperations(),new RuntimeException());
            }
            return false;
        }
    }

    /**
     * Returns true for null or for text made only of spaces, newlines, carriage returns and tabs,
     * so " \n\t" counts as empty and " a " does not. Other whitespace characters are not stripped.
     */
    private boolean isEmptyContent(String content){
        boolean result = false;
        if(content == null){
            result = true;
        }else{
            content = content.replace(" ", "");
            content = content.replace("\n", "");
            content = content.replace("\r", "");
            content = content.replace("\t", "");

            if(content.length()==0){
                result = true;
            }else{
                result = false;
            }
        }

        return result;
    }

    /**
     * Dispatches a tribe push by operation name. An invite goes to onTribeInvite and is acked only
     * if the listener accepts it. A tribe message is split into ordinary and system messages, and
     * the ack is sent if either listener callback returns true. PCOnlineStatusNotify is turned
     * into a synthetic desktop session change. Both the live ImNtfTribe path and offline case 6
     * arrive here.
     */
    private void notifyTribeMsg(IIChannelListener listener, String operation, String operationData, int appId, int bizId, String requestId, boolean isNeedRemind) throws RemoteException {
        TribeOperation value;
        // Enum.valueOf throws for a null or unknown operation name; either way the push is dropped
        // without an ack.
        try {
            value = Enum.valueOf(TribeOperation.class, operation);
        } catch (IllegalArgumentException e) {
            return;
        } catch (NullPointerException e2) {
            return;
        }

        if(IMChannel.DEBUG){
            LogUtil.debug(TAG, "notifyTribeMsg:" + operationData);
        }

        if (TribeOperation.inviteTribe.equals(value)) {
            PushInviteTribePacker packer = new PushInviteTribePacker();
            packer.unpackData(operationData);
            if(listener!=null && listener.onTribeInvite(packer.getTid(), packer.getName(), packer.getManager(),
                    packer.getRecommender(), packer.getValidatecode(), requestId, isNeedRemind)){
                ackTribeMessage(TribeOperation.inviteTribe, packer.getAckId(), appId, bizId);
            }else{
                LogUtil.warn(TAG, "listener is null");
            }
        } else if (TribeOperation.tribeMsg.equals(value)) {
            // The packer is unpacked here only for tid and ackId; unpackTribeMessages parses the
            // same operationData again to build the message lists.
            PushTribeMsgPacker packer = new PushTribeMsgPacker();
            packer.unpackData(operationData);
            long tid = packer.getTid();
            String ackId = packer.getAckId();

            List messages = new ArrayList();
            List sysMessages = new ArrayList();
            unpackTribeMessages(value, operationData, messages, sysMessages,appId);
            boolean needAck = false;
            if(listener!=null){
                needAck = listener.onTribeMessage(tid, messages, requestId, isNeedRemind);
                // onTribeSysMessage is called even when onTribeMessage already asked for an ack,
                // so system messages are delivered in every case.
                boolean sysNeedAck = listener.onTribeSysMessage(tid, sysMessages, requestId, isNeedRemind);
                if(!needAck){
                    needAck = sysNeedAck;
                }
            }
            if(needAck){
               ackTribeMessage(TribeOperation.tribeMsg, ackId,appId, bizId);
            }

        } else if (TribeOperation.PCOnlineStatusNotify.equals(value)) {
            // Only "0" and "1" are accepted; any other payload returns without notifying. The
            // session built below uses device type 0 and app id 6, and handleLogonSessionInfo
            // passes both values through.
            byte status = LoginState.online.getValue();
            if("0".equals(operationData)){
                status = LoginState.offline.getValue();
            }else if("1".equals(operationData)){
                status = LoginState.online.getValue();
            }else{
                return;
            }

            LogonSessionInfo info = new LogonSessionInfo();
            info.setDevtype((byte)0);
            info.setAppId((byte)6);//表示pc登录平台
            info.setStatus(status);
            handleLogonSessionInfo(listener, info);
        }
    }

    private byte[] packAckMsg(MsgAck message) {
        return message.packData();
    }

    /**
     * Decodes the push's MessageBody and converts its items. For msgType 16 the sender recorded on
     * the items is the own account id for appId rather than the push's sendId. A push without a
     * body returns null, which callers treat like an empty list.
     */
    private List unpackMessage(ImNtfImmessage imNtfImmessage,int appId) {
        byte[] msgBody = imNtfImmessage.getMessage();
        if (msgBody == null) {
            return null;
        }
        MessageBody messageBody = new MessageBody();
        messageBody.unpackData(msgBody);
        if (imNtfImmessage.getMsgType() == 16) {
            return getMessageFromMsgItemList(imNtfImmessage.getMsgId(), imNtfImmessage.getSendTime(), wxContext.getId(appId),
                    imNtfImmessage.getNickName(), messageBody.getMessageList(), false);
        }
        return getMessageFromMsgItemList(imNtfImmessage.getMsgId(),imNtfImmessage.getSendTime(), imNtfImmessage.getSendId(),
               imNtfImmessage.getNickName(), messageBody.getMessageList(), false);
    }

    /**
     * Decodes one JSON batch of offline messages and delivers it in grouped form. Returns true
     * only if some listener callback reported handling, and only in that case may "ackGet" be
     * sent. The bizId and isNeedRemind parameters are overwritten while processing. bizId ends up
     * holding the bizId of the last entry processed that carried one, which is what the callbacks
     * and acks below receive.
     */
    private boolean unpackOfflineMsg(IIChannelListener listener, JSONObject jsonObject, long lastTime,int appId, int bizId, String requestId,boolean isNeedRemind) {
        if(IMChannel.DEBUG){
            LogUtil.debug(TAG, "unpackOfflineMsg"+jsonObject);
        }
        try {
            // isDingDong stays true only while every message is a plain chat item whose status
            // ChannelStrategy.isBiz_WW_P2P accepts. Any other item, or any contact, call, room,
            // plugin, recommendation or tribe entry, clears it. When cleared, the remind flag is
            // reset further down.
            boolean isDingDong = true;
            int retcode = jsonObject.getInt("retcode");
            if (retcode != 0) {
                LogUtil.warn(TAG, "offline json ret=" + retcode);
                return false;
            }
            if (!jsonObject.has("rsp_data")) {
                return false;
            }
            JSONArray messageList = jsonObject.getJSONArray("rsp_data");
            if (messageList != null) {
                boolean hasOtherBizMsg = false;
                boolean bReportOffLine = false;
                Map messageListFromPerson = new LinkedHashMap();
                Map messageListFromBgPerson = new LinkedHashMap();
                Map messageListFromService = new LinkedHashMap();
                List notifyPluginList = new ArrayList();
                Set roomList = new HashSet();
                List friendRecommends = new ArrayList();
                Map<String, NotifyContactOperate> notifyContactOper = new HashMap<String, NotifyContactOperate>();

                // The array is walked from the last entry to the first. The LinkedHashMaps
                // therefore order senders by where they first appear in that reversed walk, and a
                // sender's messages are appended in that same order.
                for (int i = messageList.length() - 1; i >= 0; i--) {
                    JSONObject offlineMsg = messageList.optJSONObject(i);
                    if (offlineMsg != null) {
                        String data = offlineMsg.getString("data");
                        String fromNickName = null;
                        // Nickname and loginId arrive Base64 encoded and are decoded into
                        // platform-default strings. A missing nickname stays null.
                        if (offlineMsg.has("nickname")) {
                            fromNickName = offlineMsg.getString("nickname");
                        }
                        if (fromNickName != null) {
                            byte[] usedBytes = Base64Util.decode(fromNickName, 0);
                            fromNickName = new String(usedBytes);
                        }
                        // An entry whose bizId is not Biz_PAMSG_P2P marks the batch as mixed. That
                        // decides which of the two acks at the end may be sent.
                        if (offlineMsg.has("bizId")) {
                            bizId = offlineMsg.getInt("bizId");
                            if (bizId != MessageCollectionType.Biz_PAMSG_P2P.getValue()) {
                                hasOtherBizMsg = true;
                            }
                        }
                        String sender = offlineMsg.getString("loginId");
                        if (sender != null) {
                            byte[] usedBytes = Base64Util.decode(sender, 0);
                            sender = new String(usedBytes);
                        }
                        long sendTime = offlineMsg.getLong("gmtSend");
                        int msgType = offlineMsg.getInt("msgType");
                        long msgId = offlineMsg.getLong("msgId");
                        byte[] bytes = null;
                        // Undecodable data is reported to the statistics event and skipped; the
                        // rest of the batch continues.
                        try {
                            bytes = Base64Util.decode(data, 0);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            if (data != null) {
                                TBS.Ext.commitEvent(24212, new String(data));
                            }
                            continue;
                        }
                        LogUtil.debug(TAG, "msgType" + msgType);
                        switch (msgType) {
                            case 0:
                            case 16:
                                String postSid;
                                List loginMessageList;
                                // The sender becomes a long id before grouping. Timestamps are
                                // divided by 1000, so a gmtSend of 12345678 gives items the
                                // timestamp 12345.
                                String id = AccountUtils.toLongId(sender);
                                postSid = id;

                                MessageBody messageBody = new MessageBody();
                                messageBody.unpackData(bytes);
                                loginMessageList = getMessageFromMsgItemList(msgId, sendTime / 1000, postSid, fromNickName, messageBody.getMessageList(), true);
                                for (MessageItem item : (List<MessageItem>) loginMessageList) {
                                    item.setRead(true);
                                    if (isDingDong && !ChannelStrategy.isBiz_WW_P2P(item.getStatus())) {
                                        isDingDong = false;
                                    }
                                }
                                // Public accounts, background point-to-point (Biz_BG_P2P) and all
                                // other senders each get their own map. A sender already present
                                // has the new items appended to its existing list.
                                if (AccountUtils.isPublicAccount(postSid)) {
                                    List publicPlatMsg = (List) messageListFromService.get(postSid);
                                    if (publicPlatMsg != null) {
                                        publicPlatMsg.addAll(loginMessageList);
                                    } else {
                                        messageListFromService.put(postSid, loginMessageList);
                                    }
                                } else if (bizId == MessageCollectionType.Biz_BG_P2P.getValue()) {
                                    List listFromBgPerson = (List) messageListFromBgPerson.get(postSid);
                                    if (listFromBgPerson != null) {
                                        listFromBgPerson.addAll(loginMessageList);
                                    } else {
                                        messageListFromBgPerson.put(postSid, loginMessageList);
                                    }

                                } else {
                                    List listFromPerson = (List) messageListFromPerson.get(postSid);
                                    if (listFromPerson != null) {
                                        listFromPerson.addAll(loginMessageList);
                                    } else {
                                        messageListFromPerson.put(postSid, loginMessageList);
                                    }
                                }
                                break;
                            case 1:
                                isDingDong = false;
                                NotifyContactOperate contactOperate = new NotifyContactOperate();
                                contactOperate.unpackData(bytes);
                                // Keyed by sender, so when one sender has several contact
                                // operations only the last one processed survives. Because of the
                                // reversed walk, that is the one nearest the start of the array.
                                notifyContactOper.put(sender, contactOperate);
                                break;
                            case 19:
                                isDingDong = false;
                                VoipPrecall voipPrecall = VoipPrecall.parserVoipPrecall(new String(bytes));
                                // Offline precalls pass true where the live path passes false, and
                                // whether a call is still ringing is judged from the server time
                                // in seconds. An accepted precall counts toward the batch ack.
                                if (voipPrecall != null && listener != null
                                        && listener.onVoipPrecall(msgId, voipPrecall.getFrom(), null, true,
                                        voipPrecall.isCalling(wxContext.getServerTime() / 1000))) {
                                    bReportOffLine = true;
                                }
                                break;
                            case 2:
                                isDingDong = false;
                                JSONObject json = new JSONObject(new String(bytes));
                                int operation_type = json.getInt("type");
                                // Every room entry records its room id, and the HashSet collapses
                                // duplicates without keeping any order. Only type 1 entries, room
                                // creation, are also reported through onCreateRoom with the parsed
                                // member list.
                                roomList.add(sender);
                                if (operation_type == 1) {
                                    String creater = json.getString("creater");
                                    int memberTimes = json.getInt("memberTimes");
                                    JSONArray members = json.getJSONArray("memberList");
                                    List roomMemberList = new ArrayList();
                                    if (members != null) {
                                        int iLen = members.length();
                                        for (int j = 0; j < iLen; j++) {
                                            JSONObject jsonMember = members.optJSONObject(j);
                                            if (jsonMember != null) {
                                                String userid = jsonMember.getString("userid");
                                                String nickname = jsonMember.getString("nickname");
                                                RoomUserInfo userInfo = new RoomUserInfo();
                                                userInfo.setUserId(userid);
                                                userInfo.setNickName(nickname);
                                                roomMemberList.add(userInfo);
                                            }
                                        }
                                    }
                                    if (listener != null && listener.onCreateRoom(sender, creater, memberTimes, 0, roomMemberList)) {
                                        bReportOffLine = true;
                                    }
                                }
                                break;
                            case 4:
                                NotifyPlugin pluginItem = new NotifyPlugin();
                                pluginItem.unpackData(bytes);
                                isDingDong = false;
                                if (notifyPluginList != null) {
                                    notifyPluginList.add(pluginItem);
                                }
                                break;
                            case 5:
                                FriendRecommendList friendRecommend = new FriendRecommendList();
                                friendRecommend.unpackData(bytes);
                                isDingDong = false;
                                friendRecommends.addAll(friendRecommend.getItems());
                                break;
                            case 6:
                                JSONObject tribeMsg = new JSONObject(new String(bytes));
                                String toIdOfTribe = tribeMsg.getString("operation");
                                String opData = tribeMsg.getString("opData");
                                // Tribe entries are dispatched immediately with their own ack
                                // path, using this entry's bizId, and are reminded only when appId
                                // is 2. They do not affect bReportOffLine.
                                notifyTribeMsg(listener, toIdOfTribe, opData, appId, bizId, requestId, appId == 2);
                                isDingDong = false;
                                break;
                            case 7:
                                break;
                            default:
                                break;
                        }
                    }
                }
                boolean bgMessagesHandled = false;
                if(listener!=null){
                    // If anything beyond plain chat arrived, reminding is decided solely by appId
                    // being 2. Otherwise the caller's isNeedRemind is kept.
                    if(!isDingDong){
                        isNeedRemind = appId == 2 ? true:false;
                    }
                    // Background messages are delivered first, and their result only feeds
                    // bgMessagesHandled. It never sets bReportOffLine, so they cannot trigger the
                    // "ackGet" ack.
                    bgMessagesHandled = listener.onPushMessages(messageListFromBgPerson, bizId, requestId, isNeedRemind);
                    if (listener.onPushMessages(messageListFromPerson,bizId, requestId, isNeedRemind)) {
                        bReportOffLine = true;
                    }
                    if (listener.onPushPublicMessages(messageListFromService, requestId, isNeedRemind)) {
                        bReportOffLine = true;
                    }

                    if (listener.onPushPlugins(notifyPluginList, PluginMsgType.plugin_msg.getValue(), requestId, isNeedRemind)) {
                        bReportOffLine = true;
                    }

                    List listRoom = new ArrayList(roomList);
                    if (listener.onRoomsMessageNotify(listRoom, requestId, isNeedRemind)) {
                        bReportOffLine = true;
                    }
                    Iterator iterContact = notifyContactOper.entrySet().iterator();
                    while (iterContact.hasNext()) {
                        Map.Entry pair = (Map.Entry)iterContact.next();
                        NotifyContactOperate contactOper = (NotifyContactOperate)pair.getValue();
                        if (listener.onContactNotify(contactOper.getOptype(), contactOper.getPeerId(), contactOper.getPeerName(),
                                contactOper.getMessage(), requestId, isNeedRemind)) {
                            bReportOffLine = true;
                        }
                    }
                }
                // "ackGet" is sent when something was handled and every entry was Biz_PAMSG_P2P.
                // "ackGet2" is sent when background messages were handled in a mixed batch. A
                // mixed batch with no handled background messages is not acked here.
                if (bReportOffLine && !hasOtherBizMsg) {
                    ackOfflineMsg(lastTime, appId, bizId, "ackGet");
                }
                if(bgMessagesHandled && hasOtherBizMsg){
                    ackOfflineMsg(lastTime, appId, bizId, "ackGet2");
                }
                return bReportOffLine;
            }
        } catch (JSONException e1) {
            LogUtil.debug(TAG, e1);
            e1.printStackTrace();
        } catch (RemoteException e) {
            LogUtil.debug(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the stored last message in a fresh ImNtfImmessage so unpackMessage can decode it.
     * msgType is not set, so the branch unpackMessage takes depends on ImNtfImmessage's default.
     * The first resulting item is returned with id 0, or null if nothing was produced.
     */
    private MessageItem unpackReadTimeMessage(ReadTimes readTime,int appId) {
        ImNtfImmessage imNtfImmessage = new ImNtfImmessage();
        imNtfImmessage.setMessage(readTime.getLastMessage());
        imNtfImmessage.setSendTime((int) readTime.getLastmsgTime());
        imNtfImmessage.setSendId(readTime.getContact());
        List messageList = unpackMessage(imNtfImmessage,appId);
        MessageItem messageItem = null;
        if (messageList != null && messageList.size() > 0) {
            messageItem = (MessageItem)messageList.get(0);
            if (messageItem != null) {
                messageItem.setId(0L);
            }
            return messageItem;
        }
        return null;
    }

    /**
     * Parses a tribeMsg payload's message array. Image entries go through PushTribeImageMsgPacker,
     * the four system types through PushTribeSysMsgPacker into sysMessages, and everything else
     * through PushTribeNormalMsgPacker into messages. Every item is marked read according to the
     * payload's offline flag. Entries that fail to unpack, or whose JSON is bad, are skipped one
     * by one. Any other operation is only logged.
     */
    private void unpackTribeMessages(TribeOperation operation, String operationData, List messages, List sysMessages, int appId) {
        if (!TextUtils.isEmpty(operationData) && operation != null) {
            if (!TribeOperation.tribeMsg.equals(operation)) {
                LogUtil.error(TAG, "unpackTribeMessages illegal operations");
            } else {
                PushTribeMsgPacker packer = new PushTribeMsgPacker();
                packer.unpackData(operationData);
                long tid = packer.getTid();
                JSONArray msgArr = packer.getMsgArray();
                if(msgArr!=null){
                    int iLen = msgArr.length();
                    for(int idx=0; idx<iLen; idx++){
                        JSONObject json;
                        try {
                            json = msgArr.getJSONObject(idx);

                            int msgType = json.getInt("msgType");
                            if(msgType == TribeMsgType.image.getValue()) {
                                // The image packer needs the image service and the own id, so this
                                // branch depends on wxContext being set.
                                PushTribeImageMsgPacker imagePacker = new PushTribeImageMsgPacker(imageService , wxContext.getId(appId), tid);
                                if(imagePacker.unpackData(json.toString()) != 0){
                                    continue;
                                }
                                MessageItem item = imagePacker.getMsgItem();
                                item.setRead(packer.getIsOfflineMsg());
                                if(messages!=null){
                                    messages.add(item);
                                }
                            }else if( (msgType == TribeMsgType.sysAdd2Tribe.getValue()) || (msgType == TribeMsgType.sysCloseTribe.getValue())
                                    || (msgType == TribeMsgType.sysDelMember.getValue()) || (msgType == TribeMsgType.sysQuitTribe.getValue())){
                                PushTribeSysMsgPacker sysMsgPacker = new PushTribeSysMsgPacker(msgType);
                                if(sysMsgPacker.unpackData(json.toString()) != 0){
                                    continue;
                                }
                                MessageItem item = sysMsgPacker.getMsgItem();
                                item.setRead(packer.getIsOfflineMsg());
                                if(sysMessages!=null){
                                    sysMessages.add(item);
                                }
                            }else{
                                //其他文本类消息
                                PushTribeNormalMsgPacker normalPacker = new PushTribeNormalMsgPacker();
                                // Unlike the image and system packers, the normal packer's return
                                // value is not checked, so whatever items it produced are added.
                                normalPacker.unpackData(json.toString());
                                List msgList = normalPacker.getMsgItems();
                                for(MessageItem item : (List<MessageItem>) msgList) {
                                    item.setRead(packer.getIsOfflineMsg());
                                }
                                if(messages!=null){
                                    messages.addAll(msgList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Decodes a tribe's stored last message as a tribeMsg payload. It passes null for system
     * messages, so those are discarded, and returns the first ordinary item with id 0, or null if
     * none.
     */
    private MessageItem unpackTribeReadTimeMessage(ReadTimes readTime,int appId) {
        List messageList = new ArrayList();
        unpackTribeMessages(TribeOperation.tribeMsg, new String(readTime.getLastMessage()), messageList,null,appId);
        if (messageList.size() > 0) {
            MessageItem messageItem = (MessageItem)messageList.get(0);
            if (messageItem != null) {
                messageItem.setId(0L);
            }
            return messageItem;
        }
        return null;
    }

    /**
     * Entry point for every push. The cmd value selects the protocol class and the listener
     * callbacks; cases that fail to unpack return early. Remote exceptions from the listener are
     * caught and logged at the end, while other runtime exceptions from the parsing code propagate
     * to the caller.
     */
    public void doAction(IIChannelListener listener, int appId,int bizId,int cmd,byte[] body,long reqId,boolean isNeedRemind){

        // The request id is the decimal cmd followed directly by reqId, so cmd 16777245 with reqId
        // 7 gives "167772457". It is passed to the listener callbacks unchanged.
        String requestId= ""+cmd+reqId;
        LogUtil.debug(TAG, "InetPush:doAction, cmdid"+cmd+"appId+"+appId+" bizId:"+bizId+"dingdong:"+isNeedRemind+" uuid"+requestId);

        try {
            switch(cmd){
                case 67108865:
                    LogUtil.info(TAG, "ImReqGetLogonInfo coming!");
                    ImRspGetLogonInfo imRspGetLogonInfo = new ImRspGetLogonInfo();
                    if(imRspGetLogonInfo.unpackData(body) != 0){
                        LogUtil.error(TAG, "unpackData ImRspGetLogonInfo error");
                        return;
                    }
                    List<LogonSessionInfo> logonSessionInfoList = imRspGetLogonInfo.getSessionList();
                    // Each logon session in the response is reported separately; null entries are
                    // skipped inside handleLogonSessionInfo.
                    for(LogonSessionInfo info : logonSessionInfoList){
                        handleLogonSessionInfo(listener, info);
                    }
                    break;
                case android.R.id.summary:
                    LogUtil.info(TAG, "msg coming!");
                    ImNtfImmessage imNtfImmessage = new ImNtfImmessage();
                    if(imNtfImmessage.unpackData(body) != 0){
                        LogUtil.error(TAG, "unpack msg fail",new RuntimeException());
                        return;
                    }
                    LogUtil.info(TAG, "msg coming! msg type" + imNtfImmessage.getMsgType());
                    // postSid keeps the id as received, while the push's sendId is switched to the
                    // long form. Listener calls use the long id, whereas the public-account check,
                    // the fixed-sender comparison and the ack target use postSid.
                    String postSid = imNtfImmessage.getSendId();
                    if(AccountUtils.isPrefixedId(postSid)){
                        imNtfImmessage.setSendId(AccountUtils.toLongId(postSid));
                    }
                    switch(imNtfImmessage.getMsgType()){
                        case 0:
                        case 16:
                            List messageFromItem = unpackMessage(imNtfImmessage,appId);
                            // An empty result, for example when every item was trimmed or lacked
                            // receiver-flag bit 1, sends no ack at all. Only the first item's
                            // status is examined for the SIP case.
                            if( messageFromItem != null && messageFromItem.size() > 0){
                                MessageItem msgItem = (MessageItem)messageFromItem.get(0);
                                boolean isHandled = false;
                                // A subtype 49 item from the fixed sender id is handed to
                                // onVoipTransport with its getId value, sender and description.
                                // getMessageFromMsgItemList set that id from the item's file size,
                                // unless the typed packers changed it.
                                if(msgItem.getStatus() == 49 && postSid.equals("cntaobaowangxinsipprx")){
                                    //处理SIP

                                    if(listener!=null){
                                        isHandled = listener.onVoipTransport(msgItem.getId(),msgItem.getTitle(),msgItem.getDescription());
                                    }
                                }else{
                                    if(AccountUtils.isPublicAccount(postSid)){
                                        if(listener!=null){
                                            isHandled = listener.onPushPublicMessage(imNtfImmessage.getSendId(), messageFromItem, requestId, isNeedRemind);
                                        }
                                    }else{
                                        if(listener!=null){
                                            // If the wx service is running and this sender is the
                                            // conversation currently open, the remind flag is
                                            // overridden to be true exactly when appId is 2.
                                            if(InetIOService.isWxService() && AccountUtils.isSameAccount(ChannelStrategy.getCurrentConversationId(), imNtfImmessage.getSendId())){
                                                LogUtil.info("ChannelStrategy", "在线分发策略校正:收到旺信正在聊天好友的消息，则始终让旺信提醒. appId="+appId);
                                                isNeedRemind = appId == 2 ? true : false;
                                            }
                                            isHandled = listener.onPushMessage(imNtfImmessage.getSendId(), messageFromItem, bizId,requestId, isNeedRemind);
                                        }
                                    }
                                }

                                // The ack goes out even without a listener, in that case with
                                // result 1. The push's message id is acked.
                                int ackResult = 0;
                                if(isHandled){
                                    ackResult = 0;
                                }else{
                                    ackResult = 1;
                                }
                                ackP2PMessage(imNtfImmessage.getMsgId(), postSid, appId, bizId,(byte)ackResult);
                            }
                            break;
                        case 1:
                            byte[] inputStatusBytes = imNtfImmessage.getMessage();
                            Inputstatus inputstatus = new Inputstatus();
                            inputstatus.unpackData(inputStatusBytes);
                            LogUtil.debug(TAG, "doaction inputStatus" + inputstatus.getInputStatus());
                            if(listener!=null){
                                listener.onInputStatus(inputstatus.getInputStatus(), imNtfImmessage.getSendId());
                            }
                            break;
                        case 4:
                            byte[] notifyPPluginBytes = imNtfImmessage.getMessage();
                            NotifyPlugin notifyPlugin = new NotifyPlugin();
                            notifyPlugin.unpackData(notifyPPluginBytes);
                            boolean isHandle = false;
                            if (listener != null) {
                                isHandle = listener.onPushPlugin(notifyPlugin, PluginMsgType.plugin_msg.getValue(), requestId, isNeedRemind);
                            }
                            // Plugin and operation pushes are acked whether or not a listener
                            // exists, with result 0 only when onPushPlugin returned true, using
                            // the own id for appId as uid.
                            int ack = 1;
                            if (isHandle) {
                                ack = 0;
                            }
                            ackPluginMessage(PluginMsgType.plugin_msg, imNtfImmessage.getMsgId(), notifyPlugin.getPluginid(), notifyPlugin.getItemid(), postSid, wxContext.getId(appId), appId, bizId, (byte)ack);
                            break;
                        case 5:
                            byte[] notifyOperaBytes = imNtfImmessage.getMessage();
                            NotifyPlugin notifyOpera = new NotifyPlugin();
                            notifyOpera.unpackData(notifyOperaBytes);
                            boolean bIsHandle = false;
                            if (listener != null) {
                                bIsHandle = listener.onPushPlugin(notifyOpera, PluginMsgType.operation_msg.getValue(), requestId, isNeedRemind);
                            }
                            int result = 1;
                            if (bIsHandle) {
                                result = 0;
                            }
                            ackPluginMessage(PluginMsgType.operation_msg, imNtfImmessage.getMsgId(), notifyOpera.getPluginid(), notifyOpera.getItemid(), postSid, wxContext.getId(appId), appId, bizId,(byte)result);
                            break;
                        case 3:
                            //不处理
                            break;
                        case 19:
                            byte[] voipMsgBytes = imNtfImmessage.getMessage();
                            VoipPrecall voipPrecall = VoipPrecall.parserVoipPrecall(new String(voipMsgBytes));
                            // A precall is acked only when a listener exists and accepts it.
                            // Unparseable precalls and pushes without a listener get no ack.
                            if (voipPrecall != null && listener != null) {
                                if (listener.onVoipPrecall(imNtfImmessage.getMsgId(), voipPrecall.getFrom(), null, false, voipPrecall.isCalling(wxContext.getServerTime() / 1000))) {
                                    ackPrecallMessage(imNtfImmessage.getMsgId(), voipPrecall.getFrom(), voipPrecall.getTo(), appId, bizId);
                                }
                            }
                            break;
                        default:
                            LogUtil.error(TAG, "ImNtfImmessage type unknown"+imNtfImmessage.getMsgType(),new RuntimeException());
                            break;
                    }
                    break;
                case android.R.id.custom:
                    LogUtil.info(TAG, "ImNtfOperationtip msg coming!");
                    ImNtfOperationtip imNtfOperationtip = new ImNtfOperationtip();
                    if( imNtfOperationtip.unpackData(body) !=0 ){
                        LogUtil.error(TAG, "ImNtfOperationtip unpack fail",new RuntimeException());
                        return;
                    }else{
                        byte type = imNtfOperationtip.getMsgType();
                        byte[] msgBody = imNtfOperationtip.getMessage();
                        LogUtil.info(TAG, "ImNtfOperationtip msg type" + type);
                        // Operation tips are delivered without any ack and without looking at the
                        // listener's return value. Type 0 is accepted silently, and unknown types
                        // are logged.
                        switch(type){
                            case 1:
                                NotifyContactOperate contactOperate = new NotifyContactOperate();
                                contactOperate.unpackData(msgBody);
                                if(listener!=null){
                                    listener.onContactNotify(contactOperate.getOptype(), contactOperate.getPeerId(), contactOperate.getPeerName(), contactOperate.getMessage(),requestId, isNeedRemind);
                                }
                                break;
                            case 2:
                                NotifyPlugin notifyPlugin = new NotifyPlugin();
                                notifyPlugin.unpackData(msgBody);
                                if(listener!=null){
                                    listener.onPushPlugin(notifyPlugin, PluginMsgType.plugin_msg.getValue(), requestId, isNeedRemind);
                                }
                                break;
                            case 3:
                                FriendRecommendList friendRecommend = new FriendRecommendList();
                                friendRecommend.unpackData(msgBody);
                                if(listener!=null){
                                    listener.onRecommendFriend(friendRecommend.getItems(),requestId, isNeedRemind);
                                }
                                break;
                            case 0:
                                break;
                            default:
                                LogUtil.error(TAG, "ImNtfOperationtip type unknown"+type,new RuntimeException());
                                break;
                        }
                    }
                    break;
                case 16777245:
                    LogUtil.info(TAG, "ImReqOfflinemsg coming");
                    // ChannelStrategy decides the remind flag from the raw body before unpacking.
                    // If handling fails, empty maps are pushed so the listener still gets both
                    // message callbacks, and onFinishPushOfflineMsg follows in either case.
                    isNeedRemind = ChannelStrategy.ifDingdongOfOfflineMsg(body, appId, bizId,isNeedRemind);
                    if (!handleOfflineMsg(listener, body, appId, bizId, requestId, isNeedRemind)) {
                        if(listener!=null){
                            listener.onPushMessages(new HashMap(), bizId,requestId, isNeedRemind);
                            listener.onPushPublicMessages(new HashMap(), requestId, isNeedRemind);
                        }
                    }
                    if(listener!=null){
                        listener.onFinishPushOfflineMsg();
                    }
                    break;
                case 16908545:
                    LogUtil.info(TAG, "ImNtfTribe coming!");
                    ImNtfTribe imNtfTribe = new ImNtfTribe();
                    if(imNtfTribe.unpackData(body)!=0){
                        LogUtil.error(TAG, "ImNtfTribe unpack fail",new RuntimeException());
                        return;
                    }
                    notifyTribeMsg(listener, imNtfTribe.getOperation(), imNtfTribe.getData(), appId, bizId, requestId, isNeedRemind);
                    break;
                case 16908818:
                    LogUtil.info(TAG, "ImNtfMessageRead coming!");
                    ImNtfMessageRead imNtfMessageRead = new ImNtfMessageRead();
                    if (imNtfMessageRead.unpackData(body) != 0) {
                        return;
                    }
                    // The listener first receives the generic read-time item, then a call specific
                    // to the contact kind. An empty contact is passed on as is to
                    // onMessageReadTime. A tribe contact needs digits after the prefix, so
                    // "chntribe12345" reports tribe 12345. A public account keeps its id, and a
                    // prefixed id is shortened.
                    ReadTimeItem readTimeItem = getReadTimeItem(imNtfMessageRead.getReadTimes(),appId);
                    if (readTimeItem != null && listener != null) {
                        listener.onMessageReadTimeNotify(readTimeItem);
                    }
                    ReadTimes times = imNtfMessageRead.getReadTimes();
                    if (times == null) {
                        break;
                    }
                    String readTimeId = times.getContact();
                    int readPosition = times.getTimestamp();
                    if (TextUtils.isEmpty(readTimeId)) {
                        if (listener != null) {
                            listener.onMessageReadTime(readTimeId, readPosition);
                        }
                    } else if (readTimeId.startsWith("chntribe")) {
                        String tid0Str = readTimeId.replaceFirst("chntribe","");
                        if (TextUtils.isDigitsOnly(tid0Str) && listener != null) {
                            listener.onTribeMessageReadTime(Long.valueOf(tid0Str), readPosition);
                        }
                    } else if (AccountUtils.isPublicAccount(readTimeId)) {
                        if (listener != null) {
                            listener.onPubMessageReadTime(readTimeId, readPosition);
                        }
                    } else {
                        if (AccountUtils.isPrefixedId(readTimeId)) {
                            readTimeId = AccountUtils.toShortId(readTimeId);
                        }
                        if (listener != null) {
                            listener.onMessageReadTime(readTimeId, readPosition);
                        }
                    }
                    break;
                case 16777745:
                    LogUtil.info(TAG, "ImReqReadTimes coming!");
                    ImRspReadTimes imRspReadTimes = new ImRspReadTimes();
                    // The full list goes to onMessageReadTimeRsp together with the raw retcode. It
                    // is then split into tribe, public and contact lists, each reported with
                    // success meaning retcode 0. An unpack failure produces no callback.
                    // getReadTimeItem runs twice per entry, once for each pass.
                    if(imRspReadTimes.unpackData(body)==0){
                        if(listener!=null){
                            listener.onMessageReadTimeRsp(getReadTimeItemList(imRspReadTimes.getReadTimesList(),appId), imRspReadTimes.getRetcode());
                        }
                        List readTimesList = imRspReadTimes.getReadTimesList();
                        if (readTimesList != null) {
                            List tribeReadTimesList = new ArrayList();
                            List contactReadTimesList = new ArrayList();
                            List pubAcctReadTimesList = new ArrayList();
                            Iterator iter = readTimesList.iterator();
                            while (iter.hasNext()) {
                                ReadTimes readTimes = (ReadTimes)iter.next();
                                if(readTimes == null){
                                    continue;
                                }
                                String contact = readTimes.getContact();
                                if (contact.startsWith("chntribe")) {
                                    ReadTimeItem timeItem = getReadTimeItem(readTimes,appId);
                                    if (timeItem != null) {
                                        tribeReadTimesList.add(timeItem);
                                    }
                                    continue;
                                } else if (AccountUtils.isPublicAccount(contact)) {
                                    ReadTimeItem timeItem = getReadTimeItem(readTimes,appId);
                                    if (timeItem != null) {
                                        pubAcctReadTimesList.add(timeItem);
                                    }
                                    continue;
                                } else {
                                    ReadTimeItem timeItem = getReadTimeItem(readTimes,appId);
                                    if (timeItem != null) {
                                        contactReadTimesList.add(timeItem);
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onMessageReadTimes(contactReadTimesList, imRspReadTimes.getRetcode() == 0);
                                listener.onTribeMessageReadTimes(tribeReadTimesList, imRspReadTimes.getRetcode()
                                        == 0);
                                listener.onPubMessageReadTimes(pubAcctReadTimesList, imRspReadTimes.getRetcode()
                                        == 0);
                            }
                        }
                    }
                    break;
                case 16908433:
                    ImNtfFwdMsg imNtfFwdMsg = new ImNtfFwdMsg();
                    // A forwarded message without a body is treated as an unpack failure.
                    // Otherwise the ack is sent only when onVoipTransport returned true; its
                    // RemoteException is caught locally, which leaves isHandled false.
                    if(imNtfFwdMsg.unpackData(body)!=0 || imNtfFwdMsg.getMessage() == null){
                        LogUtil.error(TAG, "unpack offline fail",new RuntimeException());
                        return;
                    }
                    boolean isHandled = false;
                    if (listener != null) {
                        try {
                            isHandled = listener.onVoipTransport(imNtfFwdMsg.getMsgId(), imNtfFwdMsg.getFromId(), imNtfFwdMsg.getMessage());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    if (isHandled) {
                        ackFwdMessage(imNtfFwdMsg.getMsgId(), imNtfFwdMsg.getFromId(), imNtfFwdMsg.getToId(), appId, bizId);
                    }
                    break;
                //群聊相关notify
                case 218234881:
                    LogUtil.info(TAG, "MpcsNtfCreateroom msg coming!");
                    MpcsNtfCreateroom mpcsNtfCreateroom = new MpcsNtfCreateroom();
                    if(mpcsNtfCreateroom.unpackData(body)!=0){
                        LogUtil.error(TAG, "MpcsNtfCreateroom unpack fail",new RuntimeException());
                        return;
                    }else{
                        RoomInfo info = mpcsNtfCreateroom.getInfo();
                        if(listener!=null){
                            // Room creation is reported with both the member and message counters
                            // from the room info. No ack is sent for any of the room commands.
                            listener.onCreateRoom(mpcsNtfCreateroom.getRoomId(), mpcsNtfCreateroom.getCreater(), info.getMemberTimes(), info.getMsgTimes(), info.getMemberList());
                        }
                        break;
                    }
                case 218235137:
                    LogUtil.info(TAG, "MpcsNtfUsersts coming!");
                    MpcsNtfUsersts mpcsNtfUsersts = new MpcsNtfUsersts();
                    if(mpcsNtfUsersts.unpackData(body)!=0){
                        LogUtil.error(TAG, "MpcsNtfUsersts unpack fail",new RuntimeException());
                        return;
                    }else{
                        if(listener!=null){
                            listener.onRoomMemberChange(mpcsNtfUsersts.getRoomId(), mpcsNtfUsersts.getNickName(), mpcsNtfUsersts.getFromId(),
                                    mpcsNtfUsersts.getInviter(), mpcsNtfUsersts.getType(), mpcsNtfUsersts.getMemberTimes(), requestId, isNeedRemind);
                        }
                        break;
                    }
                case 218234885:
                    LogUtil.info(TAG, "MpcsNtfMessage coming!");
                    MpcsNtfMessage mpcsNtfMessage = new MpcsNtfMessage();
                    if(mpcsNtfMessage.unpackData(body)!=0){
                        LogUtil.error(TAG, "MpcsNtfMessage unpack fail",new RuntimeException());
                        return;
                    }else{
                        // Only msgType 0 room messages produce onRoomMessageNotify; other types
                        // are accepted silently.
                        if(mpcsNtfMessage.getMsgType() == 0 && listener!=null){
                            listener.onRoomMessageNotify(mpcsNtfMessage.getRoomId(), requestId, isNeedRemind);
                        }
                        break;
                    }
                case 218103812:
                    LogUtil.info(TAG, "MpcsReqGetroominfo coming");
                    MpcsRspGetroominfo getRoomInfo = new MpcsRspGetroominfo();
                    if (getRoomInfo.unpackData(body) != 0) {
                        LogUtil.error(TAG, "MpcsReqGetroominfo unpack fail", new RuntimeException());
                        return;
                    }
                    String room_id = getRoomInfo.getRoomId();
                    RoomInfo roomInfo = getRoomInfo.getInfo();
                    // The member list and the message list are reported independently, each only
                    // when non-empty. Only type 0 messages are converted, with a null nickname and
                    // offline filtering off, so subtype 49 items stay in.
                    if (roomInfo != null) {
                        long memberTime = roomInfo.getMemberTimes();
                        List roomUsers = roomInfo.getMemberList();
                        if (roomUsers != null && roomUsers.size() > 0) {
                            LogUtil.info(TAG, "MpcsReqGetroominfo roomUsers update");
                            if(listener != null) {
                                listener.onRoomMembersChange(room_id, memberTime, roomUsers, requestId, isNeedRemind);
                            }
                        }
                        long msgTime = roomInfo.getMsgTimes();
                        List messageList = roomInfo.getMessages();
                        if(messageList != null && messageList.size() > 0){
                            LogUtil.info(TAG, "MpcsReqGetroominfo message coming");
                            List messages = new ArrayList();
                            int iLen = messageList.size();
                            for (int idx = 0; idx < iLen; idx++) {
                                //对message逐个拆解
                                MpcsMessage message = (MpcsMessage) messageList.get(idx);
                                if (message != null && message.getType() == 0) {
                                    byte[] msgBody = message.getMessage();
                                    MessageBody messageBody = new MessageBody();
                                    messageBody.unpackData(msgBody);
                                    messages.addAll(getMessageFromMsgItemList(message.getMsgId(), message.getSendTime(), message.getFromId(),
                                            null, messageBody.getMessageList(), false));
                                }
                            }
                            if (listener != null) {
                                listener.onRoomMessage(room_id, msgTime, messages, requestId, isNeedRemind);
                            }
                        }
                    }
                    break;
                default:
                    LogUtil.warn(TAG, "doAction cmd unknown"+cmd);
                    break;
            }
        } catch (DeadObjectException e2) {
            LogUtil.debug(TAG, e2);
        } catch (RemoteException e) {
            LogUtil.debug(TAG, e);
        }
    }

    /**
     * Handles a kick from the server. When the body unpacks, the InetIO connection is reset first.
     * The login state then becomes disconnect_user for type 0 or disconnect_sys otherwise, and the
     * listener is told the type, ip and remark. A body that fails to unpack changes nothing.
     */
    public void forceDisconnect(IIChannelListener listener,byte[] body, int appId) {
        LogUtil.debug(TAG, "force disconnect");
        ImNtfForcedisconnect forcedisconnect = new ImNtfForcedisconnect();
        if(forcedisconnect.unpackData(body)!=0){
            LogUtil.error(TAG, "unpack offline fail",new RuntimeException());
            return;
        }else{
            InetIO.getInstance().reset();
            try {
                if(forcedisconnect.getType() == 0){
                    wxContext.setLoginState(ConnectionState.disconnect_user.getValue());
                }else{
                    wxContext.setLoginState(ConnectionState.disconnect_sys.getValue());
                }

                if(listener!=null){
                    listener.logonKickedOff(forcedisconnect.getType(), forcedisconnect.getIp(), forcedisconnect.getRemark());
                }
            } catch (RemoteException e) {
                LogUtil.error(TAG, appId+" is not notifyed forceDisconnect.",e);
            }
        }
    }

    /**
     * Installs the image service used for previews and tribe and public-platform images. Passing
     * null turns preview sizing off.
     */
    public void setImagePacker(IImageMsgPacker imagePacker) {
        LogUtil.debug(TAG, "setImagePacker " + imagePacker);
        this.imageService = imagePacker;
    }

    /**
     * Sets the context that doAction, the ack helpers and forceDisconnect read for own ids, server
     * time and login state. It has to be set before pushes that use it arrive.
     */
    public void setWXConetxt(WXContextDefault context) {
        wxContext = context;
    }


}
