package com.talvabex.shared.entity;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * One error of a WsWrapper response: the field it concerns, its message and its code.
 */
@AutoValue
public abstract class Error {
    @SerializedName("field")
    @Nullable
    public abstract String field();

    @SerializedName("error_message")
    @Nullable
    public abstract String errorMessage();

    @SerializedName("error_code")
    @Nullable
    public abstract String errorCode();

    public static TypeAdapter<Error> typeAdapter(Gson gson) {
        return new AutoValue_Error.GsonTypeAdapter(gson);
    }
}
