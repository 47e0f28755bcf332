/*
 * Forwards a loaded custom template ad across the binder by sending it through transact as
 * transaction code 1.
 */
package app.ads.binder;

import android.os.IBinder;

public final class AdLoaderProxy extends BinderProxy implements CustomTemplateAdLoadedListener {
    public AdLoaderProxy(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }

    @Override
    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
        transact(1, ad);
    }
}
