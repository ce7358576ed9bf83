/*
 * Immutable country value that Gson reads from JSON by the keys id, name and code, and that can be
 * parcelled.
 */
package com.talvabex.shared.entity;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Country implements Parcelable {
    @SerializedName("id")
    public abstract int id();

    @SerializedName("name")
    public abstract String name();

    @SerializedName("code")
    public abstract String countryISO();

    /**
     * Always sets the ISO code to "de", whatever id and name are passed.
     */
    public static Country create(int id, String name) {
        return new AutoValue_Country(id, name, "de");
    }

    /**
     * Registering this with Gson makes the JSON key code fill countryISO.
     */
    public static TypeAdapter<Country> typeAdapter(Gson gson) {
        return new AutoValue_Country.GsonTypeAdapter(gson);
    }
}
