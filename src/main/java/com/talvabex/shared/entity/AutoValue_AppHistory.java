/*
 * Concrete AppHistory built from one boolean. Its Gson adapter writes an object with a single
 * introductionSeen key and reads that key back into a new instance.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AppHistory extends $AutoValue_AppHistory {

    /**
     * The flag is passed unchanged to the superclass.
     */
    AutoValue_AppHistory(boolean introductionSeen) {
        super(introductionSeen);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AppHistory> {

        /**
         * Fetched once in the constructor and reused for every write and read.
         */
        private final TypeAdapter<Boolean> introductionSeenAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.introductionSeenAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AppHistory object) throws IOException {
            // A null history is written as a JSON null, not an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("introductionSeen");
            introductionSeenAdapter.write(jsonWriter, object.introductionSeen());
            jsonWriter.endObject();
        }

        @Override
        public AppHistory read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Stays false when the key is missing or its value is JSON null, so {} reads as a
            // history with introductionSeen false.
            boolean introductionSeen = false;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Skipping null values keeps a null Boolean from being unboxed into the primitive.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "introductionSeen": {
                        introductionSeen = introductionSeenAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped whole. For example, {"introductionSeen":true,"v":2}
                    // yields true and ignores v.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_AppHistory(introductionSeen);
        }
    }

}
