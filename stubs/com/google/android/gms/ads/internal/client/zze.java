// Stand-in for the Google Mobile Ads SDK class.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.AdError;

public final class zze implements Parcelable {
    public static final Creator<zze> CREATOR = new Creator<zze>() {
        @Override
        public zze createFromParcel(Parcel p) {
            return new zze(p.readInt(), p.readString(), p.readString());
        }

        @Override
        public zze[] newArray(int size) {
            return new zze[size];
        }
    };

    private final AdError error;

    public zze(int code, String message, String domain) {
        error = new AdError(code, message, domain);
    }

    public AdError zza() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(error.getCode());
        p.writeString(error.getMessage());
        p.writeString(error.getDomain());
    }
}
