package com.dalnera.unfollowers.ipa.callback;

import com.dalnera.unfollowers.ipa.object.User;
import com.dalnera.unfollowers.ipa.object.UsersResponse;

import java.util.List;

public interface UserResponseCallback {
    /**
     * Called on the main thread; response holds the non-followers, and all three arguments are
     * null on failure.
     */
    void onResult(UsersResponse response, List<User> following, List<User> followers);
}
