/*
 * Describes one bridge call, namely target class name, method name, raw params string, token and a
 * WebView flag. Making it Parcelable lets it travel in an Intent or Bundle. writeToParcel and
 * CREATOR handle the fields in exactly the same order, with useWV written as the int 1 or 0.
 */
package com.taobao.qianniu.qap.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * 调用的上下文
 */
public class RequestContext implements Parcelable {

    public String className;

    public String methodName;

    public String params;

    public String token;

    public boolean useWV;

    public RequestContext() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel; a new field has to be written and read at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeString(this.methodName);
        dest.writeString(this.params);
        dest.writeString(this.token);
        dest.writeInt(this.useWV ? 1 : 0);
    }

    public static final Creator<RequestContext> CREATOR =
            ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<RequestContext>() {
                @Override
                public RequestContext createFromParcel(Parcel source,
                                                       ClassLoader classLoader) {
                    RequestContext contextInfo = new RequestContext();
                    contextInfo.className = source.readString();
                    contextInfo.methodName = source.readString();
                    contextInfo.params = source.readString();
                    contextInfo.token = source.readString();
                    // Any value other than 1 reads back as false, matching the 1/0 encoding used
                    // in writeToParcel.
                    contextInfo.useWV = source.readInt() == 1;
                    return contextInfo;
                }

                @Override
                public RequestContext[] newArray(int size) {
                    return new RequestContext[size];
                }
            });

}
