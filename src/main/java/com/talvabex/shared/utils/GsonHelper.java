/*
 * Supplies one shared Gson configured with the model type adapter factory, an ISO 8601 Date
 * adapter and null serialization. GsonParceler.instance() builds on it.
 */
package com.talvabex.shared.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.talvabex.shared.entity.ModelGsonTypeFactory;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class GsonHelper {
    private static Gson instance;

    /**
     * Created lazily on the first call; synchronized so concurrent first calls create only one
     * instance. serializeNulls writes null fields as JSON null instead of omitting them.
     */
    public synchronized static Gson get() {
        if (instance == null) {
            instance = new GsonBuilder()
                    .registerTypeAdapterFactory(ModelGsonTypeFactory.create())
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .serializeNulls()
                    .create();
        }

        return instance;
    }

    /**
     * Registered for Date as both deserializer and serializer. JSON text is parsed as ISO 8601,
     * and a ParseException is rethrown as JsonParseException; output is ISO 8601 text, with an
     * empty string for a null src.
     */
    private static class DateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
                context) throws JsonParseException {
            String maybeDate = json.getAsString();
            try {
                return ISO8601Utils.parse(maybeDate, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src == null ? "" : ISO8601Utils.format(src));
        }
    }

    /**
     * Standalone check that a date without a time part parses; Date.toString prints it in the
     * default time zone.
     */
    public static void main(String[] args) {
        try {
            Date maybeDate = ISO8601Utils.parse("2017-04-05", new ParsePosition(0));

            System.out.println(maybeDate.toString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
