/*
 * Gson adapter factory that maps each listed entity type, or any subtype of it, to that type's own
 * adapter. For every other type it returns null, so Gson moves on to its other factories.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.talvabex.shared.activation.Activation;

public final class AutoValueGson_ModelGsonTypeFactory extends ModelGsonTypeFactory {
  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // Checks run in this order and the first match wins. isAssignableFrom lets implementation
    // subclasses, such as AutoValue_Country, receive their base type's adapter.
    if (Activation.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Activation.typeAdapter(gson);
    }
    if (AppHistory.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) AppHistory.typeAdapter(gson);
    }
    if (Country.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Country.typeAdapter(gson);
    }
    if (Error.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Error.typeAdapter(gson);
    }
    if (ExtendedProfile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ExtendedProfile.typeAdapter(gson);
    }
    if (PaymentOption.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PaymentOption.typeAdapter(gson);
    }
    return null;
  }
}
