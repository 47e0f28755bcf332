/*
 * Rebuilds a ViewMapParcelable from its parcel form. It skips the headers at fixed offsets and
 * reads the two binders in turn.
 */
package app.ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ViewMapParcelable as SafeParcelWriter writes it. */
public final class ParcelableCreator implements Parcelable.Creator {
    public ParcelableCreator(int type) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        IBinder view = readField(parcel, 16); // the object's and the field's id and size
        // Only the next field's id and size, 8 bytes, lie between the first binder and the second.
        // The sizes are skipped, not read, so this works only while each field is exactly one
        // binder.
        return new ViewMapParcelable(view, readField(parcel, 8));
    }

    private static IBinder readField(Parcel parcel, int skip) {
        // Each header int is 4 bytes, so a skip of 8 passes one id-and-size pair.
        parcel.setDataPosition(parcel.dataPosition() + skip);
        return parcel.readStrongBinder();
    }

    @Override
    public Object[] newArray(int size) {
        return new ViewMapParcelable[size];
    }
}
