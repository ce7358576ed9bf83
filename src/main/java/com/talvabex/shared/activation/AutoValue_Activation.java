/*
 * Activation value type with a Gson TypeAdapter that maps its four string fields to JSON keys. The
 * secret field travels under the key "secretKey", and read and write use the same names, so a
 * written object reads back with the same values. Reading skips unknown keys and JSON nulls and
 * leaves missing fields null. For example, {"userID":"u","extra":1} becomes userID "u" with
 * secret, msisdn and simId null.
 */
package com.talvabex.shared.activation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Activation extends $AutoValue_Activation {

  AutoValue_Activation(
      String userID,
      String secret,
      String msisdn,
      String simId) {
    super(userID, secret, msisdn, simId);
  }

  /**
   * Serializes Activation through four String adapters fetched from the Gson it is built with.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Activation> {
    private final TypeAdapter<String> userIDAdapter;
    private final TypeAdapter<String> secretAdapter;
    private final TypeAdapter<String> msisdnAdapter;
    private final TypeAdapter<String> simIdAdapter;

    /**
     * All four adapters are that Gson's String adapter, so string handling follows its
     * configuration.
     */
    public GsonTypeAdapter(Gson gson) {
      this.userIDAdapter = gson.getAdapter(String.class);
      this.secretAdapter = gson.getAdapter(String.class);
      this.msisdnAdapter = gson.getAdapter(String.class);
      this.simIdAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Activation object) throws IOException {
      // A null Activation is written as JSON null instead of an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("userID");
      userIDAdapter.write(jsonWriter, object.userID());
      jsonWriter.name("secretKey");
      secretAdapter.write(jsonWriter, object.secret());
      jsonWriter.name("msisdn");
      msisdnAdapter.write(jsonWriter, object.msisdn());
      jsonWriter.name("simId");
      simIdAdapter.write(jsonWriter, object.simId());
      jsonWriter.endObject();
    }

    @Override
    public Activation read(JsonReader jsonReader) throws IOException {
      // A JSON null at the top level reads back as a null Activation.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String userID = null;
      String secret = null;
      String msisdn = null;
      String simId = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so the field stays null, exactly as if its key
        // were absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "userID": {
            userID = userIDAdapter.read(jsonReader);
            break;
          }
          case "secretKey": {
            secret = secretAdapter.read(jsonReader);
            break;
          }
          case "msisdn": {
            msisdn = msisdnAdapter.read(jsonReader);
            break;
          }
          case "simId": {
            simId = simIdAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped whole, nested objects included, so extra server fields do
            // not break parsing.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Activation(
          userID,
          secret,
          msisdn,
          simId);
    }
  }
}
