/*
 * A callback that is handed a loaded custom template ad as a binder interface.
 */
package app.ads.binder;

import android.os.IInterface;

public interface CustomTemplateAdLoadedListener extends IInterface {
    void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
}
