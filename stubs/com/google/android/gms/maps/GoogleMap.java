// Stand-in for the Maps SDK's map: no renderer, it only keeps the my-location layer's state.
package com.google.android.gms.maps;

public class GoogleMap {
    private boolean myLocationEnabled;

    /**
     * Only stores the flag; the Maps SDK throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
