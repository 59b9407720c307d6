/*
 * Wraps a remote IBinder under the IObjectWrapper descriptor; Stub.asInterface builds it when no
 * local implementation exists.
 */
package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.a_2;

public final class ObjectWrapperImpl extends a_2 implements IObjectWrapper {

    public ObjectWrapperImpl(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }

}
