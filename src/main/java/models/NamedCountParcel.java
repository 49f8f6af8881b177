/*
 * Holds a name and a count, and writes them as a safe-parcel object whose field ids must match the
 * ones NamedCountCreator reads back.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedCountParcel extends AbstractSafeParcelable {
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

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With the final argument false, a null name is left out of the stream, and the reader
        // then keeps its null default.
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
