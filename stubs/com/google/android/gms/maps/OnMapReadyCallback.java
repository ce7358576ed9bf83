// Stand-in for the Google Maps API (a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
