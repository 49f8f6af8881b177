package models;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCountParcel extends B2.a_2 {
    public static final Parcelable.Creator<NamedCountParcel> CREATOR = new NamedCountCreator();
    private final int count;
    private final String name;

    public NamedCountParcel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getName() {
        return this.name;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The name is written as field 1 and the count as field 2, matching the ids
        // NamedCountCreator decodes.
        int header = B2.c_2.a(parcel);
        B2.c_2.q(parcel, 1, this.name, false);
        B2.c_2.k(parcel, 2, this.count);
        B2.c_2.b(parcel, header);
    }
}
