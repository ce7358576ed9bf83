/*
 * Holds a user's name and postal address and passes them between components through a Parcel; only
 * the two name fields take part in validation.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ProfileUserDataModel implements Parcelable {

    public String firstName;
    public String lastName;

    public String address;
    public String streetNumber;
    public String cityName;
    public int countryID;
    public int postalCode;


    /**
     * Empty constructor.
     */
    public ProfileUserDataModel() {
    }


    /**
     * Valid when both first and last name are non-null and non-empty; TextUtils.isEmpty checks
     * length only, so a name made of spaces passes, and the address fields are not checked.
     */
    public boolean isValid() {
        return firstNameValid() && lastNameValid();
    }

    public boolean firstNameValid() {
        return !TextUtils.isEmpty(firstName);
    }


    public boolean lastNameValid() {
        return !TextUtils.isEmpty(lastName);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);

        dest.writeString(this.address);
        dest.writeString(this.streetNumber);
        dest.writeString(this.cityName);
        // postalCode is written before countryID, unlike their declaration order; the constructor
        // below reads them in this same order, and both sides must change together.
        dest.writeInt(this.postalCode);
        dest.writeInt(this.countryID);
    }

    protected ProfileUserDataModel(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();

        this.address = in.readString();
        this.streetNumber = in.readString();
        this.cityName = in.readString();
        this.postalCode = in.readInt();
        this.countryID = in.readInt();
    }

    public static final Creator<ProfileUserDataModel> CREATOR = new Creator<ProfileUserDataModel>() {
        @Override
        public ProfileUserDataModel createFromParcel(Parcel source) {
            return new ProfileUserDataModel(source);
        }

        @Override
        public ProfileUserDataModel[] newArray(int size) {
            return new ProfileUserDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
