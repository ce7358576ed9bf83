/*
 * Garage calls without the signature headers TraviPayService's garage methods require.
 */
package com.talvabex.shared.ws.garagepayment;

import rx.Observable;

public interface GarageService {
    Observable<GarageInitResponse> garageInit(String poiID, int poiType);

    Observable<GarageStatusResponse> garageStatus(long poiID);
}
