/*
 * Carries a View and a Map across a parcel by wrapping each in an ObjectWrapper binder. The
 * constructor unwraps two binders back into the view and the map, and writeToParcel writes them as
 * fields 1 and 2, matching the constructor's argument order.
 */
package app.ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Map;

import app.dynamic.ObjectWrapper;
import app.safeparcel.AbstractSafeParcelable;
import app.sync.SafeParcelWriter;

public final class ViewMapParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ViewMapParcelable> CREATOR = new ParcelableCreator(2);

    public final Map extras;
    public final View view;
    public ViewMapParcelable(IBinder iBinder, IBinder iBinder2) {
        this.view = (View) ObjectWrapper.unwrap(ObjectWrapper.asInterface(iBinder));
        this.extras = (Map) ObjectWrapper.unwrap(ObjectWrapper.asInterface(iBinder2));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by beginHeader is handed back to finishHeader, so both fields must be
        // written between these two calls.
        int header = SafeParcelWriter.beginHeader(20293, parcel);
        SafeParcelWriter.writeIBinder(parcel, 1, new ObjectWrapper(view));
        SafeParcelWriter.writeIBinder(parcel, 2, new ObjectWrapper(extras));
        SafeParcelWriter.finishHeader(header, parcel);
    }
}
