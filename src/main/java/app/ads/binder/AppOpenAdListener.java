/*
 * A binder interface with no calls of its own, used as a type.
 */
package app.ads.binder;

import android.os.IInterface;

public interface AppOpenAdListener extends IInterface {
}
