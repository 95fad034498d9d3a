/*
 * Rebuilds a VersionInfo from a SafeParcel. The header gives the object's end position, and fields
 * are read by id, in any order, until that position. Unknown ids are skipped, so a parcel with
 * extra fields still reads.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what VersionInfo.writeToParcel writes: 1 name, 2 fallback version, 3 version.
 */
public final class VersionInfoCreator implements Parcelable.Creator<VersionInfo> {

    @Override
    public VersionInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int fallbackVersion = 0;
        // Defaults for fields the parcel lacks: name null, fallback version 0, version -1.
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    fallbackVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws when the read position is not exactly at the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VersionInfo(name, fallbackVersion, version);
    }

    @Override
    public VersionInfo[] newArray(int size) {
        return new VersionInfo[size];
    }
}
