/*
 * Parcelable pair of an int result code and a fastjson JSONObject result. The result travels as
 * JSON text: null is written as an empty string, and an empty string is read back as a new empty
 * JSONObject, so a null result arrives as non-null and empty.
 */
package com.taobao.qianniu.qap.stack;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.os.ParcelableCompat;

public class QAPAppPageResult implements Parcelable {

    public static final Creator<QAPAppPageResult> CREATOR =
            ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPageResult>() {
                @Override
                public QAPAppPageResult createFromParcel(Parcel source, ClassLoader classLoader) {
                    return new QAPAppPageResult(source, classLoader);
                }

                @Override
                public QAPAppPageResult[] newArray(int size) {
                    return new QAPAppPageResult[size];
                }
            });

    public JSONObject getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Stays null when the no-argument constructor is used until setResult is called.
     */
    private JSONObject result = null;
    private int resultCode;

    public QAPAppPageResult() {

    }

    public QAPAppPageResult(int resultCode, JSONObject result) {
        this.result = result;
        this.resultCode = resultCode;
    }

    /**
     * Reads the code first and then the JSON text, matching the order writeToParcel uses;
     * non-empty text is parsed back into a JSONObject.
     */
    public QAPAppPageResult(Parcel source, ClassLoader loader) {
        resultCode = source.readInt();
        String temp = source.readString();
        if (!TextUtils.isEmpty(temp)) {
            result = JSON.parseObject(temp);
        } else {
            result = new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "QAPAppPageResult{" +
                "result=" + result +
                ", resultCode=" + resultCode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // toJSONString is used here, and its output is parsed again on the reading side.
        dest.writeString(result == null ? "" : result.toJSONString());
    }
}
