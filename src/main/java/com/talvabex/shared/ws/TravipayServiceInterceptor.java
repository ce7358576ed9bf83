/*
 * OkHttp interceptor that decorates each outgoing TraviPay request and reacts to HTTP error codes.
 * intercept() may first add signing headers through addSecureHeaders(), then adds the app version
 * and device language. It logs the headers without Signature, logs the URL and proceeds. For an
 * unsuccessful response it posts bus events through processOkHttpErrorResponses() and then returns
 * the response unchanged. Without a registered activation the request is stopped before it is
 * sent.
 */
package com.talvabex.shared.ws;

import android.content.Context;

import com.talvabex.shared.activation.Activation;
import com.talvabex.shared.activation.ActivationStatus;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.bus.AuthProblemEvent;
import com.talvabex.shared.bus.RxBusRepository;
import com.talvabex.shared.bus.UpdateNeededEvent;
import com.talvabex.shared.utils.Hashing;
import com.talvabex.shared.utils.MyAndroidHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class TravipayServiceInterceptor implements Interceptor {
    /**
     * SimpleDateFormat(String) uses the device's default time zone and locale, so LocalTime is the
     * phone's local wall-clock time without an offset.
     */
    private static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private ActivationProvider activationProvider;
    private final Context context;
    private final boolean addSecureHeaders;

    public TravipayServiceInterceptor(Context context, ActivationProvider activationProvider,
                               boolean addSecureHeaders) {
        this.activationProvider = activationProvider;
        // Only the application context is kept, because the interceptor is held by a long-lived
        // OkHttp client.
        this.context = context.getApplicationContext();
        this.addSecureHeaders = addSecureHeaders;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // Secure headers go first, so a missing activation throws before anything else is added or
        // the request is sent.
        if (addSecureHeaders) {
            builder = addSecureHeaders(builder);
        }
        Request request = builder
                .addHeader("AppVersion", MyAndroidHelper.appVersion(context))
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .build();


        // the signature is left out of the log
        if (request != null && request.headers() != null)
            Timber.d(request.headers().newBuilder().removeAll("Signature").build().toString());
        Timber.d(request.url().toString());


        Response response = chain.proceed(request);

        // isSuccessful() covers codes 200 to 299. Other responses are still returned to the
        // caller, and the bus events are only a side effect.
        if (!response.isSuccessful()) {
            processOkHttpErrorResponses(response);
        }




        return response;
    }

    private Request.Builder addSecureHeaders(Request.Builder builder) throws IOException {
        Activation activation = activationProvider.getActivation();
        if(activation==null|| activation.status(context)!= ActivationStatus.REGISTERED)
        {
            // raise event that we are not registered
            RxBusRepository.AUTH_PROBLEM.post(new AuthProblemEvent());
            // Throwing IOException ends the call through OkHttp's normal failure path.
            // AUTH_PROBLEM has already been posted by then.
            throw new IOException("Activation missing!");
        }
        else
        {
            // One timestamp feeds both the LocalTime header and the hash; they must match for the
            // signature to verify.
            // The shared formatter is not thread-safe, and requests run on several threads.
            String now;
            synchronized (df) {
                now = df.format(Calendar.getInstance().getTime());
            }
            return builder
                    .addHeader("LocalTime", now)
                    .addHeader("UserID", activation.userID())
                    .addHeader("Signature", computeHash(activation.userID(), now, activation.secret()));
        }
    }

    /**
     * Same formula as GarageServiceBase.computeHash: the three strings joined without separators
     * and hashed with SHA-256.
     */
    public static String computeHash(String username, String date, String secret) {
        return Hashing.hashSHA256(username + date + secret);
    }

    private static void processOkHttpErrorResponses(Response r) {
        // The two codes are checked independently. A 401 reports an auth problem, and a 426
        // reports a needed update carrying the PackageName header, which OkHttp gives as null when
        // the header is absent.
        if (r.code() == 401) {
            RxBusRepository.AUTH_PROBLEM.post(new AuthProblemEvent());
        }
        if (r.code() == 426) {
            String packageName = r.header("PackageName");
            RxBusRepository.UPDATE_NEEDED.post(new UpdateNeededEvent(packageName));
        }
    }


}
