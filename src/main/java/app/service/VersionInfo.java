/*
 * Parcelable pair of a name and a version, where the version is the stored long unless that long
 * is -1, in which case an int fallback is used. Equality, hashing, the string form and the parcel
 * all use that effective version. Two objects that store the version differently but resolve to
 * the same value are therefore equal.
 */
package app.service;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Arrays;

public final class VersionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new VersionInfoCreator();
    public final String name;
    public final int fallbackVersion;
    public final long version;

    public VersionInfo(String name, long version) {
        this.name = name;
        this.version = version;
        this.fallbackVersion = -1;
    }

    public VersionInfo(String name, int fallbackVersion, long version) {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    public final long getVersion() {
        // Version -1 with fallback 5 gives 5; the two-argument constructor sets the fallback to
        // -1, so a version of -1 there stays -1.
        return version == -1L ? (long) fallbackVersion : version;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof VersionInfo) {
            VersionInfo version = (VersionInfo) object;
            // Names compare null-safely; ("a", 3, -1) equals ("a", 7, 3) because both resolve to
            // 3.
            return (name != null && name.equals(version.name)
                    || name == null && version.name == null) && getVersion() == version.getVersion();
        }

        return false;
    }

    @Override
    public final int hashCode() {
        Long getVersion = getVersion();
        return Arrays.hashCode(new Object[]{name, getVersion});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", name);
        helper.add("version", getVersion());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeInt(parcel, 2, this.fallbackVersion);
        // Field 3 holds the effective version and field 2 the raw fallback, so a stored -1 with
        // fallback 5 is written as 5.
        long version = this.getVersion();
        SafeParcelWriter.writeLong(parcel, 3, version);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
