package app.ads.binder;

import android.os.IBinder;

/**
 * Wraps a binder as an AppOpenAdListener under the fixed app-open ad interface descriptor,
 * declaring no methods of its own.
 */
public final class AppOpenAdProxy extends BinderProxy implements AppOpenAdListener {
    public AppOpenAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
    }
}
