package models;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCountCreator implements Parcelable.Creator<NamedCountParcel> {
    @Override // android.os.Parcelable.Creator
    public final NamedCountParcel createFromParcel(Parcel parcel) {
        int end = B2.b_2.y(parcel);
        // An absent count field reads as 0 and an absent name as null.
        int count = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = B2.b_2.r(parcel);
            int fieldId = B2.b_2.l(header);
            if (fieldId == 1) {
                name = B2.b_2.f(parcel, header);
            } else if (fieldId != 2) {
                B2.b_2.x(parcel, header);
            } else {
                count = B2.b_2.t(parcel, header);
            }
        }
        B2.b_2.k(parcel, end);
        return new NamedCountParcel(name, count);
    }

    @Override // android.os.Parcelable.Creator
    public final NamedCountParcel[] newArray(int size) {
        return new NamedCountParcel[size];
    }
}
