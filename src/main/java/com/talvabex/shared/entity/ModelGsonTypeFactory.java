package com.talvabex.shared.entity;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory for the AutoValue entities; AutoValueGson_ModelGsonTypeFactory picks the adapters.
 */
public abstract class ModelGsonTypeFactory implements TypeAdapterFactory {
    public static TypeAdapterFactory create() {
        return new AutoValueGson_ModelGsonTypeFactory();
    }
}
