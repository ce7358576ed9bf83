/*
 * Lets any object travel as a Parcelable by storing it as a JSON string inside a private Wrapper.
 * wrap encodes the object under its runtime class name, Wrapper writes and reads that string
 * through a Parcel, and unwrap loads the named class and decodes the value. The shared instance
 * uses GsonHelper's Gson, so its adapters apply on both sides.
 */
package com.talvabex.shared.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class GsonParceler {
    private static GsonParceler instance;

    public static GsonParceler instance() {
        if (GsonParceler.instance == null) {
            GsonParceler.instance = new GsonParceler(GsonHelper.get());
        }

        return GsonParceler.instance;
    }

    private final Gson gson;

    public GsonParceler(Gson gson) {
        this.gson = gson;
    }

    /**
     * object must be non-null; encode calls getClass() on it.
     */
    public Parcelable wrap(Object object) {
        try {
            String json = encode(object);
            return new Wrapper(json);

        } catch (IOException ioEx) {
            throw new RuntimeException(ioEx);
        }
    }

    @Nullable
    public <T> T unwrap(@Nullable Parcelable parcelable) {
        if (parcelable == null) {
            return null;
        }

        Wrapper wrapper = (Wrapper) parcelable;

        try {
            return decode(wrapper.json);
        } catch (IOException ioEx) {
            throw new RuntimeException(ioEx);
        }
    }

    /**
     * Produces a one-field object keyed by the runtime class. A com.x.Foo with field a=1 becomes
     * {"com.x.Foo":{"a":1}}. Since only the class is recorded, type arguments of generic objects
     * are not.
     */
    private String encode(Object object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonWriter writer = new JsonWriter(stringWriter);

        try {
            Class<?> objectClass = object.getClass();
            writer.beginObject();
            writer.name(objectClass.getName());
            gson.toJson(object, objectClass, writer);
            writer.endObject();
            return stringWriter.toString();
        } finally {
            writer.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T decode(String json) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(json));

        try {
            reader.beginObject();
            String className = reader.nextName();

            Class type = Class.forName(className);
            return gson.fromJson(reader, type);

        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        } finally {
            reader.close();
        }
    }

    /**
     * Holds the JSON text only; CREATOR is the static field Android uses to rebuild it from a
     * Parcel, reading back the string writeToParcel wrote.
     */
    private static class Wrapper implements Parcelable {
        final String json;

        Wrapper(String json) {
            this.json = json;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(json);
        }

        public static final Parcelable.Creator<Wrapper> CREATOR = new Parcelable.Creator<Wrapper>() {
            public Wrapper createFromParcel(Parcel source) {
                return new Wrapper(source.readString());
            }

            public Wrapper[] newArray(int size) {
                return new Wrapper[size];
            }
        };
    }
}
