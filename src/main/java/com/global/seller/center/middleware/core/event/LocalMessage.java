/*
 * An event payload made of an integer code plus either a text message or a JSON object, with a
 * list field as well. It implements Parcelable so it can travel inside an Intent extra. The code
 * also serves as the type, and each of the three int-based constructors sets the code with no
 * payload, with a message, or with JSON data.
 */
package com.global.seller.center.middleware.core.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalMessage implements Parcelable {
    public int code;
    public JSONObject data;
    public List items;
    public String message;

    public LocalMessage(int i2) {
        this.code = i2;
    }

    public List getItems() {
        return this.items;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * No file descriptors or other special objects are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return this.code;
    }

    /** The message's type, which its code gives. */
    public int getType() {
        return this.code;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public LocalMessage(int i2, String str) {
        this.code = i2;
        this.message = str;
    }

    public LocalMessage(int i2, JSONObject data) {
        this.code = i2;
        this.data = data;
    }

    public String getStringValue() {
        return this.message;
    }

    public JSONObject getJsonValue() {
        return this.data;
    }

    /**
     * Fields go out in a fixed order: code, then data as a JSON string or null, then message. The
     * Parcel constructor must read them back in exactly this order, and the items list is not
     * written.
     */
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeInt(this.code);
        parcel.writeString(this.data != null ? this.data.toJSONString() : null);
        parcel.writeString(this.message);
    }

    /**
     * Reads back in the order writeToParcel used; a null JSON string restores data as null instead
     * of being passed to the parser.
     */
    public LocalMessage(Parcel parcel) {
        this.code = parcel.readInt();
        String json = parcel.readString();
        this.data = json != null ? JSON.parseObject(json) : null;
        this.message = parcel.readString();
    }

    /**
     * The platform uses this creator to rebuild instances from a parcel, for example when the
     * receiver calls getParcelableExtra.
     */
    public static final Parcelable.Creator<LocalMessage> CREATOR = new Parcelable.Creator<LocalMessage>() {
        public LocalMessage createFromParcel(Parcel parcel) {
            return new LocalMessage(parcel);
        }

        public LocalMessage[] newArray(int i2) {
            return new LocalMessage[i2];
        }
    };
}
