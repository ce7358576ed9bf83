/*
 * Retrofit declaration of the TraviPay calls, each returning an RxJava Observable. Most replies
 * come wrapped in WsResponseWrapper; garage replies are unwrapped, and the garage calls take their
 * LocalTime, UserID and Signature headers from the caller.
 */
package com.talvabex.shared.ws;

import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.entity.TravipayProfile;
import com.talvabex.shared.ws.charge.ChargePaymentInitResponse;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;
import com.talvabex.shared.ws.charge.ColumnStatusEntry;
import com.talvabex.shared.ws.garagepayment.GarageInitResponse;
import com.talvabex.shared.ws.garagepayment.GarageStatusResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The TraviPay server API. Calls are signed by TravipayServiceInterceptor, except the garage
 * calls, which GarageServiceBase signs itself.
 */
public interface TraviPayService {

    @GET("api/v2/TravipayProfile")
    Observable<WsResponseWrapper<TravipayProfile>> travipayProfile();

    /**
     * PoiID goes as a string here but as a long in garageStatus; the three headers are passed in
     * by the caller on each call.
     */
    @POST("api/v2/GarageInit")
    Observable<GarageInitResponse> garageInit(
            @Query("PoiID") String poiID,
            @Query("PoiType") int poiType,
            @Header("LocalTime") String localTime,
            @Header("UserID") String userId,
            @Header("Signature") String signature);

    @GET("api/v2/GarageStatus")
    Observable<GarageStatusResponse> garageStatus(
            @Query("PoiID") long poiID,
            @Header("LocalTime") String localTime,
            @Header("UserID") String userId,
            @Header("Signature") String signature);

    /**
     * Observable<Void>: only success or failure of the call matters, the body is not read.
     */
    @POST("api/v2/RegisterPushToken")
    Observable<Void> registerPushToken(
            @Query("PushToken") String gcmId,
            @Query("Version") int version);

    /**
     * The returned transactionID is the key that chargingPaymentStop and chargingPaymentInfo take.
     */
    @POST("api/v2/ChargePaymentInit")
    Observable<WsResponseWrapper<ChargePaymentInitResponse>> chargePaymentInit(
            @Query("PoiLocationID") int poiLocationId,
            @Query("ChargingColumnID") int chargeColumnId,
            @Query("OrderTokenCode") String orderTokenCode,
            @Query("IsTest") boolean isTest);

    @POST("api/v2/ChargingPaymentStop")
    Observable<Void> chargingPaymentStop(
            @Query("TransactionID") long transactionId);

    @GET("api/v2/ChargingPaymentInfo")
    Observable<WsResponseWrapper<ChargeTransactionStatusResponse>> chargingPaymentInfo(
            @Query("TransactionID") long transactionId);

    @GET("api/v2/Poiinfo")
    Observable<WsResponseWrapper<PoiInfo>> poiinfo(
            @Query("PoiLocationID") int poiLocationId);

    /**
     * No parameters; the array holds one entry per location, each with its columns' states.
     */
    @GET("api/v2/GetChargingColumnStatus")
    Observable<WsResponseWrapper<ColumnStatusEntry[]>> getChargingColumnStatus();

    /**
     * Paged with Offset and Count; Retrofit repeats the Types parameter once for each array
     * element.
     */
    @GET("api/v2/Transactions")
    Observable<WsResponseWrapper<List<Transaction>>> transactions(
            @Query("Offset") int offset,
            @Query("Count") int count,
            @Query("Types") int[] types);
}
