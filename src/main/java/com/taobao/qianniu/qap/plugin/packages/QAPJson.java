/*
 * Holds a plugin package's description: version, app key, JS SDK string, the raw JSON text, its
 * capabilities, its pages and an icon font map. Setters keep the given collections by reference
 * and getters return them as stored, so changes made through a returned list affect this object.
 * As a Parcelable it carries only part of this state.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QAPJson implements Parcelable {
    private String version;
    private String appKey;
    private String jssdk;

    private String rawQapJson;
    private ArrayList<Capability> capabilities;
    private ArrayList<QAPAppPage> qapAppPages;
    // iconfont解析
    private Map<String, String> mIconfontsMap;

    public String getAppKey() {
        return appKey;
    }

    public ArrayList<Capability> getCapabilities() {
        return capabilities;
    }

    public Map<String, String> getIconfontsMap() {
        return mIconfontsMap;
    }


    public String getJssdk() {
        return jssdk;
    }

    public List<QAPAppPage> getQAPAppPages() {
        return qapAppPages;
    }

    public String getRawQAPJson() {
        return rawQapJson;
    }

    public String getVersion() {
        return version;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCapabilities(ArrayList<Capability> capabilities) {
        this.capabilities = capabilities;
    }

    public void setIconfontsMap(Map<String, String> iconfontsMap) {
        this.mIconfontsMap = iconfontsMap;
    }

    public void setJssdk(String jssdk) {
        this.jssdk = jssdk;
    }

    public void setQAPAppPages(ArrayList<QAPAppPage> qapAppPages) {
        this.qapAppPages = qapAppPages;
    }

    public void setRawQapJson(String rawQapJson) {
        this.rawQapJson = rawQapJson;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out jssdk, the raw JSON and the capabilities.
        return "QAPJson{" +
                ", version='" + version + '\'' +
                ", appKey='" + appKey + '\'' +
                ", qapAppPages=" + qapAppPages +
                ", iconfonts=" + mIconfontsMap +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four strings and the pages are written. Capabilities and the icon font map are
        // left out of the parcel.
        dest.writeString(this.version);
        dest.writeString(this.appKey);
        dest.writeString(this.jssdk);
        dest.writeString(this.rawQapJson);
        // Writes each page through its own Parcelable writeToParcel.
        dest.writeList(this.qapAppPages);
    }

    public static final Creator<QAPJson> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QAPJson>() {
        @Override
        public QAPJson[] newArray(int size) {
            return new QAPJson[size];
        }

        @Override
        public QAPJson createFromParcel(Parcel in, ClassLoader classLoader) {
            return new QAPJson(in, classLoader);
        }
    });

    public QAPJson() {
    }

    /**
     * Reads in the write order; capabilities and the icon font map stay null after unparcelling.
     */
    private QAPJson(Parcel in, ClassLoader loader) {
        this.version = in.readString();
        this.appKey = in.readString();
        this.jssdk = in.readString();
        this.rawQapJson = in.readString();
        // The given loader lets the parcel find QAPAppPage's CREATOR to rebuild each page.
        this.qapAppPages = in.readArrayList(loader);
    }

}
