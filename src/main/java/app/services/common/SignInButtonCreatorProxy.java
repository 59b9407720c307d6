/*
 * Client-side binder proxy for the interface
 * "com.google.android.gms.common.internal.ISignInButtonCreator". newSignInButton writes the
 * wrapper and config into a data parcel, sends transaction code 2 and turns the binder in the
 * reply back into an IObjectWrapper.
 */
package app.services.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zax;
import app.dynamic.IObjectWrapper;

import app.binder.BaseProxy;
import app.binder.ParcelCodec;

public final class SignInButtonCreatorProxy extends BaseProxy
{
    public SignInButtonCreatorProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }
    
    public final IObjectWrapper newSignInButton(final IObjectWrapper objectWrapper, final zax config) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelCodec.writeStrongInterface(data, objectWrapper);
        ParcelCodec.writeParcelable(data, config);
        final Parcel reply = this.transact(2, data);
        // The binder is read before reply.recycle(), since a recycled parcel may no longer be
        // read.
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
