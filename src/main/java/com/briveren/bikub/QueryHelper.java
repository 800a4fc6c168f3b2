/*
 * Sends the app's server requests. Each method builds a GET URL from Configuration.host plus a
 * path and query parameters, runs it on a GetUrlContentTask, and handles the reply in an
 * onPostExecute override. User identity comes from the GoogleSignInAccount's id, with name and
 * email sent where needed. listGroup parses the reply into TracerGroup objects held in the static
 * tracerGroups and passes them to the adapter. The create, connect and disconnect methods then
 * call swapItems with the account on the activity's adapter. Requests run asynchronously, so
 * replies need not arrive in call order.
 */
package com.briveren.bikub;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryHelper {

    /**
     * Each successful listGroup parse assigns a new list here rather than clearing this one, so
     * references taken earlier keep the old entries.
     */
    static ArrayList<TracerGroup> tracerGroups = new ArrayList<>();


    public static void insertUser(GoogleSignInAccount account) {


        // The reply to insertUser is not examined; the override only defers to the base class.
        GetUrlContentTask task = new GetUrlContentTask() {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
            }
        };

        // Display name and email are URI-encoded, but the id is appended as is; for example, a
        // name "Ann Lee" is sent as "Ann%20Lee".
        String query = Configuration.host + "/insertuser?name=" +
                Uri.encode(account.getDisplayName()) + "&userid=" +
                account.getId() + "&email=" +
                Uri.encode(account.getEmail());

        task.execute(query);
    }


    public static void listGroup(GoogleSignInAccount account, final MyAdapter adapter) {

        GetUrlContentTask task = new GetUrlContentTask() {

            @Override
            protected void onPostExecute(String response) {

                super.onPostExecute(response);
                JSONObject jsonObject = null;
                System.out.println("listGroup:" + response);
                try {

                    // Expects an object with a "listresult" field; getString yields that field's
                    // JSON text, which is then parsed as an array. For example,
                    // {"listresult":[{"name":"A","groupid":"7"}]} gives one TracerGroup with name
                    // A and id 7. On a JSONException the adapter is not updated, and a failure
                    // inside the loop leaves tracerGroups with only the entries parsed so far.
                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("listresult"));

                    System.out.println("tracer jsonobject:" + jsonObject);
                    System.out.println("tracer jsonarray:" + jsonArray);

                    tracerGroups = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);


                        TracerGroup tracerGroup = new TracerGroup();
                        // Each element needs both "name" and "groupid"; one missing key throws and
                        // aborts the whole list.
                        tracerGroup.setNom(jobj.getString("name"));
                        tracerGroup.setId(jobj.getString("groupid"));


                        tracerGroups.add(tracerGroup);


                    }

                    System.out.println("tracerGroups size:" + tracerGroups.size());

                    adapter.update(tracerGroups);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        String query = Configuration.host + "/listgroup?userid=" + account.getId();

        task.execute(query);
    }

    public static void createGroup(String login, String password, final MainActivity mainActivity) {
        System.out.println(login + "--");

        GetUrlContentTask task = new GetUrlContentTask() {

            @Override
            protected void onPostExecute(String response) {

                super.onPostExecute(response);
                // The list is refreshed after any reply, whatever the server returned.
                mainActivity.listGroupsAdaptater.swapItems(mainActivity.account);
            }
        };
        System.out.println(login);
        // The task is built before this check, but it only runs when both fields are non-empty.
        if (login.equals("") || password.equals("")) {
            Toast.makeText(mainActivity.getApplicationContext(), "Login and password can not be empty", Toast.LENGTH_LONG).show();

        } else {
            // Name and password are encoded to survive characters like spaces or ampersands; the
            // user id goes in raw.
            String verbQuery = "/insertgroup?name=" + Uri.encode(login) + "&password=" + Uri.encode(password) + "&userid=" + mainActivity.account.getId();
            System.out.println("verbQuery:/insertgroup?name=" + login);
            String query = Configuration.host + verbQuery;

            task.execute(query);
        }
    }

    public static void connectGroup(String login, String password, final MainActivity mainActivity) {
        System.out.println(login + "--");

        GetUrlContentTask task = new GetUrlContentTask() {

            @Override
            protected void onPostExecute(String response) {

                super.onPostExecute(response);
                Log.i("BIKUB","connectgroup result:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("BIKUB","connectgroup error:"+jsonObject.optString("error"));
                    // a missing or null "error" field means the connection succeeded
                    if (jsonObject.isNull("error")) {
                        mainActivity.listGroupsAdaptater.swapItems(mainActivity.account);
                    } else {
                        Toast.makeText(mainActivity.getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        System.out.println(login);
        if (login.equals("") || password.equals("")) {
            Toast.makeText(mainActivity.getApplicationContext(), "Login and password can not be empty", Toast.LENGTH_LONG).show();
        } else {
            // Unlike createGroup, this request also carries the encoded email, and the reply is
            // checked for an "error" field.
            String verbQuery = "/connectGroup?name=" + Uri.encode(login) + "&password=" + Uri.encode(password) + "&userid=" + mainActivity.account.getId() + "&email=" + Uri.encode(mainActivity.account.getEmail());
            System.out.println("verbQuery:/connectGroup?name=" + login);
            String query = Configuration.host + verbQuery;

            task.execute(query);
        }
    }

    /**
     * No input check here; groupId goes into the URL unencoded, and the list is refreshed after
     * any reply.
     */
    public static void disconnectGroup(String groupId, final MainActivity mainActivity) {

        Log.i("BIKUB", "disconnectGroup: " + groupId);

        GetUrlContentTask task = new GetUrlContentTask() {

            @Override
            protected void onPostExecute(String response) {

                super.onPostExecute(response);
                Log.i("BIKUB", "Disconnectgroup result:" + response);
                mainActivity.listGroupsAdaptater.swapItems(mainActivity.account);


            }
        };


        String query = Configuration.host + "/disconnectGroup?groupid=" + groupId + "&userid=" + mainActivity.account.getId();
        Log.i("BIKUB", "Disconnectgroup url:" + query);
        task.execute(query);
    }


}
