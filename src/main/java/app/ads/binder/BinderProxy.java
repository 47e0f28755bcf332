/*
 * Client side of a binder interface: it holds the remote binder and its descriptor, and sends
 * calls that carry one interface argument. Each call blocks until the reply arrives, puts the
 * descriptor in front of the argument so the receiving stub can check it first, and raises any
 * exception the remote side wrote into the reply.
 */
package app.ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends one interface argument; remote exceptions come back unchecked. */
    protected void transact(int code, IInterface argument) {
        // Both parcels come from the shared pool and go back in finally, even when the call
        // throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            SafeParcel.writeStrongInterface(data, argument);
            // Flags 0 make this a blocking two-way call, so the reply is filled before
            // readException reads it.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the stub wrote into the reply; a clean reply passes.
            reply.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
