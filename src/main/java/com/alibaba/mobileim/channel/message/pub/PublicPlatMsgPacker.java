package com.alibaba.mobileim.channel.message.pub;

import android.graphics.Rect;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a public account's message, the JSON {"items": [{"id", "title", "picUrl", "linkUrl",
 * "width", "height"}]}, into its picture items; with the picture sizes' packer each item's
 * thumbnail is its picture at the preview's size. unpackData returns 0 when read, 7 when the
 * content is no such JSON.
 */
public class PublicPlatMsgPacker {
  private final IPublicPlatMsg mMessage;
  private final IImageMsgPacker mImageService;

  public PublicPlatMsgPacker(IPublicPlatMsg message, IImageMsgPacker imageService) {
    mMessage = message;
    mImageService = imageService;
  }

  public int unpackData(String content) {
    if (content == null) {
      return 7;
    }
    try {
      JSONArray array = new JSONObject(content).getJSONArray("items");
      List items = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        JSONObject json = array.getJSONObject(i);
        PublicPlatImageItemMsg item = new PublicPlatImageItemMsg();
        item.setId(json.optLong("id", -1));
        item.setTitle(json.optString("title"));
        item.setPicUrl(json.optString("picUrl"));
        item.setImageUrl(json.optString("picUrl"));
        item.setLinkUrl(json.optString("linkUrl"));
        item.setWidth(json.optInt("width"));
        item.setHeight(json.optInt("height"));
        item.setThumbnailUrl(thumbnail(item));
        items.add(item);
      }
      mMessage.setItems(items);
      return 0;
    } catch (JSONException e) {
      return 7;
    }
  }

  private String thumbnail(PublicPlatImageItemMsg item) {
    String url = item.getPicUrl();
    if (mImageService == null || url.length() == 0) {
      return url;
    }
    try {
      Rect size = mImageService.getPreImageSize(new Rect(0, 0, item.getWidth(), item.getHeight()));
      return url + (url.indexOf('?') < 0 ? "?" : "&") + "thumb_width=" + size.width() + "&thumb_height=" + size.height();
    } catch (RemoteException e) {
      return url;
    }
  }
}
