/*
 * Carries a customer's profile, pricing and payment options and converts it to and from JSON with
 * Gson. The constructor hands its sixteen values straight to the superclass. GsonTypeAdapter
 * fetches one adapter per property when it is built. Its write emits every property as a named
 * JSON member, and its read collects members into locals before calling the
 * AutoValue_ExtendedProfile constructor. Three JSON names differ from the accessors: address holds
 * street, city holds cityName and countryId holds countryID.
 */
package com.talvabex.shared.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

abstract class $AutoValue_ExtendedProfile extends $$AutoValue_ExtendedProfile {

  /**
   * Parameters are positional and most are String, so a swapped argument still compiles. Callers
   * must keep this order, which read also follows.
   */
  $AutoValue_ExtendedProfile(
      String customerTypeCode,
      String pricingTypeCode,
      String pendingPricingTypeCode,
      String email,
      String firstName,
      String lastName,
      String street,
      String streetNumber,
      String cityName,
      Integer postalCode,
      int countryID,
      Date pendingPricingPeriodStart,
      Date pricingPeriodEnd,
      float premiumPricing,
      float premiumPlusPricing,
      List<PaymentOption> paymentOptions) {
    super(customerTypeCode, pricingTypeCode, pendingPricingTypeCode, email, firstName, lastName, street, streetNumber, cityName, postalCode, countryID, pendingPricingPeriodStart, pricingPeriodEnd, premiumPricing, premiumPlusPricing, paymentOptions);
  }

  /**
   * Converts ExtendedProfile to and from JSON, and each instance holds adapters tied to the Gson
   * passed in.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ExtendedProfile> {

    private final TypeAdapter<String> customerTypeCodeAdapter;
    private final TypeAdapter<String> pricingTypeCodeAdapter;
    private final TypeAdapter<String> pendingPricingTypeCodeAdapter;
    private final TypeAdapter<String> emailAdapter;
    private final TypeAdapter<String> firstNameAdapter;
    private final TypeAdapter<String> lastNameAdapter;
    private final TypeAdapter<String> streetAdapter;
    private final TypeAdapter<String> streetNumberAdapter;
    private final TypeAdapter<String> cityNameAdapter;
    private final TypeAdapter<Integer> postalCodeAdapter;
    private final TypeAdapter<Integer> countryIDAdapter;
    private final TypeAdapter<Date> pendingPricingPeriodStartAdapter;
    private final TypeAdapter<Date> pricingPeriodEndAdapter;
    private final TypeAdapter<Float> premiumPricingAdapter;
    private final TypeAdapter<Float> premiumPlusPricingAdapter;
    private final TypeAdapter<List<PaymentOption>> paymentOptionsAdapter;

    /**
     * Adapters are looked up once here, so each write and read call reuses them instead of asking
     * Gson again per property.
     */
    public GsonTypeAdapter(Gson gson) {
      this.customerTypeCodeAdapter = gson.getAdapter(String.class);
      this.pricingTypeCodeAdapter = gson.getAdapter(String.class);
      this.pendingPricingTypeCodeAdapter = gson.getAdapter(String.class);
      this.emailAdapter = gson.getAdapter(String.class);
      this.firstNameAdapter = gson.getAdapter(String.class);
      this.lastNameAdapter = gson.getAdapter(String.class);
      this.streetAdapter = gson.getAdapter(String.class);
      this.streetNumberAdapter = gson.getAdapter(String.class);
      this.cityNameAdapter = gson.getAdapter(String.class);
      // postalCode goes through a boxed Integer that may stay null. countryID, premiumPricing and
      // premiumPlusPricing are primitives, unboxed from their adapters' results.
      this.postalCodeAdapter = gson.getAdapter(Integer.class);
      this.countryIDAdapter = gson.getAdapter(Integer.class);
      this.pendingPricingPeriodStartAdapter = gson.getAdapter(Date.class);
      this.pricingPeriodEndAdapter = gson.getAdapter(Date.class);
      this.premiumPricingAdapter = gson.getAdapter(Float.class);
      this.premiumPlusPricingAdapter = gson.getAdapter(Float.class);
      // The parameterized List token asks Gson for a list adapter whose elements use the adapter
      // Gson resolves for PaymentOption, so paymentOptions is written and read as a JSON array.
      this.paymentOptionsAdapter = (TypeAdapter) gson.getAdapter(TypeToken.getParameterized(List.class, PaymentOption.class));
    }

