/*
 * Carries one payment method and converts it to and from JSON with Gson: name, description, type
 * code, ID, a preferred flag, SEPA account details and card details. The constructor passes its
 * nine values straight to the superclass. GsonTypeAdapter fetches an adapter per property when
 * built. Its write emits each property under a key equal to its accessor name, and its read
 * collects members into locals and then builds an AutoValue_PaymentOption.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_PaymentOption extends $$AutoValue_PaymentOption {

  /**
   * Parameters are positional and mostly String, so a swapped argument still compiles. Read passes
   * its locals in this same order.
   */
  $AutoValue_PaymentOption(
      String name,
      String description,
      String paymentTypeCode,
      String paymentID,
      boolean isPreferred,
      String sepaIBAN,
      String sepaBIC,
      String cardMask,
      String cardType) {
    super(name, description, paymentTypeCode, paymentID, isPreferred, sepaIBAN, sepaBIC, cardMask, cardType);
  }

  /**
   * Each adapter instance holds property adapters tied to the Gson passed to its constructor.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<PaymentOption> {

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> paymentTypeCodeAdapter;
    private final TypeAdapter<String> paymentIDAdapter;
    private final TypeAdapter<Boolean> isPreferredAdapter;
    private final TypeAdapter<String> sepaIBANAdapter;
    private final TypeAdapter<String> sepaBICAdapter;
    private final TypeAdapter<String> cardMaskAdapter;
    private final TypeAdapter<String> cardTypeAdapter;

    /**
     * Each property's adapter is looked up once and reused across write and read calls.
     */
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.paymentTypeCodeAdapter = gson.getAdapter(String.class);
      this.paymentIDAdapter = gson.getAdapter(String.class);
      this.isPreferredAdapter = gson.getAdapter(Boolean.class);
      this.sepaIBANAdapter = gson.getAdapter(String.class);
      this.sepaBICAdapter = gson.getAdapter(String.class);
      this.cardMaskAdapter = gson.getAdapter(String.class);
      this.cardTypeAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PaymentOption object) throws IOException {
      // A null option becomes a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("paymentTypeCode");
      paymentTypeCodeAdapter.write(jsonWriter, object.paymentTypeCode());
      jsonWriter.name("paymentID");
      paymentIDAdapter.write(jsonWriter, object.paymentID());
      jsonWriter.name("isPreferred");
      // The primitive isPreferred is boxed to Boolean for its adapter.
      isPreferredAdapter.write(jsonWriter, object.isPreferred());
      jsonWriter.name("sepaIBAN");
      sepaIBANAdapter.write(jsonWriter, object.sepaIBAN());
      jsonWriter.name("sepaBIC");
      sepaBICAdapter.write(jsonWriter, object.sepaBIC());
      jsonWriter.name("cardMask");
      cardMaskAdapter.write(jsonWriter, object.cardMask());
      jsonWriter.name("cardType");
      cardTypeAdapter.write(jsonWriter, object.cardType());
      jsonWriter.endObject();
    }

    @Override
    public PaymentOption read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object is consumed and yields null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      String name = null;
      String description = null;
      String paymentTypeCode = null;
      String paymentID = null;
      // Absent keys leave null for the strings and false for isPreferred.
      boolean isPreferred = false;
      String sepaIBAN = null;
      String sepaBIC = null;
      String cardMask = null;
      String cardType = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Members with a JSON null value are skipped. This keeps each default and keeps a null
        // from being unboxed into isPreferred.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Example: {"name":"Card","isPreferred":true,"cardMask":null} gives name Card, isPreferred
        // true and cardMask null. A repeated key keeps its last value.
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "paymentTypeCode": {
            paymentTypeCode = paymentTypeCodeAdapter.read(jsonReader);
            break;
          }
          case "paymentID": {
            paymentID = paymentIDAdapter.read(jsonReader);
            break;
          }
          case "isPreferred": {
            isPreferred = isPreferredAdapter.read(jsonReader);
            break;
          }
          case "sepaIBAN": {
            sepaIBAN = sepaIBANAdapter.read(jsonReader);
            break;
          }
          case "sepaBIC": {
            sepaBIC = sepaBICAdapter.read(jsonReader);
            break;
          }
          case "cardMask": {
            cardMask = cardMaskAdapter.read(jsonReader);
            break;
          }
          case "cardType": {
            cardType = cardTypeAdapter.read(jsonReader);
            break;
          }
          // An unrecognized key has its whole value skipped, so additional members do not break
          // parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Builds the result from the locals, defaults included, in the constructor's parameter
      // order.
      return new AutoValue_PaymentOption(
          name,
          description,
          paymentTypeCode,
          paymentID,
          isPreferred,
          sepaIBAN,
          sepaBIC,
          cardMask,
          cardType);
    }
  }

}
