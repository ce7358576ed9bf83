package com.talvabex.shared.activation.service;

import com.talvabex.shared.activation.data.HEInfoResponse;
import com.talvabex.shared.ws.WsResponseWrapper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Header enrichment lookup. Called over plain http on the mobile network, so the operator can add
 * its headers to the request.
 */
public interface HEService {

    @GET("api/v2/ResolveDeviceInfo")
    Observable<WsResponseWrapper<HEInfoResponse>> resloveDeviceInfo(
            @Query("partnerKey") String partnerKeyPublic);
}
