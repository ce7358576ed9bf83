/*
 * Retrofit description of the activation web API: list the supported operators, start activation
 * by phone number, confirm by SMS link or code, or register through header enrichment. Answers
 * arrive as Rx Observables. activate and registerWithHE post form fields and send the partner key
 * in the AuthorizationToken header.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.activation.data.HEActivation;
import com.talvabex.shared.activation.data.OperatorCountry;
import com.talvabex.shared.activation.data.RegisterConfirmResponse;
import com.talvabex.shared.activation.data.RegisterInitResponse;
import com.talvabex.shared.ws.WsResponseWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ActivationService {

    @GET("api/v2/SupportedOperators")
    Observable<WsResponseWrapper<OperatorCountry[]>> supportedOperators();

    @FormUrlEncoded
    @POST("api/v2/Activate")
    Observable<WsResponseWrapper<RegisterInitResponse>> activate(
            @Field("msisdn") String msisdn,
            @Field("operatorID") String operatorID,
            @Field("platform") int platform,
            @Field("locale") String locale,
            @Header("AuthorizationToken") String partnerKey);

    /**
     * The URL from the activation SMS; it already carries fromApp=true.
     */
    @GET
    Observable<RegisterConfirmResponse> registerConfirm(@Url String url);

    /**
     * Same confirmation with the code alone. fromApp is sent as the query value true or false.
     */
    @GET("api/v2/RegisterConfirm")
    Observable<RegisterConfirmResponse> registerConfirm(
            @Query("code") String code,
            @Query("fromApp") boolean fromApp);

    /**
     * Like activate, but it identifies the user by a transactionID instead of a number and
     * operator.
     */
    @FormUrlEncoded
    @POST("api/v2/RegisterWithHE")
    Observable<WsResponseWrapper<HEActivation>> registerWithHE(
            @Field("transactionID") String transactionID,
            @Field("platform") int platform,
            @Field("locale") String locale,
            @Header("AuthorizationToken") String partnerKey);
}
