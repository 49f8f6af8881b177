/*
 * Rebuilds a PairParcel from a safe-parcel stream, taking field 1 as the key and field 2 as the
 * value; these are the ids that PairParcel.writeToParcel uses.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PairCreator implements Parcelable.Creator<PairParcel> {
    @Override
    public final PairParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Either string stays null if its field is missing, and a repeated id keeps the last value
        // read.
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                key = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                // Ids other than 1 and 2 are skipped rather than causing a failure.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PairParcel(key, value);
    }

    @Override
    public final PairParcel[] newArray(int size) {
        return new PairParcel[size];
    }
}
