/*
 * Wraps a list of users, holding the given list itself rather than a copy.
 */
package com.dalnera.unfollowers.ipa.object;

import java.util.List;

public class UsersResponse {
    private final List<User> users;

    public UsersResponse(List<User> users) {
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }
}
