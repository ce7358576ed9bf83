package com.talvabex.shared.widgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvabex.charge.map.MapConsts;
import com.talvabex.shared.PermissionManager;

import timber.log.Timber;

/**
 * Headless fragment that follows the device location with the framework LocationManager while
 * started, and hands each fix to the host activity, which must implement OnGpsLocationCallback.
 * Updates run only with the fine-location permission; startLocationUpdatesOnDemand asks for it, or
 * for the location settings when GPS is off.
 */
public class LocationUtilFragment extends Fragment implements LocationListener {

    /**
     * The settings screen is started by the host activity, so its result comes back through the
     * static onActivityResult below.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 2;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 3;

    private boolean mStarted;
    private boolean mUpdating;

    public interface OnGpsLocationCallback {
        void onGpsLocation(@NonNull Location location);
    }

    /**
     * Passes the activity result to the fragment under tag, if there is one.
     */
    public static void onActivityResult(FragmentManager fragmentManager, String tag, int requestCode, int resultCode, Intent data) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof LocationUtilFragment && requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // The settings screen always answers RESULT_CANCELED, so the updates are simply
            // started again.
            ((LocationUtilFragment) fragment).startLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        startLocationUpdates();
    }

    @Override
    public void onStop() {
        mStarted = false;
        stopLocationUpdates();
        super.onStop();
    }

    /**
     * Asks for the location permission when it is missing, else for the location settings when GPS
     * is off; then starts the updates.
     */
    public void startLocationUpdatesOnDemand() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!PermissionManager.locationAllowed(activity)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION);
        } else if (!locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION && getActivity() != null && PermissionManager.locationAllowed(getActivity())) {
            startLocationUpdatesOnDemand();
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Subscribes (again) to the GPS and network providers the device has, and delivers the newest
     * known fix at once. Does nothing without the permission or while the fragment is stopped.
     */
    @SuppressLint("MissingPermission")
    void startLocationUpdates() {
        stopLocationUpdates();
        if (!mStarted || getActivity() == null || !PermissionManager.locationAllowed(getActivity())) {
            return;
        }
        LocationManager locationManager = locationManager();
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                // A disabled provider is kept too, so its fixes arrive once it is switched on.
                locationManager.requestLocationUpdates(provider, MapConsts.UPDATE_INTERVAL, 0, this);
                mUpdating = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        Timber.d("Location updates started: " + mUpdating);
        if (best != null) {
            onLocationChanged(best);
        }
    }

    void stopLocationUpdates() {
        if (mUpdating && getActivity() != null) {
            locationManager().removeUpdates(this);
        }
        mUpdating = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Activity activity = getActivity();
        if (activity instanceof OnGpsLocationCallback) {
            ((OnGpsLocationCallback) activity).onGpsLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
