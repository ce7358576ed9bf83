/*
 * Concrete Error plus its Gson adapter. The adapter writes an object with the keys field,
 * error_message and error_code, and reads those keys back into a new AutoValue_Error.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Error extends $AutoValue_Error {

  AutoValue_Error(
      String field,
      String errorMessage,
      String errorCode) {
    super(field, errorMessage, errorCode);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Error> {

    private final TypeAdapter<String> fieldAdapter;
    private final TypeAdapter<String> errorMessageAdapter;
    private final TypeAdapter<String> errorCodeAdapter;

    /**
     * All three adapters are looked up once here and reused for each write and read.
     */
    public GsonTypeAdapter(Gson gson) {
      this.fieldAdapter = gson.getAdapter(String.class);
      this.errorMessageAdapter = gson.getAdapter(String.class);
      this.errorCodeAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Error object) throws IOException {
      // A null Error is written as a JSON null rather than an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("field");
      fieldAdapter.write(jsonWriter, object.field());
      // The JSON keys use snake_case, matching the serialized names on the accessors in
      // $AutoValue_Error.
      jsonWriter.name("error_message");
      errorMessageAdapter.write(jsonWriter, object.errorMessage());
      jsonWriter.name("error_code");
      errorCodeAdapter.write(jsonWriter, object.errorCode());
      jsonWriter.endObject();
    }

    @Override
    public Error read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object is consumed and yields null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Each key that is missing or null leaves its value null, so {} reads as an Error with all
      // three values null, not as null itself.
      String field = null;
      String errorMessage = null;
      String errorCode = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null member values are consumed and skipped so the next name can be read.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "field": {
            field = fieldAdapter.read(jsonReader);
            break;
          }
          case "error_message": {
            errorMessage = errorMessageAdapter.read(jsonReader);
            break;
          }
          case "error_code": {
            errorCode = errorCodeAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole. A repeated known key keeps its last value, so
          // {"error_code":"a","error_code":"b"} gives errorCode b.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Error(
          field,
          errorMessage,
          errorCode);
    }
  }

}
