/*
 * Drives MainActivity end to end under Robolectric against an in-process BackendServer. Each test
 * starts a fresh server on a free port, points Configuration.host at it and makes AsyncTasks run
 * inline, so a click followed by idleMainLooper completes both the HTTP round trip and the UI
 * update. Helpers sign in through a faked sign-in result, fill in the add-group dialog and read
 * the group names shown. The tests cover the logged screen, creating and joining groups, the
 * three-group limit, leaving a group and the location permission flow.
 */
package com.briveren.bikub;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import backend.BackendServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final BackendServer backend = new BackendServer();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line, so every test
        // starts with an empty backend.
        server = backend.start(0);
        Configuration.host = "http://localhost:" + server.getAddress().getPort();
        // AsyncTask work runs on the calling thread; its onPostExecute still waits for
        // idleMainLooper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through onCreate to resume, so the authentication screen is
        // showing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void signIn() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        File photo = File.createTempFile("photo", null);
        photo.deleteOnExit();
        // A 4x4 PNG in a temp file becomes the account photo, so the profile image loads from
        // disk.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"42\",\"email\":\"ann@example.com\",\"displayName\":\"Ann Lee\",\"photoUrl\":\""
                + photo.toURI() + "\",\"expirationTime\":\"1\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"42\"}");
        // Answers that intent with RESULT_OK (-1) and the built account, so onActivityResult runs
        // as it would after a real sign-in.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra("googleSignInAccount", account));
        // Runs the main-thread work the inline tasks queued, such as filling the screen and the
        // group list.
        idleMainLooper();
    }

    /**
     * Opens the add-group dialog, fills in name and password and presses the given button; the
     * test below shows that NEUTRAL creates a group and POSITIVE joins one.
     */
    private void dialog(String name, String password, int button) {
        activity.findViewById(R.id.add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.groupaddrname)).setText(name);
        ((EditText) dialog.findViewById(R.id.groupaddpassword)).setText(password);
        dialog.getButton(button).performClick();
        idleMainLooper();
    }

    /**
     * Reads the attached child rows, not the adapter, appending each name and a space; two groups
     * give "A B ".
     */
    private String names() {
        RecyclerView list = activity.findViewById(R.id.list);
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            names += text(list.getChildAt(i).findViewById(R.id.groupname)) + " ";
        }
        return names;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void signInShowsLoggedScreen() throws Exception {
        signIn();
        // The backend stored the user under the account id as name, then email.
        assertArrayEquals(new String[]{"Ann Lee", "ann@example.com"}, backend.users.get("42"));
        assertEquals("ann@example.com", text(activity.findViewById(R.id.mailaccount)));
        // A drawable is only present if the photo URL was downloaded and set.
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        activity.findViewById(R.id.fab).performClick();
        idleMainLooper();
        assertEquals("Replace with your own action", text(activity.findViewById(android.support.design.R.id.snackbar_text)));
    }

    @Test
    public void listsCreatesJoinsAndLeavesUpToThreeGroups() throws Exception {
        // Groups are created directly in the backend: Hikers by user 42, so the signed-in user is
        // a member, and Riders by user 7, so it is not listed.
        backend.answer("/insertgroup", Map.of("name", "Hikers", "password", "p", "userid", "42"));
        backend.answer("/insertgroup", Map.of("name", "Riders", "password", "secret", "userid", "7"));
        signIn();
        assertEquals("Hikers ", names());
        // An empty password with either button is refused with the same toast.
        for (int button : new int[]{BUTTON_NEUTRAL, BUTTON_POSITIVE}) {
            dialog("Riders", "", button);
            assertEquals("Login and password can not be empty", ShadowToast.getTextOfLatestToast());
        }
        dialog("Mine", "pw", BUTTON_NEUTRAL);
        dialog("Riders", "wrong", BUTTON_POSITIVE);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The failed join left the list unchanged, while the new group Mine was added for its
        // creator.
        assertEquals("Hikers Mine ", names());
        dialog("Riders", "secret", BUTTON_POSITIVE);
        // The backend lists groups in creation order (ids 1, 2, 3), not join order, so Riders
        // appears before Mine.
        assertEquals("Hikers Riders Mine ", names());
        activity.findViewById(R.id.add).performClick();
        assertEquals("You can connect only to 3 groups.", ShadowToast.getTextOfLatestToast());
        // With three groups, the add button only shows a toast; the latest dialog is still the
        // closed one from before.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(2).findViewById(R.id.leave).performClick();
        idleMainLooper();
        assertEquals("Hikers Riders ", names());
    }

    @Test
    public void mapAsksLocationThenShowsIt() throws Exception {
        signIn();
        // Signing in already asked for fine location, because the map found the permission
        // missing.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // 0 is PackageManager.PERMISSION_GRANTED, so the callback turns on the layer.
        activity.onRequestPermissionsResult(99, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
        assertTrue(activity.map.isMyLocationEnabled());
    }
}
