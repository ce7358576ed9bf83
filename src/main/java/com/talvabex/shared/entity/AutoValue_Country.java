/*
 * Concrete Country that can travel in an Android Parcel. writeToParcel writes id, name and
 * countryISO, and CREATOR reads them back.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Country extends $AutoValue_Country {
  public static final Parcelable.Creator<AutoValue_Country> CREATOR = new Parcelable.Creator<AutoValue_Country>() {
    @Override
    public AutoValue_Country createFromParcel(Parcel in) {
      // Reads in exactly the order writeToParcel writes: int id, then name, then countryISO.
      // Changing one order without the other mixes up the values.
      return new AutoValue_Country(
          in.readInt(), 
          in.readString(), 
          in.readString()
      );
    }

    @Override
    public AutoValue_Country[] newArray(int size) {
      return new AutoValue_Country[size];
    }
  };

  AutoValue_Country(
      int id,
      String name,
      String countryISO) {
    super(id, name, countryISO);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id());
    dest.writeString(name());
    dest.writeString(countryISO());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
