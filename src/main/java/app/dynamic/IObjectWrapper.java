/*
 * Binder interface type for the descriptor "com.google.android.gms.dynamic.IObjectWrapper", whose
 * Stub converts a raw IBinder into an IObjectWrapper.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.i_2;

public interface IObjectWrapper extends IInterface {

    public static abstract class Stub extends i_2 implements IObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @NonNull
        public static IObjectWrapper asInterface(@NonNull IBinder binder) {
            if (binder == null) {
                return null;
            }

            // queryLocalInterface yields the local object when the binder lives in this process;
            // otherwise the binder is wrapped in an ObjectWrapperImpl proxy with the same
            // descriptor.
            IInterface anInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (anInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) anInterface;
            } else {
                return new ObjectWrapperImpl(binder);
            }
        }
    }

}
