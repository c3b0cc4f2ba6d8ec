package com.lordeno.running;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The AMap location SDK gives no fix on the JVM: this keeps the listeners the app gives it, and the
 * test delivers its fixes to them as the SDK would.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    private static final List<AMapLocationListener> LISTENERS = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected static void updatePrivacyShow(Context context, boolean show, boolean contains) {
    }

    @Implementation
    protected static void updatePrivacyAgree(Context context, boolean agree) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    @Implementation
    protected void startLocation() {
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void onDestroy() {
    }

    /** A GPS fix at the time, to every listener given so far. */
    public static void deliver(double lat, double lng, long time) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(8);
        fix.setTime(time);
        List<AMapLocationListener> listeners;
        synchronized (LISTENERS) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
    }

    public static void reset() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
    }
}
