/*
 * Rebuilds a NamedCountParcel from a safe-parcel stream by reading tagged fields up to the
 * object's end. It uses the ids that NamedCountParcel.writeToParcel writes: 1 for the name and 2
 * for the count.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NamedCountCreator implements Parcelable.Creator<NamedCountParcel> {
    @Override
    public final NamedCountParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // When a field is missing the defaults stay: a null name and a zero count. A repeated id
        // overwrites the value read earlier.
        int count = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                // Unknown ids are skipped, so data written with extra fields still reads.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                count = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NamedCountParcel(name, count);
    }

    @Override
    public final NamedCountParcel[] newArray(int size) {
        return new NamedCountParcel[size];
    }
}
