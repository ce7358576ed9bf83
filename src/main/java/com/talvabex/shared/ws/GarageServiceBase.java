/*
 * Builds signed garage web-service calls. Each call reads the current activation, formats the
 * present local time with the shared formatter, hashes user ID, time and secret into a signature,
 * and passes all of them to the TraviPayService method of the same name. Between calls it keeps
 * only the two injected collaborators and that formatter.
 */
package com.talvabex.shared.ws;

import com.talvabex.shared.activation.Activation;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.utils.Hashing;
import com.talvabex.shared.ws.garagepayment.GarageInitResponse;
import com.talvabex.shared.ws.garagepayment.GarageService;
import com.talvabex.shared.ws.garagepayment.GarageStatusResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observable;

public class GarageServiceBase implements GarageService {
    TraviPayService traviPayService;
    ActivationProvider activationProvider;
    private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


    public GarageServiceBase(ActivationProvider activationProvider, TraviPayService traviPayService) {
        this.activationProvider = activationProvider;
        this.traviPayService = traviPayService;

    }

    @Override
    public Observable<GarageInitResponse> garageInit(String poiID, int poiType) {
        Activation activation = activationProvider.getActivation();
        String userId = activation.userID();
        // The same now string is both sent and hashed, so the signature always matches the
        // timestamp sent with it.
        String now = df.format(Calendar.getInstance().getTime());
        String signature = computeHash(userId, now, activation.secret());

        return traviPayService.garageInit(poiID, poiType, now, userId, signature);


    }

    @Override
    public Observable<GarageStatusResponse> garageStatus(long poiID) {
        Activation activation = activationProvider.getActivation();
        String userId = activation.userID();
        String now = df.format(Calendar.getInstance().getTime());
        String signature = computeHash(userId, now, activation.secret());
        return traviPayService.garageStatus(poiID, now, userId, signature);
    }


    /**
     * Joins the three strings with no separator and hashes the result with SHA-256, the same
     * formula the interceptor uses for its Signature header. For example, user "42" and secret "k"
     * hash "42" + now + "k".
     */
    public static String computeHash(String userIdentifier, String date, String secret) {
        return Hashing.hashSHA256(userIdentifier + date + secret);
    }
}
