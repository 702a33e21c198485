/*
 * Grants the location permissions and stores a fix in the amap_location preferences, then asks
 * AhLocation for a location in two parts. The first request must reach both a subscribed
 * LocationObserver and the request's own callback, and the shared list records their order. The
 * second part starts a new request from inside a finishing callback and checks that it completes
 * too. Both parts poll by settling Screens until enough entries arrive or a deadline passes.
 */
package com.briretec.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.briretec.StartedApp;
import com.briretec.location.observer.LocationObservable;
import com.briretec.location.observer.LocationObserver;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A location request once AppConfig has set AhLocation up at the start; the device's fix comes from a setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class LocationTest {

    @Test
    public void fixReachesTheCallbackAndTheObserversAsAnAddress() {
        Screens screens = StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // commit writes synchronously, so the stored fix is in place before the request starts.
        app.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit().putString("latitude", "30.27")
                .putString("longitude", "120.15").putString("city", "杭州市").putString("cityCode", "0571").commit();
        final List<String> seen = new ArrayList<>();
        LocationObservable.getInstance().subscribe(new LocationObserver<AMapLocation, LbsAddress>() {
            @Override
            public void onLocationChanged(AMapLocation location, LbsAddress address) {
                seen.add("observer " + address.getCity());
            }
        });
        AhLocation.getInstance().startLocation(true, new AhLocationCallback<LbsAddress>() {
            @Override
            protected void onFinish(AMapLocation location, LbsAddress address) {
                // Error code 0 with the stored city code and latitude shows the address was built
                // from the stored fix.
                seen.add("callback " + location.getErrorCode() + " " + address.getCityCode() + " " + address.getLatitude());
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (seen.size() < 2 && System.currentTimeMillis() < deadline) {
            screens.settle();
        }
        // The expected order has the observer notified before the request's callback.
        assertEquals("[observer 杭州市, callback 0 0571 30.27]", seen.toString());

        // a callback that asks for the next fix gets it
        final List<String> again = new ArrayList<>();
        AhLocation.getInstance().startLocation(false, new AhLocationCallback<LbsAddress>() {
            @Override
            protected void onFinish(AMapLocation location, LbsAddress address) {
                again.add("first " + (address == null ? null : address.getCity()));
                // A request started while the first is finishing; the next entry shows it was
                // served rather than dropped.
                AhLocation.getInstance().startLocation(false, new AhLocationCallback<LbsAddress>() {
                    @Override
                    protected void onFinish(AMapLocation location, LbsAddress address) {
                        again.add("next " + (address == null ? null : address.getCity()));
                    }
                });
            }
        });
        // The second wait's deadline is ten seconds past the first one.
        while (again.size() < 2 && System.currentTimeMillis() < deadline + 10000) {
            screens.settle();
        }
        // One more settle after both entries arrive, so an extra callback would also be recorded
        // and break the equality.
        screens.settle();
        assertEquals("[first 杭州市, next 杭州市]", again.toString());
    }
}
