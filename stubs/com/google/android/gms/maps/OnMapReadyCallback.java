// Stand-in for the Maps SDK's callback (play-services-maps is not served for the support library).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
