/*
 * Adds a Gson TypeAdapter that turns Country objects into JSON objects with keys "id", "name" and
 * "code", and parses such objects back. The adapter's write emits the three fields in a fixed
 * order. read collects whichever known keys appear, ignores others and JSON nulls, and builds an
 * AutoValue_Country from what it found.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Country extends $$AutoValue_Country {

  $AutoValue_Country(
      int id,
      java.lang.String name,
      java.lang.String countryISO) {
    super(
        id,
        name,
        countryISO);
  }

  /**
   * Must be built with a Gson instance, since it borrows Gson's own Integer and String adapters.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Country> {

    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> countryISOAdapter;

    /**
     * Adapters are looked up once here, not on every read or write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.countryISOAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(
        JsonWriter jsonWriter,
        Country object) throws IOException {
      // A null Country is written as JSON null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      // The key "code" matches the SerializedName on countryISO, so output can be read back by
      // read.
      jsonWriter.name("code");
      countryISOAdapter.write(jsonWriter, object.countryISO());
      jsonWriter.endObject();
    }

    @Override
    public Country read(
        JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null Country without opening an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults that stay in place when a key is absent: id becomes 0, name and countryISO stay
      // null.
      int id = 0;
      java.lang.String name = null;
      java.lang.String countryISO = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value under any key is consumed and ignored, so {"id":null} leaves id at 0.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            // The Integer from the adapter is unboxed into the int local.
            id = idAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "code": {
            countryISO = countryISOAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, including nested objects or arrays.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // If "name" or "code" was absent or null, a null reaches here; the $$AutoValue_Country
      // constructor throws NullPointerException for either.
      return new AutoValue_Country(
          id,
          name,
          countryISO);
    }

  }

}
