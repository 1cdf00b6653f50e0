/*
 * Identifies an account by id: equality and hashing use only the id, while sorting compares
 * usernames ignoring case.
 */
package com.dalnera.unfollowers.ipa.object;

public class User implements Comparable<User> {
    private final String id;
    private final String username;

    public User(String id, String username) {
        this.id = id;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && id.equals(((User) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int compareTo(User other) {
        // Case-insensitive, so "apple" sorts before "Banana", which plain compareTo would put
        // after it.
        return username.compareToIgnoreCase(other.username);
    }
}
