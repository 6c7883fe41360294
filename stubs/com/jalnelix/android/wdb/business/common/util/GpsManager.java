// Stand-in for the host app's in-house location manager (not available here): no device location here, so it knows no location and reports a failure.
package com.jalnelix.android.wdb.business.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.map.geolocation.TencentLocation;

public class GpsManager {
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_LOCATION_PERMISSION = 0x4750;

    private final Activity mActivity;
    private final LocationCallback mCallback;

    public GpsManager(Activity activity, LocationCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * No fix has ever been taken here, so there is none.
     */
    public static LastKnownLocation getLastKnownLocation() {
        return null;
    }

    /**
     * Asks the user for the location permissions; the Activity's onRequestPermissionsResult hears
     * the answer.
     */
    public static void requestLocationPermission(Object caller, Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Whether a location permission is granted.
     */
    public boolean checkLocationPermission(boolean isRefresh) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no location source, so the callback hears a failure, on the main thread.
     */
    public void requestLocation(int interval, int level) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onLocationFail("no location source");
                }
            }
        });
    }

    public static class LastKnownLocation {
        public double longitude;
        public double latitude;
    }

    public interface LocationCallback {
        void onLocationSuccess(TencentLocation location);

        void onLocationUnChanged(TencentLocation location);

        void onLocationFail(String reason);

        void onLocationException(Exception e);
    }
}
