/*
 * A binder interface for a custom template ad, with no calls declared.
 */
package app.ads.binder;

import android.os.IInterface;

public interface NativeCustomTemplateAd extends IInterface {
}
