/*
 * Writes entities to a Parcel and reads them back through their CREATOR. It checks that the fields
 * needed in an intent or saved state survive the round trip. Robolectric's runner supplies a
 * working Parcel on the JVM.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What goes into an intent or a saved state comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void pointKeepsItsZoneCode() {
        PoiInfo poi = new PoiInfo();
        poi.zoneCode = "strom-norderstedt";
        assertEquals("strom-norderstedt", roundTrip(poi, PoiInfo.CREATOR).zoneCode);
    }

    @Test
    public void profileKeepsCustomerTypeAndPricing() {
        TravipayProfile profile = new TravipayProfile();
        profile.customerTypeCode = "LEGAL";
        profile.pendingPricingTypeCode = "PREMIUM";
        profile.pricingPeriodEnd = new Date(1000);
        profile.pendingPricingPeriodStart = new Date(2000);

        TravipayProfile restored = roundTrip(profile, TravipayProfile.CREATOR);
        // The restored customer type and pending pricing code must still make both flags true.
        assertTrue(restored.isBusinsess());
        assertTrue(restored.isPremium());
        assertEquals(new Date(1000), restored.pricingPeriodEnd);
        assertEquals(new Date(2000), restored.pendingPricingPeriodStart);
    }

    /**
     * Writes the value, then rewinds the read position to 0. Without the rewind, createFromParcel
     * would start reading after the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
