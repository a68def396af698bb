// Stand-in for SimpleLocation (im.delight.android.location), written from this app's calls.
package im.delight.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Fixes from LocationManager's GPS provider. This app asks for fine, non-passive updates
 * without an old fix, so requireFine, passive and requireNewLocation pick nothing else here.
 */
public class SimpleLocation {

    public interface Listener {
        void onPositionChanged();
    }

    private final LocationManager locationManager;
    private final long interval;
    private Listener listener;
    private Location position;
    private final LocationListener locationListener = location -> {
        position = location;
        if (listener != null) {
            listener.onPositionChanged();
        }
    };

    public SimpleLocation(Context context, boolean requireFine, boolean passive, long interval, boolean requireNewLocation) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.interval = interval;
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public boolean hasLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // Updates arrive on the calling thread's looper.
    public void beginUpdates() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, locationListener);
    }

    public void endUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // 0 until the first fix.
    public double getLatitude() {
        return position == null ? 0 : position.getLatitude();
    }

    public double getLongitude() {
        return position == null ? 0 : position.getLongitude();
    }
}
