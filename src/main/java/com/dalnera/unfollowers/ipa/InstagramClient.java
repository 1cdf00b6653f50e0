/*
 * Talks to a JSON HTTP API whose base URL and user id live in the "prefs" shared preferences.
 * fetchLists downloads the following and followers arrays on a background thread, works out who is
 * followed but does not follow back, and posts the result to the main thread through the callback;
 * unfollow sends a DELETE for one user. Prefs reads stored values on each call, so later edits are
 * seen.
 */
package com.dalnera.unfollowers.ipa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalnera.unfollowers.ipa.callback.UserResponseCallback;
import com.dalnera.unfollowers.ipa.object.User;
import com.dalnera.unfollowers.ipa.object.UsersResponse;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class InstagramClient {
    private final SharedPreferences preferences;
    private final Prefs prefs = new Prefs();

    public InstagramClient(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public void fetchLists(Context context, String userId, UserResponseCallback callback) {
        Handler handler = new Handler(context.getMainLooper());
        AsyncTask.execute(() -> {
            try {
                List<User> following = getUsers("/users/" + userId + "/following");
                List<User> followers = getUsers("/users/" + userId + "/followers");
                // Set difference by User id that keeps following's order: following 1, 2, 3 and
                // followers 2 give non-followers 1, 3.
                List<User> nonFollowers = new ArrayList<>(following);
                nonFollowers.removeAll(followers);
                handler.post(() -> callback.onResult(new UsersResponse(nonFollowers), following, followers));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in either request or in parsing reaches the callback as three nulls.
                handler.post(() -> callback.onResult(null, null, null));
            }
        });
    }

    public void unfollow(User user) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(prefs.getBaseUrl() + "/following/" + user.getId()).openConnection();
        connection.setRequestMethod("DELETE");
        // Opening the input stream sends the request, and HttpURLConnection throws an IOException
        // here for error statuses, which goes to the caller.
        connection.getInputStream().close();
    }

    private List<User> getUsers(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token; an empty body throws.
        JSONArray array = new JSONArray(new Scanner(new URL(prefs.getBaseUrl() + path).openStream()).useDelimiter("\\A").next());
        List<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(new User(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("username")));
        }
        return users;
    }

    public class Prefs {
        public String getUserId() {
            return preferences.getString("user_id", null);
        }

        public String getBaseUrl() {
            return preferences.getString("base_url", null);
        }
    }
}
