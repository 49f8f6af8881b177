package models;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcel extends B2.a_2 {
    public static final Parcelable.Creator<PairParcel> CREATOR = new PairCreator();
    private final String key;
    private final String value;

    public PairParcel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The key is written as field 1 and the value as field 2; PairCreator reads them by the
        // same ids, so both sides must stay in step.
        int header = B2.c_2.a(parcel);
        B2.c_2.q(parcel, 1, this.key, false);
        B2.c_2.q(parcel, 2, this.value, false);
        B2.c_2.b(parcel, header);
    }
}
