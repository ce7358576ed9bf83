/*
 * Builds and caches the Retrofit services that the activation flow calls, and wraps their calls in
 * RxJava observables. All of these services share one OkHttp client that the constructor
 * configures. Registration is confirmed either by URL or by code, and the secret key from a
 * successful response is handed to the ActivationProvider. Every HE observable starts with the
 * same device-info lookup on the HE service. Its transaction ID is then used to fetch device info
 * through a client that adds a partner-key header, to register, or to compare the network number
 * with the stored activation. createUserBundleObservable pairs that device info with the
 * supported-operator list when the device is on a mobile network.
 */
package com.talvabex.shared.activation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.activation.data.ActivationUserBundle;
import com.talvabex.shared.activation.data.HEActivation;
import com.talvabex.shared.activation.data.HEDeviceInfo;
import com.talvabex.shared.activation.data.HEInfoResponse;
import com.talvabex.shared.activation.data.OperatorCountry;
import com.talvabex.shared.activation.data.RegisterConfirmResponse;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.activation.service.HEService;
import com.talvabex.shared.activation.service.HEServiceInfo;
import com.talvabex.shared.log.OkHttpLog;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.utils.LocaleManager;
import com.talvabex.shared.utils.MyAndroidHelper;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TravipayServiceInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements ActivationServiceProvider by building its service interfaces on demand from the
 * ActivationSetup URLs and keys.
 */
public class ActivationServiceProviderBase implements ActivationServiceProvider {

    ActivationProvider activationProvider;
    /**
     * These three service fields stay null until the first call of their getter, which builds the
     * service once and keeps it for later calls.
     */
    ActivationService mActivationService;
    HEService mHEService;
    HEServiceInfo mHEServiceInfo;
    private final ActivationSetup activationSetup;
    private Context mAppContext;
    /**
     * The one client is used by every service here, and serviceHEInfo derives its own client from
     * it with newBuilder, so that client inherits these timeouts and interceptors.
     */
    private OkHttpClient mClient;

