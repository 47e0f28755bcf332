/*
 * Carries any object across a binder boundary inside one process. The object rides in a stub
 * registered under the wrapper descriptor, and asInterface together with unwrap gets it back from
 * the binder. The wrapper answers no remote calls.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.Parcel;

import app.ads.binder.BinderStub;

public final class ObjectWrapper extends BinderStub implements IObjectWrapper {
    private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
    private final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        super(DESCRIPTOR);
        this.wrapped = wrapped;
    }

    /** Only a binder of this process holds an object: others give null. */
    public static IObjectWrapper asInterface(IBinder binder) {
        return binder == null ? null : (IObjectWrapper) binder.queryLocalInterface(DESCRIPTOR);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        // The cast holds only for a wrapper that asInterface got from a local binder; a null
        // wrapper throws NullPointerException.
        return ((ObjectWrapper) wrapper).wrapped;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Every call code gives false, since the wrapper only carries its object within the
        // process.
        return false;
    }
}
