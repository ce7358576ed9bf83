/*
 * Charging location item for map clustering. It holds raw location fields plus a distance that the
 * caller fills in through calculateDistanceTo, and compareTo sorts items by that distance, nearest
 * first.
 */
package com.talvabex.charge.map;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.utils.LocationUtils;

public class ChargePoi implements ClusterItem, Comparable<ChargePoi> {
  public int poiLocationID;
  public String name;
  public String workingHoursInfo;
  public String zoneCode;
  public String street;
  public String cityName;
  public double latitude;
  public double longitude;
  public ChargeColumn[] chargingColumns;
  public float distance;
  /**
   * Built lazily from latitude and longitude on the first getPosition call; later changes to those
   * fields do not reach it.
   */
  private LatLng position;

  /**
   * Distance in metres, as returned by Location.distanceTo.
   */
  public void calculateDistanceTo(Location from) {
    this.distance = LocationUtils.toLocation(getPosition()).distanceTo(from);
  }

  @Override public LatLng getPosition() {
    if (position == null) {
      position = new LatLng(latitude, longitude);
    }
    return position;
  }

  @Override public String getTitle() {
    return name;
  }

  @Override public String getSnippet() {
    return null;
  }

  public String getCityName() {
    return cityName;
  }

  public String getZoneCode() {
    return zoneCode;
  }

  /**
   * distance stays 0 until calculateDistanceTo runs, so unmeasured items sort as nearest.
   */
  @Override public int compareTo(@NonNull ChargePoi another) {
    return Double.compare(this.distance, another.distance);
  }
}
