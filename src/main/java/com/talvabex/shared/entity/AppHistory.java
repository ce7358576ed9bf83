/*
 * Records whether the introduction has been seen. It offers factories for a given value or for
 * false, plus a Gson adapter that uses the introductionSeen key.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AppHistory {

    public static AppHistory create(boolean introductionSeen) {
        return new AutoValue_AppHistory(introductionSeen);
    }

    public static AppHistory createEmpty() {
        return create(false);
    }

    @SerializedName("introductionSeen")
    public abstract boolean introductionSeen();

    public static TypeAdapter<AppHistory> typeAdapter(Gson gson) {
        return new AutoValue_AppHistory.GsonTypeAdapter(gson);
    }
}
