/*
 * One page of a plugin: its identity (space id, app id), its value (the jump path), launch mode
 * and display options. The page type is not read from storage; getType derives it from the value
 * on the first call and caches it, with -1 meaning not yet parsed. getNakedValue likewise caches
 * the value without its query string, and setValue clears that cache. The parcel carries the
 * cached type, so a parsed type survives, while the Mapper converts to and from QAPPageEntity
 * without type or capability string.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.qianniu.qap.data.EntityMapper;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QAPAppPage implements Parcelable {

    /**
     * 隐藏标题栏
     */
    public static final String TITLEBAE_HIDE = "none";
    /**
     * 标题栏搜索类型
     */
    public static final String TITLEBAR_TYPE_SEARCH = "search";


    /**
     * Prefixes matched with a case-sensitive startsWith in parsePageTypeAndValue.
     */
    public static final String QAP_SCHEMA = "qap://";
    public static final String RN_SCHEMA = "rn://";


    public static final String LAUNCH_MODE_STANDARD = "standard";
    public static final String LAUNCH_MODE_SINGLE_TASK = "singleTask";

    /**
     * Source-only marker for launch mode strings; it does not restrict values on its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LAUNCH_MODE {

    }

    /**
     * parsePageTypeAndValue assigns the literals 1 and 2, which equal TYPE_RN and TYPE_QAP.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_RN = 1;
    public static final int TYPE_QAP = 2;

    /**
     * 命名空间&模块
     */
    private String spaceId;
    /**
     * 应用id
     */
    private String appId;

    /**
     * 默认页面
     */
    private boolean isDefault = false;

    /**
     * 启动模式
     */
    private String launchMode = LAUNCH_MODE_STANDARD;

    /**
     * 页面类型
     */
    private int type = -1;

    /**
     * 页面Value 实际是跳转路径
     */
    private String value;

    /**
     * 页面的配置
     */
    private String config;

    /**
     * 缓存剥离value
     */
    private String nakeValue;

    /**
     * 能力字符串
     */
    private String capabilityStr;

    /**
     * 是否横屏
     */
    private boolean landscape;

    /**
     * 是否显示标题栏  (none 隐藏)
     */
    private String titlebar;

    public QAPAppPage() {
    }

    private void parsePageTypeAndValue() {
        // An empty value is logged and taken as a web page, as when nothing else matches.
        if (TextUtils.isEmpty(value)) {
            QAPLogUtils.e(String.valueOf(appId), this.toString());
            this.type = TYPE_WEB;
            return;
        }
        boolean isQAP = false;
        int type = 0;
        if (value.startsWith(RN_SCHEMA)) {
            //rn页面
            type = 1;
        } else if (value.startsWith(QAP_SCHEMA)) {
            //qap页面
            isQAP = true;
            type = 2;
        } else {
            try {
                Uri uri = Uri.parse(value);
                // A URI with no path makes this throw, which the catch below turns into a web
                // page.
                if (uri.getPath().endsWith(".js") || uri.getPath().endsWith(".wx")) {
                    isQAP = true;
                }
                if (!isQAP) {
                    //value中带有wh_weex参数 判断qap页面
                    isQAP = uri.getBooleanQueryParameter("wh_weex", false);
                }
                if (!isQAP) {
                    //value中带有_wx_tpl参数 判断qap页面
                    isQAP = uri.getQueryParameterNames().contains("_wx_tpl");
                }

                if (isQAP) {
                    QAPLogUtils.w(appId, "已经识别 (_is_qap_|_wx_tpl|wh_weex) : " + value);
                }

            } catch (Exception e) {
                QAPLogUtils.e(appId, "Try to parse page value as a uri failed ! " + e.getMessage());
            }
        }
        int finalType;
        if (isQAP) {
            finalType = TYPE_QAP;
        } else {
            finalType = type;
        }
        QAPLogUtils.d(appId, "QAPAppPage type: " + finalType);
        this.type = finalType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QAPAppPage)) {
            return false;
        }
        QAPAppPage page = (QAPAppPage) o;
        if (!spaceId.equals(page.spaceId)) {
            return false;
        }
        if (!appId.equals(page.appId)) {
            return false;
        }
        return value.equals(page.value);
    }

    public String getAppId() {
        return appId;
    }

    public String getCapabilityStr() {
        return capabilityStr;
    }

    public String getConfig() {
        return config;
    }

    @LAUNCH_MODE
    public String getLaunchMode() {
        return launchMode;
    }

    /**
     * Cuts at the first '?', e.g. "a/b.js?x=1" gives "a/b.js". A '?' at index 0 keeps the whole
     * value. A null value is cached as null and so recomputed on each call.
     */
    public String getNakedValue() {
        if (nakeValue == null) {
            if (!TextUtils.isEmpty(value)) {
                int idx = value.indexOf("?");
                if (idx > 0) {
                    nakeValue = value.substring(0, idx);
                } else {
                    nakeValue = value;
                }
            } else {
                nakeValue = value;
            }
        }
        return nakeValue;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getTitlebar() {
        return titlebar;
    }

    /**
     * Synchronized so the parse runs once per object. setValue does not reset the type, so it
     * reflects the value present at the first call.
     */
    public synchronized int getType() {
        if (type == -1) {
            parsePageTypeAndValue();
        }
        return type;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares; spaceId, appId and value must be non-null here.
        int result = spaceId.hashCode();
        result = 31 * result + appId.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCapabilityStr(String capabilityStr) {
        this.capabilityStr = capabilityStr;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setLaunchMode(@LAUNCH_MODE String launchMode) {
        this.launchMode = launchMode;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setTitlebar(String titlebar) {
        this.titlebar = titlebar;
    }

    public void setValue(String value) {
        // An empty value logs a warning with a stack trace but is still stored.
        if (TextUtils.isEmpty(value)) {
            QAPLogUtils.w("value empty", new RuntimeException());
        }
        this.value = value;
        nakeValue = null;
    }

    public boolean showTitlebar() {
        // True for a null titlebar and for anything other than "none", ignoring case.
        return !TITLEBAE_HIDE.equalsIgnoreCase(titlebar);
    }

    @Override
    public String toString() {
        return "QAPAppPage{" +
                "spaceId='" + spaceId + '\'' +
                ", appId='" + appId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", launchMode='" + launchMode + '\'' +
                ", value='" + value + '\'' +
                ", config='" + config + '\'' +
                ", landscape='" + landscape + '\'' +
                ", titlebar='" + titlebar + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaceId);
        dest.writeString(this.appId);
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
        dest.writeString(this.launchMode);
        dest.writeInt(this.type);
        dest.writeString(this.value);
        dest.writeString(this.config);
        dest.writeByte((byte) (this.landscape ? 1 : 0));
        dest.writeString(this.titlebar);
    }

    public static final Creator<QAPAppPage> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPage>() {
        @Override
        public QAPAppPage[] newArray(int size) {
            return new QAPAppPage[size];
        }

        @Override
        public QAPAppPage createFromParcel(Parcel in, ClassLoader classLoader) {
            return new QAPAppPage(in, classLoader);
        }
    });

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    public QAPAppPage(Parcel in, ClassLoader loader) {
        this.spaceId = in.readString();
        this.appId = in.readString();
        this.isDefault = in.readByte() != 0;
        this.launchMode = in.readString();
        this.type = in.readInt();
        this.value = in.readString();
        this.config = in.readString();
        this.landscape = in.readByte() != 0;
        this.titlebar = in.readString();
    }


    public static class Mapper implements EntityMapper<QAPPageEntity, QAPAppPage> {

        /**
         * Sets only identity and value; every other field keeps its default.
         */
        public QAPAppPage fromPageValue(String modelId, String appId, String baseUrl) {
            QAPAppPage page = new QAPAppPage();
            page.setSpaceId(modelId);
            page.setAppId(appId);
            page.setValue(baseUrl);
            return page;
        }

        @Override
        public QAPAppPage fromEntity(QAPPageEntity entity) {
            if (entity != null) {
                QAPAppPage page = new QAPAppPage();
                page.setSpaceId(entity.getSpaceId());
                page.setAppId(entity.getPluginId());

                // A missing launch mode becomes standard, and so does anything other than exactly
                // "singleTask".
                if (TextUtils.isEmpty(entity.getLaunchMode())) {
                    page.setLaunchMode(LAUNCH_MODE_STANDARD);
                } else {
                    page.setLaunchMode(LAUNCH_MODE_SINGLE_TASK.equals(entity.getLaunchMode()) ?
                            LAUNCH_MODE_SINGLE_TASK : LAUNCH_MODE_STANDARD);
                }

                // Only 1 counts as default or landscape, as for the landscape flag below.
                page.setDefault(entity.getDefaultPage() == 1);
                page.setValue(entity.getPageValue());
                page.setConfig(entity.getConfig());
                page.setLandscape(entity.getLandscape() == 1);
                page.setTitlebar(entity.getTitlebar());

                return page;
            }
            return null;
        }

        @Override
        public QAPPageEntity toEntity(QAPAppPage model) {
            if (model != null) {
                QAPPageEntity pageEntity = new QAPPageEntity();
                pageEntity.setSpaceId(model.getSpaceId());
                pageEntity.setPluginId(model.getAppId());
                pageEntity.setLaunchMode(model.getLaunchMode());
                pageEntity.setDefaultPage(model.isDefault() ? 1 : 0);
                pageEntity.setPageValue(model.getValue());
                pageEntity.setConfig(model.getConfig());
                pageEntity.setLandscape(model.isLandscape() ? 1 : 0);
                pageEntity.setTitlebar(model.getTitlebar());
                return pageEntity;
            }
            return null;
        }
    }

}