    @Override
    public void write(JsonWriter jsonWriter, ExtendedProfile object) throws IOException {
      // A null profile becomes a JSON null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Members are written in this fixed order, including ones whose value is null. How those
      // null members appear depends on the writer's own null settings.
      jsonWriter.beginObject();
      jsonWriter.name("customerTypeCode");
      customerTypeCodeAdapter.write(jsonWriter, object.customerTypeCode());
      jsonWriter.name("pricingTypeCode");
      pricingTypeCodeAdapter.write(jsonWriter, object.pricingTypeCode());
      jsonWriter.name("pendingPricingTypeCode");
      pendingPricingTypeCodeAdapter.write(jsonWriter, object.pendingPricingTypeCode());
      jsonWriter.name("email");
      emailAdapter.write(jsonWriter, object.email());
      jsonWriter.name("firstName");
      firstNameAdapter.write(jsonWriter, object.firstName());
      jsonWriter.name("lastName");
      lastNameAdapter.write(jsonWriter, object.lastName());
      // The street value goes under the key address. Likewise cityName goes under city and
      // countryID under countryId further down.
      jsonWriter.name("address");
      streetAdapter.write(jsonWriter, object.street());
      jsonWriter.name("streetNumber");
      streetNumberAdapter.write(jsonWriter, object.streetNumber());
      jsonWriter.name("city");
      cityNameAdapter.write(jsonWriter, object.cityName());
      jsonWriter.name("postalCode");
      postalCodeAdapter.write(jsonWriter, object.postalCode());
      jsonWriter.name("countryId");
      countryIDAdapter.write(jsonWriter, object.countryID());
      jsonWriter.name("pendingPricingPeriodStart");
      pendingPricingPeriodStartAdapter.write(jsonWriter, object.pendingPricingPeriodStart());
      jsonWriter.name("pricingPeriodEnd");
      pricingPeriodEndAdapter.write(jsonWriter, object.pricingPeriodEnd());
      jsonWriter.name("premiumPricing");
      premiumPricingAdapter.write(jsonWriter, object.premiumPricing());
      jsonWriter.name("premiumPlusPricing");
      premiumPlusPricingAdapter.write(jsonWriter, object.premiumPlusPricing());
      jsonWriter.name("paymentOptions");
      paymentOptionsAdapter.write(jsonWriter, object.paymentOptions());
      jsonWriter.endObject();
    }

    @Override
    public ExtendedProfile read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object is consumed and yields a null profile.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Locals start at the values used when a key is absent: null for the objects, 0 for
      // countryID and 0.0f for the two prices.
      String customerTypeCode = null;
      String pricingTypeCode = null;
      String pendingPricingTypeCode = null;
      String email = null;
      String firstName = null;
      String lastName = null;
      String street = null;
      String streetNumber = null;
      String cityName = null;
      Integer postalCode = null;
      int countryID = 0;
      Date pendingPricingPeriodStart = null;
      Date pricingPeriodEnd = null;
      float premiumPricing = 0.0f;
      float premiumPlusPricing = 0.0f;
      List<PaymentOption> paymentOptions = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A member whose value is JSON null is consumed and skipped, so its local keeps its
        // default. This also keeps a null from being unboxed into countryID or the float prices.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a key repeats, the later value overwrites the earlier one. Example:
        // {"address":"Main","countryId":null,"extra":1} sets street to Main, leaves countryID at 0
        // and skips extra.
        switch (_name) {
          case "customerTypeCode": {
            customerTypeCode = customerTypeCodeAdapter.read(jsonReader);
            break;
          }
          case "pricingTypeCode": {
            pricingTypeCode = pricingTypeCodeAdapter.read(jsonReader);
            break;
          }
          case "pendingPricingTypeCode": {
            pendingPricingTypeCode = pendingPricingTypeCodeAdapter.read(jsonReader);
            break;
          }
          case "email": {
            email = emailAdapter.read(jsonReader);
            break;
          }
          case "firstName": {
            firstName = firstNameAdapter.read(jsonReader);
            break;
          }
          case "lastName": {
            lastName = lastNameAdapter.read(jsonReader);
            break;
          }
          case "address": {
            street = streetAdapter.read(jsonReader);
            break;
          }
          case "streetNumber": {
            streetNumber = streetNumberAdapter.read(jsonReader);
            break;
          }
          case "city": {
            cityName = cityNameAdapter.read(jsonReader);
            break;
          }
          case "postalCode": {
            postalCode = postalCodeAdapter.read(jsonReader);
            break;
          }
          case "countryId": {
            // The Integer read here is unboxed into the int. It cannot be null, because null
            // tokens were skipped above.
            countryID = countryIDAdapter.read(jsonReader);
            break;
          }
          case "pendingPricingPeriodStart": {
            pendingPricingPeriodStart = pendingPricingPeriodStartAdapter.read(jsonReader);
            break;
          }
          case "pricingPeriodEnd": {
            pricingPeriodEnd = pricingPeriodEndAdapter.read(jsonReader);
            break;
          }
          case "premiumPricing": {
            premiumPricing = premiumPricingAdapter.read(jsonReader);
            break;
          }
          case "premiumPlusPricing": {
            premiumPlusPricing = premiumPlusPricingAdapter.read(jsonReader);
            break;
          }
          case "paymentOptions": {
            paymentOptions = paymentOptionsAdapter.read(jsonReader);
            break;
          }
          // An unknown key has its whole value skipped, nested content included, so additional
          // members do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The locals are passed in the constructor's parameter order. A key that never appeared
      // contributes its default from above.
      return new AutoValue_ExtendedProfile(
          customerTypeCode,
          pricingTypeCode,
          pendingPricingTypeCode,
          email,
          firstName,
          lastName,
          street,
          streetNumber,
          cityName,
          postalCode,
          countryID,
          pendingPricingPeriodStart,
          pricingPeriodEnd,
          premiumPricing,
          premiumPlusPricing,
          paymentOptions);
    }
  }

}
