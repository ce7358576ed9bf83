package com.talvabex.shared.activation.service;

import com.talvabex.shared.activation.data.HEDeviceInfo;
import com.talvabex.shared.ws.WsResponseWrapper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Reads the device info of a header enrichment transaction. The client adds the
 * AuthorizationToken header.
 */
public interface HEServiceInfo {

    @GET("api/v2/MobileDeviceInfo")
    Observable<WsResponseWrapper<HEDeviceInfo>> getMobileDeviceInfo(
            @Query("transactionID") String transactionID);
}
