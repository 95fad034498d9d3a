package app.service;

import A2.n4_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.C_2;

import X0.d_2;
import g2.a_2;

import java.util.Arrays;

public final class VersionInfo extends a_2 {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new C_2(5);
    public final String name;
    public final int fallbackVersion;
    /**
     * A version of -1 means unset, and getVersion() then uses fallbackVersion.
     */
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
        // Version -1 with fallback 12 gives 12, and version 7 with fallback 12 gives 7.
        return version == -1L ? (long) fallbackVersion : version;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof VersionInfo) {
            VersionInfo version = (VersionInfo) object;
            // Compares the resolved version, so (version -1, fallback 5) equals (version 5) when
            // the names match or are both null.
            return (name != null && name.equals(version.name)
                    || name == null && version.name == null) && getVersion() == version.getVersion();
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the resolved version, matching equals.
        Long getVersion = getVersion();
        return Arrays.hashCode(new Object[]{name, getVersion});
    }

    @Override
    public final String toString() {
        d_2 helper = new d_2(this);
        helper.a("name", name);
        helper.a("version", getVersion());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = n4_2.j(parcel, 20293);
        n4_2.e(parcel, 1, this.name);
        n4_2.l(parcel, 2, 4);
        parcel.writeInt(this.fallbackVersion);
        // The parcel carries the resolved version, so a version of -1 is written as
        // fallbackVersion.
        long version = this.getVersion();
        n4_2.l(parcel, 3, 8);
        parcel.writeLong(version);
        n4_2.k(parcel, start);
    }
}
