/*
 * Round-trips entities through the Gson instance from GsonHelper. The tests check equality after
 * reading back, and in some cases the raw JSON key names. Equality relies on each entity's equals,
 * so a field lost while writing or reading makes a test fail.
 */
package com.talvabex.shared.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvabex.shared.activation.Activation;
import com.talvabex.shared.entity.AppHistory;
import com.talvabex.shared.entity.Country;
import com.talvabex.shared.entity.Error;
import com.talvabex.shared.entity.ExtendedProfile;
import com.talvabex.shared.entity.PaymentOption;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class GsonHelperTest {
    /**
     * The shared configured instance, so its adapters and key naming are what is tested.
     */
    private final Gson gson = GsonHelper.get();

    @Test
    public void extendedProfileRoundTripKeepsPaymentOptionsAndDates() {
        // whole seconds: the dates are written as ISO 8601 without milliseconds
        ExtendedProfile profile = ExtendedProfile.create("jane@mail.example", "Jane", "Doe", "Main", "5",
                "Town", 12345, 3,
                Arrays.asList(PaymentOption.createSEPA("HR1210010051863000160", "ZABAHR2X"),
                        PaymentOption.createCreditCard()),
                "PREMIUM", "FREE", new Date(1445412480000L), new Date(1446000000000L));

        String json = gson.toJson(profile);

        assertEquals(profile, gson.fromJson(json, ExtendedProfile.class));
        // Reading the same JSON as a JsonObject checks the raw key name, which the equality above
        // does not show.
        assertEquals("Main", gson.fromJson(json, JsonObject.class).get("address").getAsString());
    }

    @Test
    public void errorReadsAndWritesTheServerKeys() {
        String json = "{\"field\":\"email\",\"error_message\":\"Invalid e-mail\",\"error_code\":\"E12\"}";

        Error error = gson.fromJson(json, Error.class);

        assertEquals("email", error.field());
        assertEquals("Invalid e-mail", error.errorMessage());
        assertEquals("E12", error.errorCode());
        // Comparing JSON trees instead of strings ignores key order but still requires exactly
        // these keys and values.
        assertEquals(gson.fromJson(json, JsonObject.class), gson.toJsonTree(error));
    }

    @Test
    public void countryAndAppHistoryRoundTrip() {
        Country country = Country.create(3, "Germany");
        AppHistory history = AppHistory.create(true);

        assertEquals(country, gson.fromJson(gson.toJson(country), Country.class));
        assertEquals(history, gson.fromJson(gson.toJson(history), AppHistory.class));
    }

    @Test
    public void activationRoundTripStoresSecretAsSecretKey() {
        Activation registered = Activation.create("42", "s3cret", "+385911234", "8938500");
        // The pending activation has a null secret and null last field; the round trip must keep
        // both nulls.
        Activation pending = Activation.create("42", null, "+385911234", null);

        String json = gson.toJson(registered);

        // The secret field is written under the key secretKey.
        assertEquals("s3cret", gson.fromJson(json, JsonObject.class).get("secretKey").getAsString());
        assertEquals(registered, gson.fromJson(json, Activation.class));
        assertEquals(pending, gson.fromJson(gson.toJson(pending), Activation.class));
    }
}
