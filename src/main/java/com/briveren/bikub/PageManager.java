/*
 * Builds the app's two screens on a MainActivity: a sign-in screen whose button hands off to
 * mainActivity.signIn(), and a signed-in screen with toolbar, drawer, group list, account header
 * and map. Each method replaces the whole content view, so every findViewById after it searches
 * only the newly set layout. getLoggedScreen reads mainActivity.account and so needs it set
 * beforehand. It also puts a fresh MyAdapter into mainActivity.listGroupsAdaptater, which the add
 * button and the QueryHelper callbacks use. The join/create dialog passes the typed name and
 * password to QueryHelper.
 */
package com.briveren.bikub;

import android.content.DialogInterface;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.maps.SupportMapFragment;

class PageManager {

    private static final String TAG = "BIKUBLOG";
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Sets the sign-in layout first so the button lookup finds it; what follows a click is left to
     * MainActivity.signIn().
     */
    public static void getAuthentificationScreen(final MainActivity mainActivity) {
        mainActivity.setContentView(R.layout.activity_authent);

        SignInButton signInButton =  mainActivity.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setColorScheme(SignInButton.COLOR_LIGHT);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("signin onlcikclistener");
                mainActivity.signIn();
            }
        });


    }

    public static void getLoggedScreen(final MainActivity mainActivity) {
        // Swaps in the main layout; every view looked up below must exist in it, or the calls on
        // the result fail.
        mainActivity.setContentView(R.layout.activity_main);

        Toolbar toolbar = mainActivity.findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here because the drawer toggle below attaches to it.
        mainActivity.setSupportActionBar(toolbar);

        FloatingActionButton fabinfo = mainActivity.findViewById(R.id.fab);
        fabinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        FloatingActionButton fab = mainActivity.findViewById(R.id.add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the user at three groups by the adapter's current row count; at three a
                // toast appears instead of the dialog. The adapter field is assigned further down
                // in this method, but this runs only on a click, after the method has finished.
                if (mainActivity.listGroupsAdaptater.getItemCount() == 3) {
                    CharSequence text = "You can connect only to 3 groups.";
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast.makeText(mainActivity.getApplicationContext(), text, duration);
                    toast.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    LayoutInflater inflater = mainActivity.getLayoutInflater();
                    // The view is final so the button callbacks can read its two fields when
                    // clicked, not when the dialog is built.
                    final View dialogView = inflater.inflate(R.layout.groupaddlayout, null);

                    // "Signin" joins an existing group and "Create Group" makes a new one. Both
                    // read the same name and password fields, and QueryHelper rejects empty values
                    // with a toast. "Cancel" only closes the dialog.
                    builder.setView(dialogView).setPositiveButton("Signin", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            EditText rname = dialogView.findViewById(R.id.groupaddrname);
                            EditText rpassword = dialogView.findViewById(R.id.groupaddpassword);
                            QueryHelper.connectGroup(rname.getText().toString(), rpassword.getText().toString(), mainActivity);
                        }
                    }).setNeutralButton("Create Group", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            EditText rname = dialogView.findViewById(R.id.groupaddrname);
                            EditText rpassword = dialogView.findViewById(R.id.groupaddpassword);
                            QueryHelper.createGroup(rname.getText().toString(), rpassword.getText().toString(), mainActivity);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    builder.create();
                    builder.show();
                }


            }
        });


        DrawerLayout drawer = mainActivity.findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation icon; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                mainActivity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = mainActivity.findViewById(R.id.nav_view);
        // MainActivity itself receives drawer menu selections, so it must implement the
        // item-selected listener.
        navigationView.setNavigationItemSelectedListener(mainActivity);


        RecyclerView listview = mainActivity.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        listview.setLayoutManager(linearLayoutManager);

        // The adapter gets a back reference to the activity and is stored on it, so later group
        // requests can reach it through mainActivity.listGroupsAdaptater.
        MyAdapter adapter = new MyAdapter();
        adapter.mainactivity = mainActivity;
        listview.setAdapter(adapter);
        mainActivity.listGroupsAdaptater = adapter;


        // Header index 0 is the drawer's first header view, which holds the email text and the
        // photo.
        TextView textview_account = navigationView.getHeaderView(0).findViewById(R.id.mailaccount);
        System.out.println("textview account:" + textview_account);
        System.out.println("textview account 2:" + textview_account);
        // The email is only shown when present; otherwise the layout's own text stays.
        if (mainActivity.account.getEmail() != null) {
            textview_account.setText(mainActivity.account.getEmail());
        }
        ImageView imageView = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        if (mainActivity.account.getPhotoUrl() != null) {
            // The photo URL, when the account has one, is passed as text to DownLoadImageTask,
            // which is given the header ImageView.
            new DownLoadImageTask(imageView).execute(mainActivity.account.getPhotoUrl().toString());
        }


        SupportMapFragment mapFragment = (SupportMapFragment) mainActivity.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is requested asynchronously and MainActivity is the callback that receives it
        // when ready.
        mapFragment.getMapAsync(mainActivity);

    }


}
