/*
 * Safe-parcelable pair of strings, written as fields 1 and 2 inside a single object header.
 */
package app.ads.offline;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcelable extends AbstractSafeParcelable {
  public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ParcelCreator(0);
  public final String firstValue;
  public final String secondValue;

  public StringPairParcelable(String firstValue, String secondValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // finishObjectHeader needs the position returned here to fill in the total size, so every
    // field must be written between the two calls.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // With writeNull false, a null string is left out of the parcel rather than written, so
    // readers must accept a missing field.
    SafeParcelWriter.writeString(parcel, 1, this.firstValue, false);
    SafeParcelWriter.writeString(parcel, 2, this.secondValue, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
