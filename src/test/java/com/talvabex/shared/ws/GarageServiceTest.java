/*
 * As a registered user, starts a garage session and asks for its status. It then replaces the
 * stored secret with a wrong one and expects the next status call to fail with HTTP 401. The test
 * relies on the service reading the stored activation on every call, since the service was
 * obtained before the secret changed.
 */
package com.talvabex.shared.ws;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.di.ChargeComponent;
import com.talvabex.shared.activation.Activation;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.ws.garagepayment.GarageService;

import org.junit.Test;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The shared library's garage calls, signed by GarageServiceBase, through the app's component. */
public class GarageServiceTest extends AppTestBase {

    @Test
    public void registeredUserStartsAGarageSessionAndWrongSignatureIsRefused() {
        TestUsers.register(server);
        ChargeComponent component = MyApplication.getInstance().component();
        GarageService garage = component.provideGarageService();
        assertNotNull(garage.garageInit("101", 5).toBlocking().single());
        assertNotNull(garage.garageStatus(101).toBlocking().single());

        ActivationProvider activations = component.provideActivationProvider();
        Activation activation = activations.getActivation();
        // Keeps the user id, number and SIM id and changes only the secret, so the refusal can
        // come only from the signature.
        activations.saveActivation(Activation.create(activation.userID(), "not-the-secret", activation.msisdn(), activation.simId()));
        try {
            garage.garageStatus(101).toBlocking().single();
            fail("signed with a wrong secret");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
