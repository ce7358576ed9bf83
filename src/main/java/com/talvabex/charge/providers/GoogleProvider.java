package com.talvabex.charge.providers;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.talvabex.charge.MyConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Place search for the map toolbar: address suggestions while typing and the position of a chosen
 * address, both from the places web API under MyConsts.serviceUrl().
 */
public class GoogleProvider {

    private static final String PATH_AUTOCOMPLETE = "maps/api/place/autocomplete/json";
    private static final String PATH_GEOCODE = "maps/api/geocode/json";

    private static OkHttpClient sClient;

    private final Gson mGson = new Gson();

    /**
     * The web calls need no Context; the parameter is kept for the callers.
     */
    public GoogleProvider(Context context) {
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Blocking; never returns null. A failed call or a non-2xx answer throws IOException.
     */
    public List<PlacesResult> placesQuery(String input) throws IOException {
        PredictionsResponse response = get(PATH_AUTOCOMPLETE, "input", input, PredictionsResponse.class);
        List<PlacesResult> results = new ArrayList<>();
        if (response != null && response.predictions != null) {
            results.addAll(response.predictions);
        }
        return results;
    }

    /**
     * Emits the first position found for the address and completes, or fails with IOException when
     * none is found. Works on a background thread and delivers on the main thread.
     */
    public Observable<LatLng> createFindPlaceObservable(final String address) {
        return Observable
                .fromCallable(new Callable<LatLng>() {
                    @Override
                    public LatLng call() throws Exception {
                        GeocodeResponse response = get(PATH_GEOCODE, "address", address, GeocodeResponse.class);
                        if (response == null || response.results == null || response.results.isEmpty()) {
                            throw new IOException("No place found for " + address);
                        }
                        GeocodeResult result = response.results.get(0);
                        return new LatLng(result.lat, result.lng);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> T get(String path, String param, String value, Class<T> type) throws IOException {
        HttpUrl url = HttpUrl.get(MyConsts.serviceUrl()).newBuilder()
                .addPathSegments(path)
                .addQueryParameter(param, value)
                .build();
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            try {
                return mGson.fromJson(response.body().charStream(), type);
            } catch (RuntimeException e) {
                throw new IOException("Bad answer from " + path, e);
            }
        }
    }

    /**
     * One suggestion: line1 is the main text (street or place), line2 the rest (town, country).
     */
    public static class PlacesResult {
        public String line1;
        public String line2;

        /**
         * The full address text, used as the query when the suggestion is chosen.
         */
        @Override
        public String toString() {
            if (TextUtils.isEmpty(line2)) {
                return line1 != null ? line1 : "";
            }
            return TextUtils.isEmpty(line1) ? line2 : line1 + ", " + line2;
        }
    }

    static class PredictionsResponse {
        List<PlacesResult> predictions;
    }

    static class GeocodeResponse {
        List<GeocodeResult> results;
    }

    static class GeocodeResult {
        double lat;
        double lng;
    }
}
