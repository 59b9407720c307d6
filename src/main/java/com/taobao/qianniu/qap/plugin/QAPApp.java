/*
 * Holds a plug-in as the rest of the code uses it, with jump links as a list, and moves it between
 * components as a Parcelable and to or from QAPAppEntity through the nested Mapper. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. Mapper copies every stored column, joining and splitting jump links with
 * QAPAppEntity's comma helpers; the entity's row id is not carried, so an entity made by toEntity
 * has id 0. isQAPApp and isH5App decide the kind only by the appType string.
 */
package com.taobao.qianniu.qap.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.qianniu.qap.data.EntityMapper;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A plug-in of a space: its id and key, type ("QAP" for a packaged plug-in, "H5" or "OLD" for a
 * web one), entry url, version, qap.json text, packages with their MD5s and the links that jump
 * into it. Handed between pages as a Parcelable.
 */
public class QAPApp implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR; the framework finds it by that name
     * to rebuild instances.
     */
    public static final Creator<QAPApp> CREATOR = new Creator<QAPApp>() {
        @Override
        public QAPApp createFromParcel(Parcel in) {
            return new QAPApp(in);
        }

        @Override
        public QAPApp[] newArray(int size) {
            return new QAPApp[size];
        }
    };

    /**
     * The plug-in id; getPluginId returns this same field.
     */
    private String id;
    private String appKey;
    private String spaceId;
    private String name;
    private String appType;
    private String url;
    private String versionName;
    private String versionCode;
    private String qapJson;
    private String jssdk;
    private String packageUrl;
    private String packageMD5;
    private String incrPackageUrl;
    private String incrPackageMD5;
    private String basePackageMD5;
    private String incrBasePackageMD5;
    /**
     * Null when the plug-in has no links; setJumpLink stores its own copy of the list.
     */
    private List<String> jumpLink;

    public QAPApp() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. A field added in one place but not
     * at the same position in the other shifts every later field.
     */
    protected QAPApp(Parcel in) {
        id = in.readString();
        appKey = in.readString();
        spaceId = in.readString();
        name = in.readString();
        appType = in.readString();
        url = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        qapJson = in.readString();
        jssdk = in.readString();
        packageUrl = in.readString();
        packageMD5 = in.readString();
        incrPackageUrl = in.readString();
        incrPackageMD5 = in.readString();
        basePackageMD5 = in.readString();
        incrBasePackageMD5 = in.readString();
        // createStringArrayList gives null when writeStringList was handed a null list, so null
        // links stay null across the parcel.
        jumpLink = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(appKey);
        dest.writeString(spaceId);
        dest.writeString(name);
        dest.writeString(appType);
        dest.writeString(url);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(qapJson);
        dest.writeString(jssdk);
        dest.writeString(packageUrl);
        dest.writeString(packageMD5);
        dest.writeString(incrPackageUrl);
        dest.writeString(incrPackageMD5);
        dest.writeString(basePackageMD5);
        dest.writeString(incrBasePackageMD5);
        // Written last, matching the constructor's last read.
        dest.writeStringList(jumpLink);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no flags are reported.
        return 0;
    }

    /** A packaged plug-in, run from its downloaded package and qap.json. */
    public boolean isQAPApp() {
        // Exact, case-sensitive match; a null appType is neither a packaged nor a web plug-in.
        return TextUtils.equals(appType, "QAP");
    }

    /** A web plug-in, opened at its url. */
    public boolean isH5App() {
        // "OLD" also counts as a web plug-in. No type is both kinds, since "QAP" matches only
        // isQAPApp.
        return TextUtils.equals(appType, "H5") || TextUtils.equals(appType, "OLD");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The plug-in's id under the store's name for it. */
    public String getPluginId() {
        return id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getQAPJson() {
        return qapJson;
    }

    public void setQAPJson(String qapJson) {
        this.qapJson = qapJson;
    }

    public String getJssdk() {
        return jssdk;
    }

    public void setJssdk(String jssdk) {
        this.jssdk = jssdk;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public String getIncrPackageUrl() {
        return incrPackageUrl;
    }

    public void setIncrPackageUrl(String incrPackageUrl) {
        this.incrPackageUrl = incrPackageUrl;
    }

    public String getIncrPackageMD5() {
        return incrPackageMD5;
    }

    public void setIncrPackageMD5(String incrPackageMD5) {
        this.incrPackageMD5 = incrPackageMD5;
    }

    public String getBasePackageMD5() {
        return basePackageMD5;
    }

    public void setBasePackageMD5(String basePackageMD5) {
        this.basePackageMD5 = basePackageMD5;
    }

    public String getIncrBasePackageMD5() {
        return incrBasePackageMD5;
    }

    public void setIncrBasePackageMD5(String incrBasePackageMD5) {
        this.incrBasePackageMD5 = incrBasePackageMD5;
    }

    public List<String> getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(List<String> jumpLink) {
        // Copies the list, so later changes to the caller's list do not reach this object;
        // getJumpLink returns the stored list itself, though, so changes made through that list
        // do.
        this.jumpLink = jumpLink == null ? null : new ArrayList<>(jumpLink);
    }

    /**
     * A stored plug-in to the model and back; null maps to null.
     */
    public static class Mapper implements EntityMapper<QAPAppEntity, QAPApp> {
        @Override
        public QAPApp fromEntity(QAPAppEntity entity) {
            // Null in gives null out, so callers can map a missed query without checking first.
            if (entity == null) {
                return null;
            }
            QAPApp app = new QAPApp();
            // The entity's pluginId becomes the model's id, and the entity's row id is dropped.
            app.setId(entity.getPluginId());
            app.setSpaceId(entity.getSpaceId());
            app.setAppKey(entity.getAppKey());
            app.setName(entity.getName());
            app.setUrl(entity.getUrl());
            app.setVersionCode(entity.getVersionCode());
            app.setVersionName(entity.getVersionName());
            // Stored "a,b" becomes [a, b]; a null or empty column becomes null links.
            app.setJumpLink(QAPAppEntity.string2List(entity.getJumpLink()));
            app.setJssdk(entity.getJssdk());
            app.setQAPJson(entity.getQAPJson());
            app.setPackageUrl(entity.getPackageUrl());
            app.setIncrPackageUrl(entity.getIncrPackageUrl());
            app.setPackageMD5(entity.getPackageMD5());
            app.setIncrPackageMD5(entity.getIncrPackageMD5());
            app.setBasePackageMD5(entity.getBasePackageMD5());
            app.setIncrBasePackageMD5(entity.getIncrBasePackageMD5());
            app.setAppType(entity.getAppType());
            return app;
        }

        @Override
        public QAPAppEntity toEntity(QAPApp app) {
            if (app == null) {
                return null;
            }
            // The new entity keeps _id 0, so toContentValues leaves the id out of its values.
            QAPAppEntity entity = new QAPAppEntity();
            entity.setPluginId(app.getId());
            entity.setSpaceId(app.getSpaceId());
            entity.setAppKey(app.getAppKey());
            entity.setName(app.getName());
            entity.setUrl(app.getUrl());
            entity.setVersionCode(app.getVersionCode());
            entity.setVersionName(app.getVersionName());
            // [a, b] is stored as "a,b"; an empty list is stored as "", which reads back as null.
            entity.setJumpLink(QAPAppEntity.list2String(app.getJumpLink()));
            entity.setJssdk(app.getJssdk());
            entity.setQAPJson(app.getQAPJson());
            entity.setPackageUrl(app.getPackageUrl());
            entity.setIncrPackageUrl(app.getIncrPackageUrl());
            entity.setPackageMD5(app.getPackageMD5());
            entity.setIncrPackageMD5(app.getIncrPackageMD5());
            entity.setBasePackageMD5(app.getBasePackageMD5());
            entity.setIncrBasePackageMD5(app.getIncrBasePackageMD5());
            entity.setAppType(app.getAppType());
            return entity;
        }
    }

    @Override
    public String toString() {
        // Prints six identifying fields only; the qap.json text, jssdk, version code, packages,
        // MD5s and links are left out.
        return "QAPApp{id='" + id + "', appKey='" + appKey + "', spaceId='" + spaceId + "', appType='" + appType
            + "', versionName='" + versionName + "', url='" + url + "'}";
    }
}
