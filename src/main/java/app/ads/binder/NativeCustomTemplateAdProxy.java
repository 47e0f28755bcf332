/*
 * The client side of a remote custom template ad: it wraps the ad's binder and stamps every call
 * with that interface's descriptor.
 */
package app.ads.binder;

import android.os.IBinder;

public final class NativeCustomTemplateAdProxy extends BinderProxy implements NativeCustomTemplateAd {
    public NativeCustomTemplateAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }
}
