package models;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairCreator implements Parcelable.Creator<PairParcel> {
    @Override // android.os.Parcelable.Creator
    public final PairParcel createFromParcel(Parcel parcel) {
        // end marks the position just past this object, and the loop reads fields until it reaches
        // it.
        int end = B2.b_2.y(parcel);
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = B2.b_2.r(parcel);
            int fieldId = B2.b_2.l(header);
            // Unknown field ids are skipped; a field that is absent leaves its value null.
            if (fieldId == 1) {
                key = B2.b_2.f(parcel, header);
            } else if (fieldId != 2) {
                B2.b_2.x(parcel, header);
            } else {
                value = B2.b_2.f(parcel, header);
            }
        }
        B2.b_2.k(parcel, end);
        return new PairParcel(key, value);
    }

    @Override // android.os.Parcelable.Creator
    public final PairParcel[] newArray(int size) {
        return new PairParcel[size];
    }
}
