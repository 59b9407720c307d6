/*
 * Parcelable record of one page on a page stack: its state, name, token, page intent, page and app
 * descriptions, the caller that opened it (request id, page token, app key), its page class name,
 * and flags for widget origin and whether it was pushed. Equality and hashing use only name and
 * token, so records with the same pair count as the same page whatever their other fields hold.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.taobao.qianniu.qap.stack;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;

import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.os.ParcelableCompat;

public class QAPAppPageRecord implements Parcelable {

    /**
     * Passes the class loader through to the Parcel constructor, which needs it to read the nested
     * parcelable intent, page and app.
     */
    public static final Creator<QAPAppPageRecord> CREATOR =
            ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QAPAppPageRecord>() {
                @Override
                public QAPAppPageRecord createFromParcel(Parcel source, ClassLoader classLoader) {
                    return new QAPAppPageRecord(source, classLoader);
                }

                @Override
                public QAPAppPageRecord[] newArray(int size) {
                    return new QAPAppPageRecord[size];
                }
            });

    /**
     * A new record starts at STATE_INITIALIZING; setState accepts any int and checks no
     * transition.
     */
    public static final int STATE_INITIALIZING = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_RECYCLED = 3;

    //      Page status
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state = STATE_INITIALIZING;
    // Page ID
    private String name;
    // Page Token
    private String token;
    private QAPAppPageIntent qapAppPageIntent;
    // Page related information
    private QAPAppPage qapAppPage;
    private QAPApp qapApp;

    private int callerRequestId;
    private String callerPageToken;
    private String pageClassName;
    private boolean isFromWidget;
    private boolean isPagePushed;
    private String callerAppKey;

    public QAPAppPageRecord() {

    }

    /**
     * Must read the same fields in the same order as writeToParcel; changing one without the other
     * corrupts every field that follows. Booleans travel as ints, and any value other than 1 reads
     * back as false.
     */
    public QAPAppPageRecord(Parcel source, ClassLoader loader) {
        state = source.readInt();
        name = source.readString();
        token = source.readString();
        qapAppPageIntent = source.readParcelable(loader);
        qapAppPage = source.readParcelable(loader);
        qapApp = source.readParcelable(loader);
        callerRequestId = source.readInt();
        callerPageToken = source.readString();
        pageClassName = source.readString();
        isFromWidget = source.readInt() == 1;
        isPagePushed = source.readInt() == 1;
        callerAppKey = source.readString();
    }


    public String getCallerAppKey() {
        return callerAppKey;
    }

    public String getCallerPageToken() {
        return callerPageToken;
    }

    public int getCallerRequestId() {
        return callerRequestId;
    }

    public String getName() {
        return name;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    @Nullable
    public QAPApp getQAPApp() {
        return qapApp;
    }

    public QAPAppPage getQAPAppPage() {
        return qapAppPage;
    }

    public QAPAppPageIntent getQAPAppPageIntent() {
        return qapAppPageIntent;
    }

    public String getToken() {
        return token;
    }

    public boolean isFromWidget() {
        return isFromWidget;
    }

    public boolean isPagePushed() {
        return isPagePushed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCallerAppKey(String callerAppKey) {
        this.callerAppKey = callerAppKey;
    }

    public void setCallerPageToken(String callerPageToken) {
        this.callerPageToken = callerPageToken;
    }

    public void setCallerRequestId(int callerRequestId) {
        this.callerRequestId = callerRequestId;
    }

    public void setFromWidget(boolean fromWidget) {
        isFromWidget = fromWidget;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setPagePushed(boolean pagePushed) {
        isPagePushed = pagePushed;
    }

    public void setQAPApp(QAPApp qapApp) {
        this.qapApp = qapApp;
    }

    public void setQAPAppPage(QAPAppPage qapAppPage) {
        this.qapAppPage = qapAppPage;
    }

    public void setQAPAppPageIntent(QAPAppPageIntent qapAppPageIntent) {
        this.qapAppPageIntent = qapAppPageIntent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Compares only name and token. Both must be set on this record before equals or hashCode is
     * called, because a null name or token throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QAPAppPageRecord)) {
            return false;
        }
        QAPAppPageRecord other = (QAPAppPageRecord) obj;
        if (!name.equals(other.name)) {
            return false;
        }
        if (!token.equals(other.token)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal records hash alike; for example, name "a"
        // (hash 97) and token "b" (hash 98) give 97 * 31 + 98 = 3105.
        return name.hashCode() * 31 + token.hashCode();
    }

    @Override
    public String toString() {
        return "QAPAppPageRecord{" +
                ", state=" + state +
                ", name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", qapAppPageIntent=" + qapAppPageIntent +
                ", qapAppPage=" + qapAppPage +
                ", qapApp=" + qapApp +
                ", callerRequestId=" + callerRequestId +
                ", callerPageToken='" + callerPageToken + '\'' +
                ", pageClassName=" + pageClassName +
                ", isFromWidget=" + isFromWidget +
                ", isPagePushed=" + isPagePushed +
                ", callerAppKey=" + callerAppKey +
                '}';
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back; the
     * nested parcelables receive the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(name);
        dest.writeString(token);
        dest.writeParcelable(qapAppPageIntent, flags);
        dest.writeParcelable(qapAppPage, flags);
        dest.writeParcelable(qapApp, flags);
        dest.writeInt(callerRequestId);
        dest.writeString(callerPageToken);
        dest.writeString(pageClassName);
        dest.writeInt(isFromWidget ? 1 : 0);
        dest.writeInt(isPagePushed ? 1 : 0);
        dest.writeString(callerAppKey);
    }


}
