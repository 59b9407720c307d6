/*
 * Holds a share card's sender and receiver account ids, title, text, image and per-platform links,
 * and converts them to and from a string-keyed map. toMap and fromMap use the same seven keys,
 * spelled like the fields, so their output and input round-trip. Both methods defer to the static
 * surgeon hook when it claims their id.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.sharecard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareContent implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String fromAccountId;
    public String toAccountId;


    public String title;
    public String content;
    //跳转的主分享内容
    public String imgUrl;
    public String androidUrl;
    public String iosUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66247762")) {
            return (HashMap) surgeon.surgeon$dispatch("66247762", new Object[]{this, map});
        }
        if (map == null){
            map = new HashMap<String, Object>();
        }
        map.put("fromAccountId",fromAccountId);
        map.put("toAccountId",toAccountId);
        map.put("title",title);
        map.put("content",content);
        map.put("imgUrl",imgUrl);
        map.put("androidUrl",androidUrl);
        map.put("iosUrl",iosUrl);
        return map;
    }

    @Override
    public ShareContent fromMap(Map<String, Object> map){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1244418354")) {
            return (ShareContent) surgeon.surgeon$dispatch("-1244418354", new Object[]{this, map});
        }
        if(map == null){
            return null;
        }
        this.fromAccountId = (String)map.get("fromAccountId");
        this.toAccountId = (String)map.get("toAccountId");

        this.title = (String)map.get("title");
        this.content = (String)map.get("content");
        this.imgUrl = (String)map.get("imgUrl");

        this.androidUrl = (String)map.get("androidUrl");
        this.iosUrl = (String)map.get("iosUrl");

        return this;

    }

}
