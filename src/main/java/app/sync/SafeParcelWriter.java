/*
 * Writes the layout that the matching reader skips over. beginHeader and finishHeader must be
 * paired around the content.
 */
package app.sync;

import android.os.IBinder;
import android.os.Parcel;

/** Object and field alike: id, size, content; finishHeader backfills the size. */
public final class SafeParcelWriter {
    public static int beginHeader(int headerId, Parcel parcel) {
        parcel.writeInt(headerId);
        // A placeholder size, which finishHeader overwrites once the content length is known.
        parcel.writeInt(0);
        // The returned position is where the content starts, just after the size int.
        return parcel.dataPosition();
    }

    public static void writeIBinder(Parcel parcel, int fieldId, IBinder value) {
        int start = beginHeader(fieldId, parcel);
        parcel.writeStrongBinder(value);
        finishHeader(start, parcel);
    }

    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        // The size int sits 4 bytes before start: with start 8 and end 32, this writes 24 at
        // position 4, then moves back to 32.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
