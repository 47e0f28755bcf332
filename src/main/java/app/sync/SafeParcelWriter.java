package app.sync;

import android.os.IBinder;
import android.os.Parcel;

/** Object and field alike: id, size, content; k backfills the size. */
public final class SafeParcelWriter {
    public static int j(int headerId, Parcel parcel) {
        parcel.writeInt(headerId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void c(Parcel parcel, int fieldId, IBinder value) {
        int start = j(fieldId, parcel);
        parcel.writeStrongBinder(value);
        k(start, parcel);
    }

    public static void k(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
