/*
 * Parcelable value object that describes a request to open a page in a container. It carries the
 * start type, space and app identifiers, page value, capability, caller details, JSON page
 * parameters and an extra Bundle. Callers build it with a start type and fill the remaining fields
 * through setters. It is then passed across a Parcel, where writeToParcel and the Parcel
 * constructor must read and write the fields in the same order. Page parameters travel as a JSON
 * string, and a null value comes back as an empty JSONObject.
 */
package com.taobao.qianniu.qap.plugin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QAPAppPageIntent implements Parcelable {
    /**
     * Built through ParcelableCompat so the caller's class loader reaches the Parcel constructor,
     * which needs it to read containerBundle.
     */
    public static final Creator<QAPAppPageIntent> CREATOR = ParcelableCompat
        .<QAPAppPageIntent>newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPageIntent>() {
            @Override
            public QAPAppPageIntent createFromParcel(Parcel source, ClassLoader classLoader) {
                return new QAPAppPageIntent(source, classLoader);
            }

            @Override
            public QAPAppPageIntent[] newArray(int size) {
                return new QAPAppPageIntent[size];
            }
        });
    /**
     * 粗糙打开方式，只有appId
     */
    public static final int START_BY_APP         = 4;
    /**
     * 打开方式：appId和Capability
     */
    public static final int START_BY_APP_PACKAGE = 8;
    /**
     * 启动方式，仅使用URI
     */
    public static final int START_BY_URI         = 16;
    /**
     * 启动方式，使用生成好的Package和URI打开
     */
    public static final int START_BY_URI_CACHE   = 2;

    @StartType
    private int startType;

    /**
     * 空间ID
     */
    private String spaceId;
    /**
     * 应用ID
     */
    private String appId;

    /**
     * 应用Key
     */
    private String appKey;

    /**
     * Page的唯一标识
     */
    private String pageValue;

    /**
     * 能力名称
     */
    private String capability;

    /**
     * 调用者请求Container打开的唯一标识
     */
    private int    callerRequestId = -1;

    /**
     * Page页面参数，Json
     */
    private JSONObject pageParams;

    /**
     * Container Activity启动时需要扩展字段
     */
    private Bundle containerBundle;

    /**
     * Like the other String fields, these may be null, and Parcel.writeString and readString carry
     * null through unchanged.
     */
    private String callerAppId;
    private String callerAppKey;
    private String uuid; // 容器的uuid
    /**
     * 页面Activity类全名
     */
    private String activityClass;

    /**
     * Sets only the start type. The strings, pageParams and the Bundle stay null, and
     * callerRequestId keeps its default of -1 until a setter changes it.
     */
    public QAPAppPageIntent(@StartType int startType) {
        this.startType = startType;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the containerBundle field itself under the name "arguments", with no copy, so
     * changes to the returned Bundle affect this object.
     */
    public Bundle getArgumentsBundle() {
        return containerBundle;
    }

    public String getCallerAppId() {
        return callerAppId;
    }

    public String getCallerAppKey() {
        return callerAppKey;
    }

    public int getCallerRequestId() {
        return callerRequestId;
    }

    public String getCapability() {
        return capability;
    }

    /**
     * Never null on an instance read from a Parcel, because the Parcel constructor puts in an
     * empty JSONObject. On an instance built with the int constructor it is null until
     * setPageParams is called.
     */
    public JSONObject getPageParams() {
        return pageParams;
    }

    public String getPageValue() {
        return pageValue;
    }

    public String getSpaceId() {
        return spaceId;
    }

    @StartType
    public int getStartType() {
        return startType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setArgumentsBundle(Bundle bundle) {
        this.containerBundle = bundle;
    }

    public void setCallerAppId(String callerAppId) {
        this.callerAppId = callerAppId;
    }

    public void setCallerAppKey(String callerAppKey) {
        this.callerAppKey = callerAppKey;
    }

    public void setCallerRequestId(int callerRequestId) {
        this.callerRequestId = callerRequestId;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setPageParams(JSONObject pageParams) {
        this.pageParams = pageParams;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setStartType(@StartType int startType) {
        this.startType = startType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Includes every field, but labels containerBundle as "containerParams", so search for
        // that label when reading logs.
        return "QAPAppPageIntent{"
                + "startType='"
                + startType
                + '\''
                + ", spaceId='"
                + spaceId
                + '\''
                + ", appId='"
                + appId
                + '\''
                + ", appKey='"
                + appKey
                + '\''
                + ", capability='"
                + capability
                + '\''
                + ", callerRequestId='"
                + callerRequestId
                + '\''
                + ", pageParams='"
                + pageParams
                + '\''
                + ", containerParams='"
                + containerBundle
                + '\''
                + ", pageValue='"
                + pageValue
                + '\''
                + ", callerAppId='"
                + callerAppId
                + '\''
                + ", callerAppKey='"
                + callerAppKey
                + '\''
                + ", uuid='"
                + uuid
                + '\''
                + ", activityClass='"
                + activityClass
                + '\''
                + '}';
    }

    /**
     * The write order here must match the read order in QAPAppPageIntent(Parcel, ClassLoader)
     * exactly. Adding, removing or reordering a field on only one side shifts every read that
     * follows it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startType);
        dest.writeString(spaceId);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(pageValue);
        dest.writeString(capability);
        dest.writeInt(callerRequestId);
        // A null pageParams is written as "", which the reader turns into an empty JSONObject. A
        // null value therefore does not survive the round trip as null.
        dest.writeString(pageParams==null?"":pageParams.toJSONString());
        dest.writeBundle(containerBundle);
        dest.writeString(callerAppId);
        dest.writeString(callerAppKey);
        dest.writeString(uuid);
        dest.writeString(activityClass);
    }

    public QAPAppPageIntent(Parcel in, ClassLoader classLoader) {
        startType = in.readInt();
        spaceId = in.readString();
        appId = in.readString();
        appKey = in.readString();
        pageValue = in.readString();
        capability = in.readString();
        callerRequestId = in.readInt();
        String jsonString = in.readString();
        // TextUtils.isEmpty is true for both null and "", so either falls through to an empty
        // JSONObject. Any non-empty string is parsed with fastjson, for example "{}" gives an
        // empty object.
        if (!TextUtils.isEmpty(jsonString)){
            pageParams = JSON.parseObject(jsonString);
        }else {
            pageParams = new JSONObject();
        }
        // The class loader passed in lets the Bundle unpack Parcelable values whose classes the
        // default loader cannot resolve.
        containerBundle = in.readBundle(classLoader);
        callerAppId = in.readString();
        callerAppKey = in.readString();
        uuid = in.readString();
        activityClass = in.readString();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({START_BY_APP, START_BY_APP_PACKAGE, START_BY_URI, START_BY_URI_CACHE})
    public @interface StartType {

    }

    @Override
    public int describeContents() {
        return 0;
    }

}
