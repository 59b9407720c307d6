/*
 * Turns a pushed image message into a MessageItem whose description holds the full-image fetch URL
 * and whose text holds the thumbnail URL. The constructor supplies the uid and tid written into
 * both URLs, and the IImageMsgPacker service that gives the default image size, the default format
 * and the thumbnail size. Callers run unpackData and then read getMsgItem.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpApi;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeImageMsgPacker implements JsonPacker{
	private IImageMsgPacker service;
	private String uid;
	private long tid;
	private MessageItem msgItem;

	public PushTribeImageMsgPacker(IImageMsgPacker pck, String uid, long tid) {
		this.service = pck;
		this.uid = uid;
		this.tid = tid;
	}

	public MessageItem getMsgItem() {
		return msgItem;
	}

	public String packData() {
		return null;
	}

	public int unpackData(String jsonData) {
		// Cleared first and assigned only after every field has been parsed, so getMsgItem returns
		// null after a failed call.
		msgItem = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			String fromId = json.getString("fromId");
			int sendTime = json.getInt("msgSendTime");
			long newMsgId = json.getLong("uuid");
			if(newMsgId == 0){
				newMsgId = ProcessUtils.createMsgId();
			}
			JSONObject msgContent = json.getJSONObject("msgContent");
			String fileExtend = msgContent.getString("fileextend");
			// The extension is appended to the hash, so hash "abc" with extension ".jpg" gives the
			// file name "abc.jpg", which is used in both URLs.
			String filehash = msgContent.getString("filehash")+fileExtend;
			int fileLen = msgContent.getInt("filelen");
			String ftsip = msgContent.getString("ftsip");
			int ftsport = msgContent.getInt("ftsport");
			String session = msgContent.getString("ssession");
			Rect imgSize = service.getOriImageSize();
			String httpApi = HttpApi.getImageServerUrl() + "fetch?";
			String  format = service.getDefaultImageFormat();
			int width = imgSize.width();
			int height = imgSize.height();
			if(msgContent.has("width")){
				width = msgContent.getInt("width");
			}
			if(msgContent.has("height")){
				height = msgContent.getInt("height");
			}

			// Picks the format parameters. With no extension, both URLs use the service default;
			// with ".jpg", both become "jpg"; with ".gif", only the full image asks for "gif".
			String largeFormat;
			if (TextUtils.isEmpty(fileExtend)) {
				largeFormat = format;
			} else if (".gif".equals(fileExtend)) {
				// a gif keeps the default format for its thumbnail
				largeFormat = fileExtend.substring(1, fileExtend.length());
			} else {
				format = fileExtend.substring(1, fileExtend.length());
				largeFormat = format;
			}

			// Reuses the Rect returned by the service, set to the width and height chosen above,
			// so the thumbnail size is computed from the message's dimensions when it carries
			// them.
			imgSize.left = 0;
			imgSize.right = width;
			imgSize.top = 0;
			imgSize.bottom = height;
			Rect preImageSize = service.getPreImageSize(imgSize);
			StringBuilder sBuffer = new StringBuilder(128);

			sBuffer.append(httpApi).append("uid=")
					.append(uid).append("&tid=").append(tid)
					.append("&ftsip=").append(ftsip)
					.append("&ftsport=").append(ftsport)
					.append("&ssession=").append(session)
					.append("&filesize=").append(fileLen)
					.append("&filename=").append(filehash)
					.append("&thumbnail=0&width=")
					.append(width).append("&height=")
					.append(height).append("&format=").append(largeFormat);

			StringBuilder desBuffer = new StringBuilder();
			desBuffer.append(httpApi).append("uid=")
					.append(uid).append("&tid=").append(tid).append("&ftsip=")
					.append(ftsip).append("&ftsport=")
					.append(ftsport).append("&ssession=")
					.append(session).append("&filesize=").append(fileLen)
					.append("&filename=").append(filehash)
					.append("&thumbnail=2").append("&width=")
					.append(preImageSize.width())
					.append("&height=")
					.append(preImageSize.height()).append("&format=")
					.append(format);

			// Type stores the file length and extra stores the file name. Width and height hold
			// the thumbnail size rather than the full size.
			msgItem = new MessageItem();
			msgItem.setTitle(fromId);
			msgItem.setTimestamp(sendTime);
			msgItem.setId(newMsgId++);
			msgItem.setType(fileLen);
			msgItem.setExtra(filehash);

			msgItem.setStatus(7);
			msgItem.setWidth(preImageSize.width());
			msgItem.setHeight(preImageSize.height());
			msgItem.setDescription(sBuffer.toString());// large image
			msgItem.setText(desBuffer.toString());// thumbnail image
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed remote call on the service is treated like bad JSON and also yields -1.
			return -1;
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
