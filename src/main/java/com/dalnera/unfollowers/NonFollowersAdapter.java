/*
 * Shows usernames in a RecyclerView and lets the user toggle rows into a selection, drawn at half
 * opacity. unfollowAll removes the selection from this adapter's list and from App's following
 * list, clears the selection, then sends one unfollow request per user on a background thread. The
 * list given to the constructor is the one mutated.
 */
package com.dalnera.unfollowers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.unfollowers.ipa.object.User;

import java.util.ArrayList;
import java.util.List;

public class NonFollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<User> users;
    private final List<User> selectedUsers = new ArrayList<>();

    public NonFollowersAdapter(Context context, List<User> users, String tag) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        User user = users.get(position);
        ((TextView) holder.itemView).setText(user.getUsername());
        holder.itemView.setAlpha(selectedUsers.contains(user) ? 0.5f : 1);
        holder.itemView.setOnClickListener(view -> {
            // remove returns false when the user was not selected, so one click adds and the next
            // removes; matching is by User id.
            if (!selectedUsers.remove(user)) {
                selectedUsers.add(user);
            }
            // Rebinds every row so each row's alpha reflects the new selection.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void unfollowAll() {
        // Copied first because cancelMutliSelector below clears selectedUsers before the thread
        // runs.
        List<User> unfollowed = new ArrayList<>(selectedUsers);
        users.removeAll(unfollowed);
        App.getInstance().getFollowing().removeAll(unfollowed);
        cancelMutliSelector();
        new Thread(() -> {
            for (User user : unfollowed) {
                try {
                    App.getInstance().getInstagramClient().unfollow(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void cancelMutliSelector() {
        selectedUsers.clear();
        notifyDataSetChanged();
    }
}
