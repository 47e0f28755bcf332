/*
 * Receives binder calls for the custom template ad-loaded listener and hands each decoded ad to
 * the subclass's onCustomTemplateAdLoaded. Only transaction code 1 is handled. Its binder resolves
 * to the local NativeCustomTemplateAd when one is registered in this process and is otherwise
 * wrapped in a NativeCustomTemplateAdProxy.
 */
package app.ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class CustomTemplateAdLoadedStub extends BinderStub implements CustomTemplateAdLoadedListener {
    public CustomTemplateAdLoadedStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            NativeCustomTemplateAd inativecustomtemplatead;
            IBinder readStrongBinder = parcel.readStrongBinder();
            // A null binder yields a null ad, which is still passed to the listener.
            if (readStrongBinder == null) {
                inativecustomtemplatead = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
                if (queryLocalInterface instanceof NativeCustomTemplateAd) {
                    inativecustomtemplatead = (NativeCustomTemplateAd) queryLocalInterface;
                } else {
                    inativecustomtemplatead = new NativeCustomTemplateAdProxy(readStrongBinder);
                }
            }
            SafeParcel.enforceNoDataAvail(parcel);
            onCustomTemplateAdLoaded(inativecustomtemplatead);
            parcel2.writeNoException();
            return true;
        }
        // Other codes return false and leave the reply parcel unwritten.
        return false;
    }
}