    public ActivationServiceProviderBase(Context applicationContext,
                                         ActivationProvider activationProvider,
                                         ActivationSetup setup) {
        this.activationSetup = setup;
        // Only the application context is kept, so holding this provider does not keep an activity
        // alive; it feeds the interceptor, locale lookup, network check and app relaunch.
        mAppContext = applicationContext.getApplicationContext();
        this.activationProvider = activationProvider;
        // The limits are 15 seconds to connect, 60 seconds to write and 90 seconds to read. Failed
        // connections are retried, and redirects are followed, including between http and https.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(new TravipayServiceInterceptor(mAppContext, activationProvider, false));
        if (AppConfigShared.DEBUGGABLE) {
            // Stetho is added as a network interceptor only in debuggable builds, so it sees
            // requests after the application interceptors have changed them.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // Whether a logging interceptor is added is decided inside OkHttpLog, not here.
        OkHttpLog.addInterceptorIfEnabled(builder);
        mClient = builder.build();
    }

    @Override
    public ActivationService service() {
        if (mActivationService == null) {
            // The base URL is read from the setup only on this first build, so a later change to
            // serviceUrl does not reach the cached service.
            mActivationService = new Retrofit.Builder()
                    .baseUrl(activationSetup.serviceUrl())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                    .client(mClient)
                    .build().create(ActivationService.class);
        }
        return mActivationService;
    }

    @Override
    public Observable<RegisterConfirmResponse> registerConfirm(@Nullable String url, @Nullable String code) {
        Observable<RegisterConfirmResponse> observable;
        // When both url and code are given, the URL wins and the code is ignored.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Appends fromApp=true to whatever query the link already has and keeps its other
            // parameters.
            Uri newUri = uri.buildUpon().appendQueryParameter("fromApp", "true").build();
            observable = service().registerConfirm(newUri.toString());
        } else if (!TextUtils.isEmpty(code)) {
            observable = service().registerConfirm(code, true);
        } else {
            // When both arguments are null or empty, no request is made, and subscribers get an
            // IOException as onError.
            return Observable.error(new IOException("No observable found which matches this combination of parameters"));
        }

        return observable
                .doOnNext(new Action1<RegisterConfirmResponse>() {
                    @Override
                    public void call(RegisterConfirmResponse registerConfirmResponse) {
                        try {
                            if (registerConfirmResponse != null
                                    && registerConfirmResponse.isOk()) {
                                activationProvider.confirmRegister(registerConfirmResponse.secretKey);
                            }
                        } catch (IOException e) {
                            // Action1 cannot throw checked exceptions, so an IOException from
                            // storing the key is rethrown as OnErrorThrowable and reaches the
                            // subscriber as onError.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    @Override
    public OkHttpClient okClient() {
        return mClient;
    }

    @Override
    public HEService serviceHE() {
        if (mHEService == null) {
            String serviceUrlHe = activationSetup.serviceHEUrl().replaceFirst("https", "http");
            mHEService = new Retrofit.Builder()
                    .baseUrl(serviceUrlHe)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                    .client(mClient)
                    .build()
                    .create(HEService.class);
        }
        return mHEService;
    }

    @Override
    public HEServiceInfo serviceHEInfo() {
        if (mHEServiceInfo == null) {
            // Info service calls carry the partner key as an authorization header
            OkHttpClient heInfoClient = mClient.newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            request = request.newBuilder()
                                    .addHeader("AuthorizationToken", activationSetup.partnerKey())
                                    .build();
                            return chain.proceed(request);
                        }
                    }).build();
            mHEServiceInfo = new Retrofit.Builder()
                    .baseUrl(activationSetup.serviceHEUrl())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                    .client(heInfoClient)
                    .build()
                    .create(HEServiceInfo.class);
        }
        return mHEServiceInfo;
    }

    @Override
    public Observable<HEDeviceInfo> createHEInfoObservable() {
        // Runs as two calls in sequence: first it resolves device info with the public partner key
        // and unwraps the result with RxTransformWsResponseWrapper, then it looks up details by
        // transaction ID.
        return serviceHE().resloveDeviceInfo(activationSetup.partnerKeyPublic())
                .compose(new RxTransformWsResponseWrapper<HEInfoResponse>())
                .flatMap(new Func1<HEInfoResponse, Observable<HEDeviceInfo>>() {
                    @Override
                    public Observable<HEDeviceInfo> call(HEInfoResponse heInfoResponse) {
                        if (!TextUtils.isEmpty(heInfoResponse.transactionID)) {
                            return serviceHEInfo().getMobileDeviceInfo(heInfoResponse.transactionID)
                                    .compose(new RxTransformWsResponseWrapper<HEDeviceInfo>());
                        }

                        // A null or empty transaction ID ends the chain with an error, and the
                        // second request is never made.
                        return Observable.error(new Exception("No transactionID"));
                    }

                });
    }

    @Override
    public Observable<HEActivation> createHEObservable() {
        return serviceHE().resloveDeviceInfo(activationSetup.partnerKeyPublic())
                .compose(new RxTransformWsResponseWrapper<HEInfoResponse>())
                .flatMap(new Func1<HEInfoResponse, Observable<HEActivation>>() {
                    @Override
                    public Observable<HEActivation> call(HEInfoResponse heInfoResponse) {
                        if (!TextUtils.isEmpty(heInfoResponse.transactionID)) {
                            // Registers with the transaction ID, the literal 2, the app's locale
                            // string and the private partner key, then unwraps the response.
                            return service().registerWithHE(heInfoResponse.transactionID,
                                    2,
                                    LocaleManager.getLocaleString(mAppContext),
                                    activationSetup.partnerKey())
                                    .compose(new RxTransformWsResponseWrapper<HEActivation>());
                        }

                        return Observable.error(new Exception("No transactionID"));
                    }

                });
    }

    @Override
    public Observable<Void> createHECheckObservable() {
        // Runs the same lookup as createHEInfoObservable and then checks the result against the
        // stored activation. Only this method picks its threads: io for the work and the main
        // thread for delivery.
        return serviceHE().resloveDeviceInfo(activationSetup.partnerKeyPublic())
                .compose(new RxTransformWsResponseWrapper<HEInfoResponse>())
                .flatMap(new Func1<HEInfoResponse, Observable<HEDeviceInfo>>() {
                    @Override
                    public Observable<HEDeviceInfo> call(HEInfoResponse heInfoResponse) {
                        if (!TextUtils.isEmpty(heInfoResponse.transactionID)) {
                            return serviceHEInfo().getMobileDeviceInfo(heInfoResponse.transactionID)
                                    .compose(new RxTransformWsResponseWrapper<HEDeviceInfo>());
                        }

                        return Observable.error(new Exception("No transactionID"));
                    }

                })
                .flatMap(new Func1<HEDeviceInfo, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(HEDeviceInfo heDeviceInfo) {
                        Activation activation = activationProvider.getActivation();
                        // The activation is only dereferenced when the status is REGISTERED,
                        // because the && chain stops before compareNumberTo otherwise.
                        boolean registered = activationProvider.status() == ActivationStatus.REGISTERED;
                        // The registered number differs from the one on the network: reset and restart the app
                        if (registered && !TextUtils.isEmpty(heDeviceInfo.msisdn) &&
                                !(activation.compareNumberTo(heDeviceInfo.msisdn))) {
                            // The activation is cleared before the relaunch, so the restarted app
                            // no longer sees the old registration.
                            activationProvider.clearActivation();

                            try {
                                // Relaunches the app's launcher activity on a fresh task. Any
                                // failure here, including a missing launch intent, is caught and
                                // printed, so the observable still completes.
                                Intent launchIntent = mAppContext.getPackageManager().getLaunchIntentForPackage(mAppContext.getPackageName());
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mAppContext.startActivity(launchIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Emits no item in either case, so subscribers only get onCompleted, or
                        // onError from the earlier steps.
                        return Observable.empty();
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ActivationUserBundle> createUserBundleObservable() {
        Observable<HEDeviceInfo> heDeviceInfoObservable;
        // The HE lookup is only tried when MyAndroidHelper reports a mobile network; on any other
        // connection the method returns early from the else branch.
        if (MyAndroidHelper.isOnMobileNetwork(mAppContext)) {
            Timber.d("Mobile device is on the mobile network");
            heDeviceInfoObservable = createHEInfoObservable()
                    .onErrorReturn(new Func1<Throwable, HEDeviceInfo>() {
                        @Override
                        public HEDeviceInfo call(Throwable throwable) {
                            Timber.d("Cannot fetch header enrichment data");
                            throwable.printStackTrace();
                            return null;
                        }
                    });

        } else {
            Timber.d("Mobile device is not on the mobile network, skipping header enrichment");
            return service()
                    .supportedOperators()
                    .compose(new RxTransformWsResponseWrapper<OperatorCountry[]>())
                    .map(new Func1<OperatorCountry[], ActivationUserBundle>() {
                        @Override
                        public ActivationUserBundle call(OperatorCountry[] operatorCountries) {
                            // The bundle's device info is null here, the same as when the HE
                            // lookup fails.
                            return new ActivationUserBundle(null, operatorCountries);
                        }
                    });
        }

        // zip pairs the device info with the operator list, so an error from supportedOperators
        // still fails the bundle.
        return Observable.zip(
                heDeviceInfoObservable,
                service()
                        .supportedOperators()
                        .compose(new RxTransformWsResponseWrapper<OperatorCountry[]>()),
                new Func2<HEDeviceInfo, OperatorCountry[], ActivationUserBundle>() {
                    @Override
                    public ActivationUserBundle call(HEDeviceInfo heDeviceInfo, OperatorCountry[] operatorCountries) {
                        return new ActivationUserBundle(heDeviceInfo, operatorCountries);
                    }
                }
        );

    }
}
