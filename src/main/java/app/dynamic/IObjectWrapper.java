/*
 * A binder interface for binders that carry a wrapped object.
 */
package app.dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
