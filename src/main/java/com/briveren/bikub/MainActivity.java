/*
 * Shows the authentication screen at start and runs Google sign-in through an activity result. On
 * success it records the user through QueryHelper, switches to the logged-in screen and has the
 * adapter load the user's groups. It is also the map callback: it turns on the my-location layer
 * if fine location is already granted, otherwise requests that permission and enables the layer in
 * the permission callback once it is granted.
 */
package com.briveren.bikub;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    /**
     * Ties the intent started in signIn to the result matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    GoogleSignInAccount account;
    MyAdapter listGroupsAdaptater;
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageManager.getAuthentificationScreen(this);
    }

    public void signIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so the user
                // insert and screen change are skipped and only a warning is logged.
                account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                QueryHelper.insertUser(account);
                PageManager.getLoggedScreen(this);
                // listGroupsAdaptater must be non-null by now; the group list is fetched for the
                // account just obtained.
                listGroupsAdaptater.swapItems(account);
            } catch (ApiException e) {
                Log.w("BIKUB", "signIn failed", e);
            }
        }
    }

    /**
     * Every drawer item only closes the drawer, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // When permission is missing, the answer comes back in onRequestPermissionsResult with the
        // same request code.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PageManager.MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted, hence the length check. map is
        // non-null here because onMapReady stored it before making this request.
        if (requestCode == PageManager.MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
    }
}
