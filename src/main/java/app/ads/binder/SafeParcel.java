/*
 * Helpers for the parcel forms the binder code shares: a parcelable is a presence flag of 0 or 1
 * followed by its content, and an interface travels as its binder. createParcelable and
 * writeParcelable are a matched pair, and enforceNoDataAvail checks that a reader consumed
 * everything.
 */
package app.ads.binder;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcel {
    public static Parcelable createParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
        // A 0 flag gives null without calling the creator; any other value counts as present.
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        // Any byte left after reading means the layouts disagreed; for example, 8 unread bytes
        // throw with size 8.
        if (parcel.dataAvail() > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + parcel.dataAvail());
        }
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeInt(value == null ? 0 : 1);
        if (value != null) {
            // The flag marks this as a return value, so the parcelable may release resources it
            // holds once it is written.
            value.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder, which reads back as null.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
